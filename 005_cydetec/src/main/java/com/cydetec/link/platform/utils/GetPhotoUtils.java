/*
 * Shows a three-item list dialog for getting a picture. The first item asks for camera and storage
 * permission and opens TakePhotoHandlerActivity once they are granted. The second opens
 * SelectPictureHandlerActivity only if the gallery storage check passes. The third item does
 * nothing.
 */
package com.cydetec.link.platform.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

public class GetPhotoUtils {

    public static void showGetPictureDialog(final Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.photograph));
        list.add(context.getString(R.string.select_from_album));
        list.add(context.getString(R.string.cancel));
        DialogUtils.showListDialog(context, list, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // A return of 1 from the analytics bridge skips the selection entirely.
                if (1 == AnalyticsEventsBridge.onItemClick(parent, v, position, id)) {
                    return;
                }
                switch (position) {
                    case 0:
                        // A literal %s is passed as the second format argument, so a second
                        // placeholder in the hint text stays %s in the message given to
                        // PermissionHelper.
                        PermissionHelper.requestPermission(context, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        }, String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.take_picture), "%s"), true, new PermissionHelper.OnRequestResultListener() {
                            @Override
                            public void onGranted() {
                                Intent takePhotoActivity = new Intent(context, TakePhotoHandlerActivity.class);
                                context.startActivity(takePhotoActivity);
                            }
                        });
                        break;
                    case 1:
                        // When the check fails, no activity is opened here.
                        if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) {
                            return;
                        } else {
                            Intent selectPictureActivity = new Intent(context, SelectPictureHandlerActivity.class);
                            context.startActivity(selectPictureActivity);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }
}
