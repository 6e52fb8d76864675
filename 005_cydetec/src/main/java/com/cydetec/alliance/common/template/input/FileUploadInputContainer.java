/*
 * A picture field: fillView parses the item value into PictureEntity objects and thumbnails, and
 * the add button opens a camera-or-gallery choice. The hosting screen must forward its
 * onActivityResult here so that new pictures are appended. mPicList is the one list that getValue,
 * validate and startUpload read, and mFlags carries each parsed picture's third part back out in
 * getValue. The context must be an Activity, because onClick casts it to start the pickers.
 */
package com.cydetec.alliance.common.template.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.utils.FileUploadUtils;
import com.cydetec.link.platform.utils.TakePhotoHandlerActivity;
import com.cydetec.photocollection.PictureEntity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.torneza.newlink.libcore.model.response.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片上传: shows the pictures of the value ("id;url;flag" triples), adds pictures taken (拍照) or
 * picked (相册) as new ones without an id, and uploads the new ones. Its screen hands it the
 * pickers' answers (onActivityResult).
 */
public class FileUploadInputContainer extends BaseInputContainer implements View.OnClickListener {
    /**
     * Request codes shared by every instance; mPicking, not the code, tells which field opened the
     * picker.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x7101;
    public static final int REQUEST_CODE_GALLERY = 0x7102;
    /**
     * Used only to size the gallery request; photos from the camera are added without checking it.
     */
    private static final int MAX_PICTURES = 9;

    public interface OnUploadListener {
        void onSuccess();
    }

    private TextView mTvName;
    private TextView mTvRequire;
    private LinearLayout mPictures;
    private View mAdd;
    // made in fillView, which the base constructor calls before this class's initializers would run
    private List<PictureEntity> mPicList;
    /** The third part of each triple the value brought, kept for the pictures that had one. */
    private Map<PictureEntity, String> mFlags;
    /** Set while this field's picker is open, so the answer goes to the field that asked. */
    private boolean mPicking;

