/*
 * Lets the user get images either by taking a photo with the system camera or by choosing from the
 * in-app gallery, and hands the resulting file paths to Callback. show either goes straight to the
 * camera or opens a bottom dialog offering both choices. Each route launches an activity through
 * ActivityRequest with REQUEST_TAKE_PHOTO or REQUEST_PEEK_ALBUM, and the answer comes back in
 * onActivityResult. The camera route stores its target path in savePhotoPath before launching, so
 * the result must reach the same instance to report or delete that file. maxCount limits only the
 * gallery route.
 */
package com.torneza.newlink.libbase.common.uploadimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torneza.ljpermission.LjPermissionUtil;
import com.torneza.newlink.libbase.base.BaseDialog;
import com.torneza.newlink.libbase.common.gallery.GalleryActivity;
import com.torneza.newlink.libbase.delegate.ActivityRequest;
import com.torneza.newlink.libbase.util.FileUtil;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍照或者相册获取图片
 */
public class PhotoTaker implements com.torneza.newlink.libbase.delegate.Callback {
    /**
     * Host used to build the dialog, ask for the camera permission, open the settings page and,
     * through ActivityRequest, launch activities.
     */
    private FragmentActivity activity;
    private ActivityRequest request;
    /**
     * Built lazily on the first show that needs it and reused afterwards, so the click listeners
     * are attached only once.
     */
    private BaseDialog dialog;
    /**
     * Passed to the gallery as its selection limit; it stays 0 unless setMaxCount is called.
     */
    private int maxCount;
    /**
     * Path of the pending camera shot, set just before the camera opens and read back in
     * onActivityResult to report or delete the file.
     */
    private String savePhotoPath;
    private Callback callback;
    /**
     * When true, show opens the camera directly and skips the choice dialog.
     */
    private boolean isOnlyTakePhoto = false;

    /**
     * Request codes that onActivityResult compares against to tell the camera result from the
     * gallery result.
     */
    public static int REQUEST_TAKE_PHOTO = 0x01;
    public static int REQUEST_PEEK_ALBUM = 0x02;

    public PhotoTaker(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // ActivityRequest is given this object as its callback, which is how results reach
        // onActivityResult.
        request = new ActivityRequest(activity, this);
    }

    /**
     * Returns this so calls can be chained, as in setMaxCount(...).show().
     */
    public PhotoTaker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoTaker setOnlyTakePhoto(boolean onlyTakePhoto) {
        isOnlyTakePhoto = onlyTakePhoto;
        return this;
    }

    public void show() {
        if (isOnlyTakePhoto) {
            takePhoto();
        } else {
            if (dialog == null) {
                dialog = new BaseDialog(activity);
                dialog.setGravity(Gravity.BOTTOM);
                dialog.setContentView(R.layout.dialog_take_photo);
                dialog.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option dismisses the dialog before it starts its route.
                        dialog.dismiss();
                        takePhoto();
                    }
                });
                dialog.findViewById(R.id.tv_select_pic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        peekImageFromAlbum(REQUEST_PEEK_ALBUM);
                    }
                });
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
        }
    }

    private void peekImageFromAlbum(int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtras(GalleryActivity.createBundle(maxCount));
        request.request(intent, requestCode);
    }

    private void takePhoto() {
        // The camera opens only after the CAMERA permission request reports back.
        LjPermissionUtil.with(activity).requestPermissions(Manifest.permission.CAMERA)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> acceptList, List<String> refuseList) {
                        // If any permission is refused, the settings page opens instead and the
                        // camera does not start, so Callback is not called.
                        if (refuseList != null && refuseList.size() > 0) {
                            LjPermissionUtil.openSettingPage(activity);
                        } else {
                            // A fresh path is made for every shot, so a previous pending path is
                            // overwritten.
                            savePhotoPath = createFile();
                            openCamera(savePhotoPath, REQUEST_TAKE_PHOTO);
                        }
                    }
                }).begin();
    }

    /**
     * 打开系统相机，并传入文件路径做保存
     *
     * @param savePath 文件路径
     */
    private void openCamera(String savePath, int requestCode) {
        File file = new File(savePath);
        // The file exists before the camera is launched, so a cancelled shot leaves an empty file
        // that onActivityResult removes.
        FileUtil.createFile(file);

        Uri file_uri = null;
        if (Build.VERSION.SDK_INT < 24) {
            file_uri = Uri.fromFile(file);
        } else {
            String pkg = LibConfig.getContext().getPackageName() + ".provider";
            file_uri = FileProvider.getUriForFile(LibConfig.getContext(), pkg, file);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, file_uri);

        request.request(intent, requestCode);
    }

    /**
     * 创建文件
     *
     * @return 文件路径
     */
    public static String createFile() {
        String fileDir = PathUtils.getPhoneExternalCamaraPhotosPath();
        // The name is the current time in milliseconds plus ".jpg", giving <camera
        // dir>/<millis>.jpg; two calls in the same millisecond give the same path.
        return fileDir + "/" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // Without a pending path there is nothing to report or delete.
            if (TextUtils.isEmpty(savePhotoPath)) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) { // 取消拍照,则要清理垃圾文件
                FileUtil.delete(new File(savePhotoPath));
            } else {
                // The camera route reports exactly one path.
                callback.onResult(savePhotoPath);
            }
        } else if (requestCode == REQUEST_PEEK_ALBUM) {
            // A cancelled or empty gallery result returns without calling Callback.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }

            // The gallery returns an ArrayList of ImageItem under the "data" extra; each item's
            // image path is copied in order, so an empty list gives a zero-length array to
            // Callback.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("data");
            if (images != null) {
                List<String> list = new ArrayList<>();
                for (ImageItem item : images) {
                    list.add(item.getImagePath());
                }
                callback.onResult(list.toArray(new String[list.size()]));
            }
        }
    }

    /**
     * Receives one path from the camera route, or zero or more paths from the gallery route.
     */
    public interface Callback {
        void onResult(@NonNull String... paths);
    }
}
