package com.telreza.fxb;

import android.app.DownloadManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * DownloadManager.Request as the platform decides: Robolectric's own refuses a folder outside the
 * standard ones from sdk 29 on, whatever the app targets; a device gives an app that targets below
 * 29 legacy external storage, and the framework's own code then makes the folder itself.
 */
@Implements(DownloadManager.Request.class)
public class PlatformDownloadRequest extends ShadowDownloadManager.ShadowRequest {
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        ShadowEnvironment.setIsExternalStorageLegacy(
                RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 29);
        return Reflector.reflector(Framework.class, request).setDestinationInExternalPublicDir(dirType, subPath);
    }

    @ForType(DownloadManager.Request.class)
    interface Framework {
        @Direct
        DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath);
    }
}