    public FileUploadInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        super(context, item, parent);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_input_file_item, parent, false);
        mTvName = (TextView) root.findViewById(R.id.tv_name);
        mTvRequire = (TextView) root.findViewById(R.id.tv_require);
        mPictures = (LinearLayout) root.findViewById(R.id.ll_pictures);
        mAdd = root.findViewById(R.id.tv_add);
        return root;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mTvRequire.setVisibility(item.limit.required ? View.GONE : View.VISIBLE);
        mPicList = new ArrayList<>();
        mFlags = new HashMap<>();
        if (!TextUtils.isEmpty(item.value)) {
            // The value is read in steps of three parts: "a;u1;f1;b;u2" splits into five parts and
            // yields picture a with flag f1 and picture b with an empty flag, because a step needs
            // only its first two parts.
            String[] parts = item.value.split(";");
            for (int i = 0; i + 1 < parts.length; i += 3) {
                // The second part is passed twice, so the same url fills both the second and third
                // constructor arguments.
                PictureEntity picture = new PictureEntity(parts[i], parts[i + 1], parts[i + 1]);
                mFlags.put(picture, i + 2 < parts.length ? parts[i + 2] : "");
                addPicture(picture);
            }
        }
        mAdd.setOnClickListener(this);
    }

    private void addPicture(PictureEntity picture) {
        mPicList.add(picture);
        ImageView view = new ImageView(mContext);
        // Each thumbnail is a 64dp square with an 8dp gap to its right.
        int size = UIUtils.dip2px(64);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = UIUtils.dip2px(8);
        // A picture without an id has only a local file, so it is loaded from its path; one with
        // an id was parsed from the value and is loaded from its url.
        if (TextUtils.isEmpty(picture.getId())) {
            ImageUtil.loadCenterCrop(mContext, new File(picture.getPath()), R.drawable.img_default, R.drawable.img_load_failed, view);
        } else {
            ImageUtil.loadCenterCrop(mContext, picture.getUrl(), R.drawable.img_default, R.drawable.img_load_failed, view);
        }
        mPictures.addView(view, params);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        // The pickers are started for result from the hosting activity, which is why that activity
        // must forward onActivityResult.
        final Activity activity = (Activity) mContext;
        List<String> choices = Arrays.asList(mContext.getString(R.string.photograph),
                mContext.getString(R.string.select_from_album), mContext.getString(R.string.cancel));
        DialogUtils.showListDialog(mContext, choices, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id))
                    return;
                // Position 0 is the camera choice and position 1 the gallery; the third entry,
                // cancel, does nothing here.
                if (position == 0) {
                    // The hint is formatted with a literal "%s" as its second argument, so the
                    // result still holds a placeholder for the permission helper to fill.
                    PermissionHelper.requestPermission(activity, new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.take_picture), "%s"),
                            true, new PermissionHelper.OnRequestResultListener() {
                                @Override
                                public void onGranted() {
                                    // The flag is set only once permission is granted and the
                                    // picker is about to start.
                                    mPicking = true;
                                    Intent intent = new Intent(activity, TakePhotoHandlerActivity.class);
                                    intent.putExtra("type", TakePhotoHandlerActivity.TYPE_WEBVIEW);
                                    activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                                }
                            });
                } else if (position == 1 && PermissionHelper.tryCheckStoragePermissionWithGallery(activity)) {
                    mPicking = true;
                    // Asks for the room left under nine, but never for fewer than one: with 7
                    // pictures the gallery may pick 2, and with 9 or more it may still pick 1.
                    GalleryActivity.startActivityForResult(activity, Math.max(1, MAX_PICTURES - mPicList.size()), REQUEST_CODE_GALLERY);
                }
            }
        });
    }

    /** A picker's answer: the taken photo's path, or the gallery's picked pictures, added as new ones. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or for a picker that another field opened, are left
        // alone.
        if (!mPicking || (requestCode != REQUEST_CODE_TAKE_PHOTO && requestCode != REQUEST_CODE_GALLERY)) {
            return;
        }
        // Cleared before the result check, so a cancelled picker also releases the field.
        mPicking = false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            // The camera screen returns the file path in the "data" extra.
            String path = data.getStringExtra("data");
            if (!TextUtils.isEmpty(path)) {
                addPicture(new PictureEntity(path));
            }
        } else {
            Object picked = data.getSerializableExtra("data");
            // A "data" extra that is not a List is passed on to convert as null.
            for (ImageItem item : GalleryActivity.convert(picked instanceof List ? (List<?>) picked : null)) {
                // Gallery items with an empty path are skipped.
                if (!TextUtils.isEmpty(item.getImagePath())) {
                    addPicture(new PictureEntity(item.getImagePath()));
                }
            }
        }
    }

    public List<PictureEntity> getPicList() {
        return mPicList;
    }

    /** Uploads the pictures without an id; each gets the id and url the server answers. */
    public void startUpload(String url, List<MapInfoVo<String, String>> params, OnUploadListener listener) {
        FileUploadUtils.startUpload(mContext, url, mPicList, params, listener);
    }

    @Override
    public boolean validate() {
        // A required field with no pictures fails, whether or not the new ones have been uploaded.
        if (mPaperItem.limit.required && mPicList.isEmpty()) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_upload) + mPaperItem.name);
            return false;
        }
        return true;
    }

    /** Every picture as "id;url;flag", joined with ";" (a new picture has no flag). */
    @Override
    public Pair<String, String> getValue() {
        StringBuilder value = new StringBuilder();
        for (PictureEntity picture : mPicList) {
            // The separator between pictures is the same ';' as inside a triple, so the whole
            // value stays a flat list that fillView can read back in steps of three.
            if (value.length() > 0) {
                value.append(';');
            }
            // New pictures have no entry in mFlags, so their third part is empty.
            String flag = mFlags.get(picture);
            value.append(picture.getId()).append(';').append(picture.getScalePath()).append(';')
                    .append(flag == null ? "" : flag);
        }
        return new Pair<>(mPaperItem.key, value.toString());
    }

    @Override
    public void setEditable(boolean editable) {
        // Hiding the add button stops new pictures from being added; the thumbnails already shown
        // stay.
        mAdd.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getDisplayValue() {
        // The display text is the same joined triples that are sent.
        return getValue().second;
    }
}
