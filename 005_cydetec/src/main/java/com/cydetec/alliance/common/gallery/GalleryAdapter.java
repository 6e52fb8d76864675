/*
 * Supplies a pager with one PhotoView per page and loads each image through ImageUtil, using the
 * same placeholder and error drawable. A path that starts with "/" is loaded as a local file; any
 * other non-empty string is passed on as is. In cycle mode getCount reports a large fixed count
 * and instantiateItem maps each position back to an image with a modulo, so swiping seems endless.
 * The page object is the PhotoView itself, which both isViewFromObject and destroyItem rely on.
 */
package com.cydetec.alliance.common.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.view.photoview.PhotoView;
import com.cydetec.alliance.common.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.List;

/**
 * 相册预览的适配器
 */
public class GalleryAdapter extends PagerAdapter {
    private Context context;

    private List<String> imagePaths;

    /**
     * 是否循环显示图片
     */
    private boolean isCycle;

    private PhotoViewAttacher.OnViewTapListener onViewTapListener;

    private PhotoViewAttacher.OnPhotoTapListener onClickListener;

    private Runnable mScaleAction;

    /**
     * Defaults to cycling and no view-tap listener.
     */
    public GalleryAdapter(Context context, List<String> imagePaths,
            PhotoViewAttacher.OnPhotoTapListener listener) {
        this(context,imagePaths,true,listener,null);
    }

    public GalleryAdapter(Context context, List<String> imagePaths, boolean isCycle, PhotoViewAttacher.OnPhotoTapListener listener) {
        this(context, imagePaths, isCycle, listener, null);
    }

    public GalleryAdapter(Context context, List<String> imagePaths, boolean isCycle, PhotoViewAttacher.OnPhotoTapListener listener,
            PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.isCycle = isCycle;
        this.onClickListener = listener;
        this.onViewTapListener = onViewTapListener;
    }

    @Override
    public int getCount() {
        if (imagePaths != null) {
            // With zero or one image the real size is returned, so a single image never scrolls.
            // With two or more, the count is fixed at 1000000.
            if (isCycle) {
                //无限循环
                return imagePaths.size() <= 1 ? imagePaths.size() : 1000000;
            } else {
                return imagePaths.size();
            }
        } else {
            return 0;
        }
    }

    /**
     * This only affects PhotoViews created after the call. Pages already instantiated keep
     * whatever action they had.
     */
    public void setScaleAction(Runnable mScaleAction) {
        this.mScaleAction = mScaleAction;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        PhotoView photoView = new PhotoView(container.getContext());

        if (onViewTapListener != null) {
            photoView.setOnViewTapListener(onViewTapListener);
        }
        if (mScaleAction != null) {
            photoView.setAction(mScaleAction);
        }

        if (onClickListener != null) {
            photoView.setOnPhotoTapListener(onClickListener);
        }

        // The view is added to the container before any image loads, so even a page with no image
        // still takes up its slot.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The pager only asks for positions below getCount, which is non-zero only when the list
        // is non-empty, so the modulo never divides by zero. For example, with 3 paths, position
        // 1000 shows image 1000 % 3 = 1.
        String uri = imagePaths.get(position % imagePaths.size());

        if (!TextUtils.isEmpty(uri)){

            if (uri.startsWith("/")){

                File file = new File(uri);
                // A missing file or a directory leaves the PhotoView blank, without even the
                // placeholder.
                if (!file.isFile()) {
                    return photoView;
                }

                ImageUtil.loadCenterInside(context, file, R.drawable.icon_gridview_picture_normal,
                    R.drawable.icon_gridview_picture_normal, photoView);
            }else {
                ImageUtil.loadCenterInside(context, uri, R.drawable.icon_gridview_picture_normal,
                    R.drawable.icon_gridview_picture_normal, photoView);
            }
        }

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the PhotoView returned by instantiateItem, so the cast to View holds.
        container.removeView((View) object);
    }
}
