/*
 * Shows a grid of ImageItems in a RecyclerView and takes its data as an Rx Observer: onNext only
 * stores the list, onCompleted redraws the grid, and onError logs. bindValue loads each cell
 * through Picasso, from a local file straight into the ImageView, or from a URL through a Target
 * kept per holder that also switches the cell's clickability on and off. A click on either image
 * view reads the bound position from the item view's tag and passes the matching item to the
 * Callback. Nothing appears until onCompleted or updateAndNotifyItems runs after onNext.
 */
package com.com.homelink.newlink.libbase.common.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.model.response.ImageItem;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> implements Observer<List<ImageItem>> {

    private static final String TAG = GalleryImageAdapter.class.getSimpleName();
    /**
     * Stays null until onNext runs; getItemCount counts null as an empty list.
     */
    List<ImageItem> mImageList;
    Callback mCallback;
    private Context mContext;
    /**
     * Keeps one Target per holder, so a rebind can reuse it and cancel any load still pending on
     * it.
     */
    private Map<ViewHolder, Target> holderToTargetMap = new HashMap<>();

    public GalleryImageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.view_select_picture_griditem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        // The list, the tag and the native position written in bindValue all use position.
        bindValue(holder, position, mImageList.get(position));
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first onNext, so no cell is bound against a null list.
        return mImageList != null ? mImageList.size() : 0;
    }

    @Override
    public void onCompleted() {
        // onNext does not notify, so new data from the stream is drawn only here.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtil.e(TAG, Log.getStackTraceString(throwable));
    }

    @Override
    public void onNext(List<ImageItem> images) {
        mImageList = images;
    }

    /**
     * Writes the position into the item and into the tag so a later click can find the item. It
     * cancels the holder's old loads so a recycled cell never receives a late image meant for its
     * previous item. The image source is chosen as local path first, then URL, then a fixed icon.
     */
    private void bindValue(ViewHolder holder, int position, ImageItem entity) {
        entity.setNativePosition(position);
        holder.itemView.setTag(position);
        String imagePath = entity.getImagePath();
        String imageUrl = entity.getImageUrl();
        Picasso picasso = CydetecImageLoader.getInstance(mContext);
        // Cancels loads made straight into iv_pic (the local-file branch) and URL loads made into
        // this holder's Target.
        picasso.cancelRequest(holder.iv_pic);
        Target oldTarget = holderToTargetMap.get(holder);
        if (oldTarget != null) {
            picasso.cancelRequest(oldTarget);
        }
        // Both views are reset to clickable, and the select box is shown again, because a pending
        // or failed URL load from this holder's previous bind may have disabled them.
        holder.iv_pic.setClickable(true);
        holder.iv_selectbox.setVisibility(View.VISIBLE);
        holder.iv_selectbox.setClickable(true);
        // An item that has both a path and a URL loads from the file, and its URL is ignored.
        if (!TextUtils.isEmpty(imagePath)) {
            // The file is loaded centre-cropped and fitted to the view, and tagged with the
            // context so its loads can be handled as a group.
            picasso.load(new File(imagePath))
                    .placeholder(mContext.getResources().getDrawable(R.drawable.icon_gridview_picture_normal))
                    .error(mContext.getResources().getDrawable(R.drawable.icon_gridview_picture_normal))
                    .centerCrop()
                    .fit()
                    .noFade()
                    .tag(mContext)
                    .into(holder.iv_pic);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // The same Target object is reused on every URL bind, so the cancel of oldTarget above
            // also stops that holder's previous URL load.
            Target tg = holderToTargetMap.get(holder);
            if(tg == null){
                tg = new MyTarget(holder);
                holderToTargetMap.put(holder, tg);
            }
            // There is no fit or centerCrop here; MyTarget sets the CENTER_CROP scale type itself
            // when the bitmap arrives.
            picasso.load(imageUrl)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.img_defult))
                    .error(mContext.getResources().getDrawable(R.drawable.img_defult))
                    .noFade()
                    .tag(mContext)
                    .into(tg);
        } else {
            // iv_selectbox stays visible and clickable as reset above.
            holder.iv_pic.setImageResource(R.drawable.icon_gridview_picture_normal);
        }
        // The select box icon follows the item's selected flag in all three branches.
        holder.iv_selectbox.setImageResource(entity.isSelected() ? R.drawable.icon_chat_album_selected
                : R.drawable.icon_chat_album_unselected);
    }

    public void updateAndNotifyItems() {
        notifyDataSetChanged();
    }

    public void updateAndNotifyItem(ImageItem imageItem) {
        // indexOf matches by equals; when no item matches, nothing is replaced and no redraw
        // happens.
        int index = mImageList.indexOf(imageItem);
        if (index >= 0) {
            mImageList.set(index, imageItem);
            notifyDataSetChanged();
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onItemClick(ImageItem entity);
    }


    /**
     * While a URL image is pending or has failed, this target blocks clicks on the photo and hides
     * the select box. A loaded bitmap turns them back on, so a URL item can be picked only once
     * its image is showing.
     */
    private static class MyTarget implements Target {
        private ViewHolder viewHolder;

        private MyTarget(ViewHolder holder) {
            viewHolder = holder;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            viewHolder.iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.iv_pic.setImageBitmap(bitmap);
            viewHolder.iv_pic.setClickable(true);
            viewHolder.iv_selectbox.setVisibility(View.VISIBLE);
            viewHolder.iv_selectbox.setClickable(true);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            viewHolder.iv_pic.setImageDrawable(errorDrawable);
            viewHolder.iv_pic.setClickable(false);
            viewHolder.iv_selectbox.setVisibility(View.GONE);
            viewHolder.iv_selectbox.setClickable(false);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            viewHolder.iv_pic.setImageDrawable(placeHolderDrawable);
            viewHolder.iv_pic.setClickable(false);
            viewHolder.iv_selectbox.setVisibility(View.GONE);
            viewHolder.iv_selectbox.setClickable(false);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        @BindView(R.id.iv_pic)
        ImageView iv_pic;

        @NonNull
        @BindView(R.id.iv_selectbox)
        ImageView iv_selectbox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @NonNull
        @OnClick(R.id.iv_pic)
        void onPhotoClicked() {
            selectPhoto();
        }

        @NonNull
        @OnClick(R.id.iv_selectbox)
        void onSelected() {
            selectPhoto();
        }

        private void selectPhoto() {
            // The tag holds the adapter position written at bind time; it is null if the view was
            // never bound, and then the click is ignored.
            Integer position = (Integer) itemView.getTag();
            if (mCallback != null && position != null) {
                mCallback.onItemClick(mImageList.get(position));
            }
        }
    }
}
