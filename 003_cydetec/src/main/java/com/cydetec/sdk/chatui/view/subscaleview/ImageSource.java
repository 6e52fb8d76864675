/*
 * Wraps a Uri behind two factories, one taking a Uri and one parsing a string; the field is final.
 */
package com.cydetec.sdk.chatui.view.subscaleview;

import android.net.Uri;

/** Where a large image comes from. */
public class ImageSource {
    private final Uri mUri;

    private ImageSource(Uri uri) {
        mUri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(Uri.parse(uri));
    }

    public Uri getUri() {
        return mUri;
    }
}
