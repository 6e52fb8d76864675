package com.telreza.fxb;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * The media scan that a screen meets when it hands a file uri to another app (a camera's
 * EXTRA_OUTPUT) while the program targets below 30: the framework asks MediaStore.scanFile for a
 * content uri first, whose media provider Robolectric has not (the call ends in a
 * NullPointerException). Here the scan answers the file's own uri, into which the other app writes
 * as it would through the content uri of a device's scan.
 */
@Implements(MediaStore.class)
public class ShadowMediaScan extends ShadowMediaStore {
    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
