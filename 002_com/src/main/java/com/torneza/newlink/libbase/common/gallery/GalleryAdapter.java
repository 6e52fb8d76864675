package com.torneza.newlink.libbase.common.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.util.CydetecImageLoader;
import com.torneza.newlink.libcore.view.photoview.PhotoView;
import com.torneza.newlink.libcore.view.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * Pager of zoomable PhotoView pages, one per image path, optionally repeating without end.
 */
public class GalleryAdapter extends PagerAdapter {

    private Context mContext;
    private boolean mLoopAble = true;
    private List<String> imagePaths;
    private PhotoViewAttacher.OnPhotoTapListener onClickListener;
    private PhotoViewAttacher.OnViewTapListener onViewTapListener;

    private Runnable mScaleAction;

    private View.OnLongClickListener mLongClickListener;

    public GalleryAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener onClickListener, PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        mContext = context;
        this.imagePaths = imagePaths;
        this.onClickListener = onClickListener;
        this.onViewTapListener = onViewTapListener;

    }

    public GalleryAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener onClickListener, PhotoViewAttacher.OnViewTapListener onViewTapListener, View.OnLongClickListener longClickListener) {
        mContext = context;
        this.imagePaths = imagePaths;
        this.onClickListener = onClickListener;
        this.onViewTapListener = onViewTapListener;
        mLongClickListener = longClickListener;
    }

    /**
     * Read in instantiateItem, so only pages created after this call get the action.
     */
    public void setScaleAction(Runnable scaleAction) {
        mScaleAction = scaleAction;
    }

    /**
     * This and the next constructor leave the long-click listener unset.
     */
    public GalleryAdapter(Context context, List<String> imagePaths) {
        this(context, imagePaths, null, null);
    }

    public GalleryAdapter(Context context, List<String> imagePaths, PhotoViewAttacher.OnPhotoTapListener onClickListener) {
        this(context, imagePaths, onClickListener, null);
    }

    // 循环滚动
    public void setLoopAble(boolean loopAble) {
        this.mLoopAble = loopAble;
    }

    @Override
    public int getCount() {
        // Looping reports Integer.MAX_VALUE pages only with two or more images; a single image or
        // looping off gives the real size, and a null list gives 0.
        return imagePaths != null ? mLoopAble && imagePaths.size() > 1 ? Integer.MAX_VALUE : imagePaths.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the PhotoView itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new PhotoView is built for every page; nothing is reused.
        PhotoView photoView = new PhotoView(container.getContext());

        if (onViewTapListener != null) {
            photoView.setOnViewTapListener(onViewTapListener);
        }

        if (mLongClickListener != null) {
            photoView.setOnLongClickListener(mLongClickListener);
        }

        if (mScaleAction != null) {
            photoView.setAction(mScaleAction);
        }

        if (onClickListener != null) {
            photoView.setOnPhotoTapListener(onClickListener);
        }


        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Wraps virtual positions onto the list: with 3 images, position 7 shows image 7 % 3 = 1.
        CydetecImageLoader.loaderCenterInside(mContext, imagePaths.get(position % imagePaths.size()), R
                .drawable.icon_gridview_picture_normal, R.drawable.icon_gridview_picture_normal, photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the PhotoView returned by instantiateItem.
        container.removeView((View) object);
    }
}
