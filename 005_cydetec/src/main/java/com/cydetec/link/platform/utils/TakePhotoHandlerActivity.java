/*
 * Launches the system camera to capture a photo into a cache file, then either returns the photo
 * path to the caller or opens the puzzle template screen with it. The static starter requests
 * camera permission first and starts this activity only from the granted callback. It passes a
 * type that decides which of the two outcomes happens. The target file survives recreation through
 * saved instance state, so onActivityResult can still find it. The activity finishes after every
 * camera result.
 */
package com.cydetec.link.platform.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.FileCacheUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;

import java.io.File;

public class TakePhotoHandlerActivity extends PluginBaseActivity {
    private static final int REQUEST_CODE_TAKE_PHOTO = 0;
    /**
     * This type makes the activity return the photo path as its result. Any other type, including
     * the default 0 when the extra is absent, opens the puzzle template instead.
     */
    public static final int TYPE_WEBVIEW = 1;
    /**
     * Target file for the camera output; it is set in onCreate or restored from saved state, and
     * read again in onActivityResult.
     */
    private File mPhotoFile;

    public static void startTakePhotoHandlerActivityForResult(final Fragment fragment, final int type, final int requestCode) {
        // The activity is started only from onGranted; no other outcome of the permission request
        // is handled here.
        PermissionHelper.requestCamera(fragment.getContext(), false, fragment.getString(R.string.take_picture), new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(fragment.getContext(), TakePhotoHandlerActivity.class);
                intent.putExtra("type", type);
                // Started from the fragment, so the result goes to the fragment's onActivityResult
                // with requestCode.
                fragment.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera is open: keep the saved target file and wait for the result.
            mPhotoFile = (File) savedInstanceState.getSerializable("photofile");
            return;
        }
        mPhotoFile = FileCacheUtil.getPhotoFile(this);
        // 第一步：获取图片uri
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(
                    this, getPackageName() + ".provider", mPhotoFile);
        } else {
            photoUri = Uri.fromFile(mPhotoFile);
        }
        // 第二步：拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full-size image into mPhotoFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            // Saved so the target file is still known if the system destroys this activity while
            // the camera is in front.
            outState.putSerializable("photofile", mPhotoFile);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same key that onCreate reads; with nothing saved, mPhotoFile becomes null.
        mPhotoFile = (File) savedInstanceState.getSerializable("photofile");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK) {
            // Read from the launching intent; it is 0 when absent, which takes the puzzle template
            // branch.
            int type = getIntent().getIntExtra("type", 0);
            // Some camera apps return a thumbnail Bitmap in the "data" extra instead of writing to
            // EXTRA_OUTPUT; here that bitmap is written into the same target path.
            if (data != null && data.getExtras() != null && data.getParcelableExtra("data") instanceof Bitmap) {
                //返回的是缩略图 Bitmap，先保存到文件
                Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                // Same directory and name as mPhotoFile, so newFile names exactly the file the
                // bitmap is written to next.
                File newFile = new File(mPhotoFile.getParent(), mPhotoFile.getName());
                // Compressed as PNG into that path. If saving fails, nothing is returned or
                // started and the activity just finishes.
                boolean success = BitmapUtils.saveBitmapToFile(mPhotoFile.getParent(), mPhotoFile.getName(), bitmap, Bitmap.CompressFormat.PNG);
                if (success) {
                    if (type == TYPE_WEBVIEW) {
                        Intent intent = new Intent();
                        intent.putExtra("data", newFile.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                    } else {
                        PuzzleTemplateActivity.startActivityWithFile(this, newFile.getAbsolutePath());
                    }
                }
            } else {
                // Otherwise the camera should have written into mPhotoFile through EXTRA_OUTPUT,
                // and the path is used only if that file exists.
                if (mPhotoFile.exists()) {
                    if (type == TYPE_WEBVIEW) {
                        Intent intent = new Intent();
                        intent.putExtra("data", mPhotoFile.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                    } else {
                        PuzzleTemplateActivity.startActivityWithFile(this, mPhotoFile.getAbsolutePath());
                    }
                }
            }
        }
        // Finishes for every result. A TYPE_WEBVIEW caller gets RESULT_OK with a path only when
        // one was set above; otherwise it gets the default canceled result.
        finish();
    }
}
