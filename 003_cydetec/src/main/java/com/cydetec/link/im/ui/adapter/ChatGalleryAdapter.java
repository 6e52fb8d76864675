/*
 * Pages through an array of image paths as zoomable photo views in a ViewPager and reports the
 * selected page's bitmap to an optional Callback. With two or more paths the page count is
 * Integer.MAX_VALUE and each position maps back to a path by modulo, so paging loops round; one
 * path gives a single page. instantiateItem builds a new view per page and loads a center-inside
 * image into it, then setPrimaryItem loads the bitmap again for whichever page becomes primary and
 * passes it to the callback. currentPrimaryUrl skips that second load when the same path becomes
 * primary again.
 */
package com.cydetec.link.im.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.link.im.R;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.view.photoview.PhotoView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;

public class ChatGalleryAdapter extends PagerAdapter {

    private Context context;
    private String[] imagePaths;
    /**
     * Path last loaded by setPrimaryItem; it is compared by value, so equal paths at different
     * positions count as already loaded.
     */
    private String currentPrimaryUrl;
    private PhotoViewAttacher.OnViewTapListener onClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    private Callback callback;

    public ChatGalleryAdapter(Context context, String[] imagePaths,
                              PhotoViewAttacher.OnViewTapListener onViewTapListener, View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.onClickListener = onViewTapListener;
        this.mOnLongClickListener = onLongClickListener;
    }

    @Override
    public int getCount() {
        if (null == imagePaths || imagePaths.length == 0) {
            return 0;
        }
        // E.g. 3 paths give Integer.MAX_VALUE pages, and position 7 shows path 7 % 3 = 1.
        return imagePaths.length == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Holds because instantiateItem returns the page view itself as the page's key object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 显示的图片
        PhotoView mediaView = new PhotoView(container.getContext());
        if (onClickListener != null) {
            mediaView.setOnViewTapListener(onClickListener);
        }
        if (mOnLongClickListener != null) {
            mediaView.setOnLongClickListener(mOnLongClickListener);
        }
        // ViewPager asks only for positions below getCount, so this is reached only when the array
        // is non-empty and the modulo is never by zero.
        int realPosition = position % imagePaths.length;
        String path = imagePaths[realPosition];
        int loadingImgResId = R.drawable.chatui_icon_gridview_picture_normal;
        CydetecImageLoader.loadCenterInside(context, path, loadingImgResId, loadingImgResId, mediaView);

        // The view must be added to the container here, and destroyItem later removes it by the
        // same reference.
        container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return mediaView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, final int position, Object object) {
        // The object is the view returned by instantiateItem, which makes this cast valid.
        final PhotoView mediaView = (PhotoView) object;
        int realPosition = position % imagePaths.length;
        String path = imagePaths[realPosition];
        // An empty path shows the placeholder and reports failure at once, leaving
        // currentPrimaryUrl unchanged.
        if (TextUtils.isEmpty(path)) {
            mediaView.setImageResource(R.drawable.chatui_icon_gridview_picture_normal);
            if (callback != null) {
                callback.onBitmapFailed();
            }
        } else {
            if (TextUtils.equals(currentPrimaryUrl, path)) { // 已经加载过，则不用再次加载
                return;
            }

            if (callback != null) {
                callback.onPrepareLoad();
            }
            // Recorded before the load finishes, so a failed load is not retried when the same
            // path becomes primary again.
            currentPrimaryUrl = path;
            final String finalPath = path;
            int loadingImgResId = R.drawable.chatui_icon_gridview_picture_normal;
            CydetecImageLoader.loadBitmap(finalPath, loadingImgResId, loadingImgResId, mediaView, new CydetecImageLoader.Callback() {
                @Override
                public void onSucceed() {
                    if (callback != null) {
                        // The bitmap is read back from the view's current drawable; if that
                        // drawable is missing or is not a BitmapDrawable, no callback is made.
                        Drawable draw = mediaView.getDrawable();
                        if (draw != null && draw instanceof BitmapDrawable) {
                            callback.onBitmapLoaded(((BitmapDrawable) draw).getBitmap());
                        }
                    }
                }

                @Override
                public void onError() {
                    if (callback != null) {
                        callback.onBitmapFailed();
                    }
                }
            });
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added; no views are kept for reuse.
        container.removeView((View) object);
    }

    public void setCallback(Callback callback) {
        // The callback field is read when each load event arrives, so replacing it mid-load sends
        // the result to the new callback.
        this.callback = callback;
    }

    /**
     * Events for the primary page: onPrepareLoad before a load, then onBitmapLoaded or
     * onBitmapFailed; an empty path sends only onBitmapFailed.
     */
    public interface Callback {
        /**
         * 开始加载
         */
        void onPrepareLoad();

        /**
         * 成功获取图片
         *
         * @param bitmap
         */
        void onBitmapLoaded(Bitmap bitmap);

        /**
         * 加载失败
         */
        void onBitmapFailed();
    }

}
