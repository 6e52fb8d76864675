/*
 * Backs a grid of image slots where the user picks photos, uploads them through a caller-supplied
 * callback, and then previews or retries each one. Picked paths become UploadImageBean items, and
 * each upload is handed at once to UploadCallback.onUpload. The caller reports back through
 * handleUploadResult and can track bytes with ProgressCallback; both write the bean's progress
 * field. getView reads that field to pick each cell's state: -1 is failed, 100 is done, and any
 * other value is uploading, or the add cell when the bean has no path.
 */
package com.torneza.newlink.libcore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.com.homelink.newlink.libbase.common.gallery.GalleryPreviewIMActivity;
import com.com.homelink.newlink.libbase.net.upload.ProgressListener;
import com.torneza.newlink.libcore.dialog.TakePhotoDialog;
import com.torneza.newlink.libcore.model.bean.UploadImageBean;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.util.LogUtil;
import com.torneza.newlink.libcore.view.block.UploadImageView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadImgAdapter extends BaseListAdapter<UploadImageBean> {

    private static final String TAG = "UploadImgAdapter";

    /**
     * When true, no add cell is appended and finished images show the view state instead of the
     * upload-success state.
     */
    private boolean mIsViewMode;

    /**
     * Upper bound on images: getCount caps the grid at it, and the photo dialog is asked only for
     * the remaining slots.
     */
    private int mMaxCount;

    private UploadCallback mUploadCallback;

    public static final int DEFAULT_MAX_COUNT = 3;
    /**
     * Tag handed to every TakePhotoDialog this adapter opens; it stays null unless setPositionTag
     * is called.
     */
    private String mPositionTag;

    public void setPositionTag(String positionTag) {
        this.mPositionTag = positionTag;
    }


    public UploadImgAdapter(Context context, boolean isViewMode, UploadCallback callback) {
        this(context, isViewMode, DEFAULT_MAX_COUNT, callback);
    }

    public UploadImgAdapter(Context context, boolean isViewMode, int maxCount, UploadCallback callback) {
        super(context);
        this.mIsViewMode = isViewMode;
        this.mMaxCount = maxCount;

        // A callback is required because every added photo is uploaded through it straight away.
        if (callback == null) {
            throw new IllegalArgumentException("callback must be not null");
        } else {
            mUploadCallback = callback;
        }
    }


    @Override
    public int getCount() {
        // In edit mode with room left, one extra trailing position is the add cell. With max 3 and
        // 2 images the count is 3, and position 2 has no bean. Otherwise the base count is capped
        // at max, so a base count of 5 with max 3 gives 3.
        return !mIsViewMode && getDatas().size() < mMaxCount ? getDatas().size() + 1 : Math.min(super.getCount(), mMaxCount);
    }

    /**
     * Each path is appended and its upload started immediately, followed by a single redraw; the
     * dialog's requested count is what bounds how many arrive.
     */
    public void onAddPhoto(List<String> stringList) {
        for (int i = 0; i < stringList.size(); i++) {
            UploadImageBean uploadImageBean = new UploadImageBean(stringList.get(i));
            getDatas().add(uploadImageBean);

            upload(uploadImageBean);
        }
        notifyDataSetChanged();
    }

    private void upload(UploadImageBean uploadImageBean) {
        if (mUploadCallback != null) {
            mUploadCallback.onUpload(this, uploadImageBean);
        }
    }

    /**
     * Upload code calls this when the server answers. A non-empty result is stored as the bean's
     * id and marks it done (progress 100). A null or empty result marks it failed (-1), which
     * getView turns into the retry state.
     */
    public static void handleUploadResult(UploadImgAdapter adapter, UploadImageBean uploadImageBean, String result) {
        if (!TextUtils.isEmpty(result)) {
            uploadImageBean.progress = 100;
            uploadImageBean.id = result;
            adapter.notifyDataSetChanged();
        } else {
            uploadImageBean.progress = -1;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        // A fresh cell is built on every call. For a real item the bean keeps a reference to it so
        // ProgressCallback can update that cell.
        convertView = new UploadImageView(getContext());

        if (position < getDatas().size()) {
            getItem(position).imageView = (UploadImageView) convertView;
        }

        ((UploadImageView) convertView).setUploadImageListener(new UploadImageView.UploadImageListener() {
            @Override
            public void delImage(UploadImageView imageView, String url) {
                // Removes the item at the position this cell was bound with, then redraws so the
                // remaining cells are rebound.
                getDatas().remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onImageClick(UploadImageView imageView, int state) {
                // 0:添加图片 4:重新上传 3/5:预览
                switch (state) {
                    case UploadImageView.STATE_ADD:
                        // Asks only for the free slots, e.g. max 3 with 1 image allows 2 more; the
                        // adapter's context must be an Activity for this cast.
                        TakePhotoDialog dialog = new TakePhotoDialog((Activity) getContext(), mMaxCount - getDatas().size());
                        dialog.setTag(mPositionTag);
                        dialog.show();
                        break;

                    case UploadImageView.STATE_UPLOAD_FAILED:
                        // Retrying sends the same bean back through the callback.
                        upload(getItem(position));
                        break;
                    case UploadImageView.STATE_UPLOAD_SUCCESS:
                    case UploadImageView.STATE_VIEW:
                        // Preview shows just this one image, passing both its local path and its
                        // remote url.
                        ArrayList<ImageItem> list = new ArrayList<>();
                        ImageItem imageItem = new ImageItem();
                        UploadImageBean uploadImageBean = getItem(position);
                        imageItem.setImagePath(uploadImageBean.path);
                        imageItem.setImageUrl(uploadImageBean.url);
                        imageItem.setSelected(true);

                        list.add(imageItem);

                        GalleryPreviewIMActivity.startOnlyPreview((Activity) context, list);

                        break;
                }
            }
        });

        if (position < getDatas().size()) {
            UploadImageBean uploadImageBean = getItem(position);
            if (uploadImageBean.progress == -1) {
                ((UploadImageView) convertView).setState(UploadImageView.STATE_UPLOAD_FAILED);
            } else if (uploadImageBean.progress == 100) {
                ((UploadImageView) convertView).setState(mIsViewMode ? UploadImageView.STATE_VIEW : UploadImageView.STATE_UPLOAD_SUCCESS);
            } else {
                // For progress from 0 to 99, a bean with a path is mid-upload and a bean without
                // one is shown as the add cell.
                if (uploadImageBean.path == null) {
                    ((UploadImageView) convertView).setState(UploadImageView.STATE_ADD);
                } else {
                    ((UploadImageView) convertView).setState(UploadImageView.STATE_UPLOADING);
                }
            }
            // A remote url takes precedence over the local file when both are set.
            if (!TextUtils.isEmpty(uploadImageBean.url)) {
                ((UploadImageView) convertView).showImage(uploadImageBean.url);
            } else if (!TextUtils.isEmpty(uploadImageBean.path)) {
                ((UploadImageView) convertView).showImage(new File(uploadImageBean.path));
            }
        }
        return convertView;
    }

    public interface UploadCallback {
        void onUpload(UploadImgAdapter adapter, UploadImageBean uploadImageBean);
    }

    /**
     * Builds a one-entry part map for a Retrofit multipart call. The quoted key carries a filename
     * into the part header, so the server sees a part named files with file name upload.jpeg and
     * JPEG content type.
     */
    public static Map<String, RequestBody> getRequestBodyParams(String path) {
        File file = new File(path);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        Map<String, RequestBody> params = new HashMap<>();
        String fileNameStr = "files\"; filename=\"upload.jpeg\"";
        params.put(fileNameStr, reqFile);
        return params;
    }

    /**
     * Feeds byte progress for one bean into the cell it is bound to.
     */
    public static class ProgressCallback implements ProgressListener {

        private UploadImageBean mUploadImageBean;

        public ProgressCallback(UploadImageBean uploadImageBean) {
            mUploadImageBean = uploadImageBean;
        }

        @Override
        public void onProgress(final long currentBytes, final long contentLength, boolean done) {
            final UploadImageView uploadImageView = mUploadImageBean.imageView;
            if (uploadImageView != null) {
                // The bean and view updates are posted to the view's thread; nothing happens if no
                // cell has been bound to the bean yet.
                uploadImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Whole percent, e.g. 512 of 2048 bytes gives 25; reaching 100 makes
                        // getView treat the bean as done.
                        mUploadImageBean.progress = (int) (100 * currentBytes / contentLength);
                        uploadImageView.setUploadProgress(currentBytes, contentLength, done);
                        LogUtil.e("upload", String.format("onProgress:(%s,%s)", currentBytes, contentLength));
                    }
                });
            }
        }
    }
}
