/*
 * Stand-in for the plug-in framework's content-provider client: one app here, so queries go to the
 * context's own ContentResolver.
 */
package com.ke.lanvanix.loader.p;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PluginProviderClient {

    public static Cursor query(Context context, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }
}
