/*
 * Shows the images queued for upload as a list of UploadImageView tiles, with an extra add tile at
 * the end, and drives each image through the tile states. Tapping the add tile opens PhotoTaker;
 * every picked path, optionally rewritten by ImageHandler, becomes a new bean in STATE_PRE_UPLOAD,
 * and binding such a bean asks UploadCallback to upload it. Tapping a pending, uploaded or
 * view-mode image opens a preview, and tapping a failed one resets it to STATE_PRE_UPLOAD and
 * calls UploadCallback with isRetry true. The add tile is shown only outside view mode and while
 * fewer than maxCount images are held.
 */
package com.torneza.newlink.libbase.common.uploadimage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libbase.common.gallery.GalleryPreviewIMActivity;
import com.com.homelink.newlink.libbase.recyclerview.BaseRecyclerViewAdapter;
import com.torneza.newlink.libcore.model.response.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */
public class UploadImageAdapter extends BaseRecyclerViewAdapter<UploadImageBean, UploadImageAdapter.ItemHolder> {
    /**
     * Upper bound on held images, 9 by default; it also decides whether the add tile is shown and
     * how many more images the gallery may return.
     */
    private int maxCount = 9;
    /**
     * In view mode the add tile is hidden and every bound bean is switched to STATE_VIEW.
     */
    private boolean isViewMode;

    /**
     * Called without a null check whenever a bean in STATE_PRE_UPLOAD is bound or a failed tile is
     * tapped, so it must be set before that happens.
     */
    private UploadCallback uploadCallback;
    /**
     * Optional; when set, each picked path is replaced by whatever handleImage returns before the
     * bean is created.
     */
    private ImageHandler imageHandler;

    public void setViewMode(boolean viewMode) {
        isViewMode = viewMode;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setImageHandler(ImageHandler imageHandler) {
        this.imageHandler = imageHandler;
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Every row is an UploadImageView; the view type argument is ignored.
        UploadImageView view = new UploadImageView(mContext);
        return new ItemHolder(view);
    }


    @Override
    protected void convert(ItemHolder holder, final int position, final UploadImageBean bean) {
        UploadImageView itemView = (UploadImageView) holder.itemView;
        // The listener is set again on every bind because tiles are recycled, so each click
        // reports the position of the most recent bind.
        itemView.setOnUploadImageListener(new UploadImageView.OnUploadImageListener() {
            @Override
            public void onDeleteImage(UploadImageView view, String path) {
                remove(position);
            }

            @Override
            public void onImageClick(UploadImageView view, int action) {
                clickImage(position, view, action);
            }
        });
        // The position equal to the data size is the extra row getItemCount adds; with 3 images
        // and maxCount 9 there are 4 rows and row 3 is the add tile.
        if (mData.size() == position) {
            itemView.setState(UploadImageView.STATE_ADD);
        } else {
            if (isViewMode) {
                // This writes into the bean itself, so the bean keeps STATE_VIEW after this bind.
                bean.state = UploadImageView.STATE_VIEW;
            }
            itemView.setState(bean.state);
            // A local path is preferred, and the remote url is used only when the bean has no
            // path.
            String imageUrl = TextUtils.isEmpty(bean.path) ? bean.url : bean.path;
            itemView.loadImage(imageUrl);
            // Uploading starts from binding, so onUpload is called again on each rebind while the
            // bean's state is still STATE_PRE_UPLOAD.
            if (bean.state == UploadImageView.STATE_PRE_UPLOAD) {
                uploadCallback.onUpload(itemView, position, this, bean, false);
            }
        }
    }

    private void clickImage(final int position, final UploadImageView view, int action) {
        // action is the tile's state at the moment of the click.
        switch (action) {
            case UploadImageView.STATE_ADD:
                // mContext must be a FragmentActivity here, or the cast fails.
                new PhotoTaker((FragmentActivity) mContext, new PhotoTaker.Callback() {
                    @Override
                    public void onResult(@NonNull String... paths) {
                        List<UploadImageBean> images = new ArrayList<>();
                        for (String s : paths) {
                            if (null != imageHandler) {
                                s = imageHandler.handleImage(s);
                            }
                            UploadImageBean imageBean = new UploadImageBean();
                            imageBean.path = s;
                            imageBean.state = UploadImageView.STATE_PRE_UPLOAD;
                            images.add(imageBean);
                        }
                        addData(images);
                    }
                }).setMaxCount(maxCount - mData.size()).show();
                break;
            case UploadImageView.STATE_PRE_UPLOAD:
            case UploadImageView.STATE_VIEW:
            case UploadImageView.STATE_UPLOAD_SUCCESS:
                // Only the tapped image is previewed, and it is marked selected.
                final ArrayList<ImageItem> images = new ArrayList<>();
                ImageItem item = new ImageItem();
                UploadImageBean image = getItem(position);
                if (image != null) {
                    item.setImagePath(image.path);
                    item.setImageUrl(image.url);
                    item.setSelected(true);
                    images.add(item);
                    // Returns right after starting the preview; the break below is reached only
                    // when there is no bean at this position.
                    GalleryPreviewIMActivity.startOnlyPreview((Activity) mContext, images);
                    return;

                }

                break;

            case UploadImageView.STATE_UPLOAD_FAILED:
                // Checks that the position still exists in the data before retrying.
                if (getData() != null && getData().size() > position) {
                    UploadImageBean bean = getData().get(position);
                    // The bean is marked pending again before onUpload is called, with isRetry
                    // true; the tile's own state is not changed here.
                    bean.state = UploadImageView.STATE_PRE_UPLOAD;
                    uploadCallback.onUpload(view, position, this, bean, true);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        //view模式或者到达最大上传数的时候 不显示加号按钮
        return isViewMode || mData.size() >= maxCount ? mData.size() : mData.size() + 1;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public interface UploadCallback {
        /**
         * isRetry is false when the call comes from binding and true when it comes from tapping a
         * failed tile.
         */
        void onUpload(UploadImageView view, int position, UploadImageAdapter adapter, UploadImageBean bean, boolean isRetry);
    }

    public interface ImageHandler {
        /**
         * Returns the path to store in place of the picked one.
         */
        String handleImage(String path);
    }

}
