/*
 * Shows a grid of ImageItems and receives its list as an Rx Observer. onNext only stores the list,
 * and the grid redraws on onCompleted. Each bind stores two view tags: the item's position for
 * click lookup, and the URL being loaded so that late load callbacks can tell whether the holder
 * still shows that image. A click on either view reads the position tag and passes the current
 * list's item to the registered Callback.
 */
package com.torneza.newlink.libbase.common.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.util.List;

import rx.Observer;

/**
 * 图片列表adapter
 *
 */
public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder>
        implements Observer<List<ImageItem>> {
    private static final String TAG = "GalleryImageAdapter";
    /**
     * Stays null until onNext, and getItemCount reports 0 in that state.
     */
    List<ImageItem>           mImageList;
    Callback                  mCallback;
    private Context mContext;

    public GalleryImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public GalleryImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_select_picture_griditem, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position saved on the item and in the view tag is the position passed in, which is
        // also used to look up the item.
        bindValue(holder, position, mImageList.get(position));
    }

    @Override
    public int getItemCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public void onCompleted() {
        // Because onNext does not notify the adapter, a new list appears only after the stream
        // completes or updateAndNotifyItems is called.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, and the adapter keeps whatever list it last received.
        LogUtil.e(TAG, Log.getStackTraceString(e));
    }

    @Override
    public void onNext(List<ImageItem> list) {
        mImageList = list;
    }

    private void bindValue(final ViewHolder holder, int position, ImageItem item) {
        // The item records the position it was last bound at, alongside the tag on the view.
        item.setNativePosition(position);
        holder.itemView.setTag(R.layout.view_select_picture_griditem,position);
        String imagePath = item.getImagePath();
        final String imageUrl = item.getImageUrl();
        // The URL tag is null whenever a file path exists. For example, if a holder was loading
        // URL "A" and is rebound to a file item, A's late callback compares "A" with null and
        // returns without touching the views.
        holder.itemView.setTag(R.drawable.img_defult, TextUtils.isEmpty(imagePath) ? imageUrl : null);
        // A failed URL load of the holder's earlier item hid these; each bind starts selectable.
        holder.iv_pic.setClickable(true);
        holder.iv_selectbox.setVisibility(View.VISIBLE);
        holder.iv_selectbox.setClickable(true);

        // A local file path takes precedence over the URL, and the file branch has no callbacks
        // because it goes straight into the ImageView.
        if (!TextUtils.isEmpty(imagePath)) {
            LJImageLoader.with(mContext)
                    .file(new File(imagePath))
                    .placeHolder(mContext.getResources().
                            getDrawable(R.drawable.icon_gridview_picture_normal))
                    .error(mContext.getResources().
                            getDrawable(R.drawable.icon_gridview_picture_normal))
                    .scale(1)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iv_pic);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            LJImageLoader.with(mContext)
                    .url(imageUrl)
                    .placeHolder(mContext.getResources().getDrawable(R.drawable.img_defult))
                    .error(mContext.getResources().getDrawable(R.drawable.img_defult))
                    .scale(1)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            // The callback still runs the UI update only if this holder's tag
                            // still names the URL it was started for.
                            if (!imageUrl.equals(holder.itemView.getTag(R.drawable.img_defult))) return;
                            holder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            holder.iv_pic.setImageBitmap(bitmap);
                            holder.iv_pic.setClickable(true);

                            holder.iv_selectbox.setVisibility(View.VISIBLE);
                            holder.iv_selectbox.setClickable(true);
                        }

                        @Override
                        public void onFail() {
                            // A failed URL load leaves the error drawable visible and makes the
                            // cell unselectable by hiding and disabling the select box.
                            if (!imageUrl.equals(holder.itemView.getTag(R.drawable.img_defult))) return;
                            holder.iv_pic.setClickable(false);

                            holder.iv_selectbox.setVisibility(View.GONE);
                            holder.iv_selectbox.setClickable(false);
                        }
                    });
        } else {
            // With neither a path nor a URL, the cell shows the normal placeholder and starts no
            // load.
            holder.iv_pic.setImageResource(R.drawable.icon_gridview_picture_normal);
        }

        // The selection icon follows item.isSelected on every bind, whatever the outcome of the
        // image load.
        holder.iv_selectbox.setImageResource(item.isSelected() ? R.drawable.icon_chat_album_selected
                : R.drawable.icon_chat_album_unselected);
    }

    public void updateAndNotifyItems() {
        notifyDataSetChanged();
    }

    /**
     * The item is found with indexOf, so ImageItem.equals decides the match, and the stored entry
     * is replaced by the passed instance. Null lists and unknown items are ignored.
     */
    public void updateAndNotifyItem(ImageItem imageItem) {
        if (mImageList == null) return;
        int position = mImageList.indexOf(imageItem);
        if (position < 0) return;
        mImageList.set(position, imageItem);
        // The whole grid is refreshed, not only the matching position.
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The holder is an inner class because its click handling reads the adapter's mCallback and
     * mImageList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        @BindView(R.id.iv_pic) ImageView iv_pic;

        @NonNull
        @BindView(R.id.iv_selectbox) ImageView iv_selectbox;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(com.torneza.newlink.R.id.iv_pic)
        @NonNull
        void onPhotoClicked() {
            selectPhoto();
        }

        @OnClick(com.torneza.newlink.R.id.iv_selectbox)
        @NonNull
        void onSelected() {
            selectPhoto();
        }

        private void selectPhoto() {
            // The tag holds the position from the most recent bind, and it is null if the holder
            // has not been bound yet.
            Integer position = (Integer) itemView.getTag(R.layout.view_select_picture_griditem);
            if (mCallback != null && position != null) {
                mCallback.onItemClick(mImageList.get(position));
            }
        }
    }

    public interface Callback {
        void onItemClick(ImageItem imageItem);
    }
}
