/*
 * Shows a swipeable gallery with one page per image path. Each page inflates a layout holding a
 * PhotoView and a SubsamplingScaleImageView, and only one of them is left visible. A path starting
 * with "/" is read as a local file. Any other path is first downloaded to a file through a
 * download-only request, and the file is then shown. When a file passes PhotoUtils.isGifFile it
 * goes to the PhotoView; any other file goes to the subsampling view. A missing file or a failed
 * download shows a placeholder in the PhotoView. The tap, long-press and scale callbacks are
 * attached only while a page is being built, so they must be set before the pages are created.
 */
package com.cydetec.sdk.chatui.conv.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.glide.FileTarget;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.PhotoUtils;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.photoview.PhotoView;
import com.cydetec.sdk.chatui.view.photoview.PhotoViewAttacher;
import com.cydetec.sdk.chatui.view.subscaleview.ImageSource;
import com.cydetec.sdk.chatui.view.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class ChatImageBrowseAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImagePaths;
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;
    private View.OnLongClickListener mOnLongClickListener;
    /**
     * Read only in instantiateItem, so pages that already exist keep the action they were built
     * with.
     */
    private Runnable mScaleAction;

    public void setScaleAction(Runnable scaleAction) {
        mScaleAction = scaleAction;
    }

    public ChatImageBrowseAdapter(Context context, List<String> imagePaths,
                                  PhotoViewAttacher.OnViewTapListener onViewTapListener) {
        this(context, imagePaths, onViewTapListener, null);
    }

    public ChatImageBrowseAdapter(Context context,
                                  List<String> imagePaths,
                                  PhotoViewAttacher.OnViewTapListener onViewTapListener,
                                  View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mImagePaths = imagePaths;
        mOnViewTapListener = onViewTapListener;
        mOnLongClickListener = onLongClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager never calls instantiateItem and the modulo
        // below never divides by zero.
        if (mImagePaths != null) {
            return mImagePaths.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated with attachToRoot false because the view is added to the
        // container explicitly further down, with MATCH_PARENT in both directions.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_image_browse, container, false);
        final PhotoView photoView = ViewHelper.findView(itemView, R.id.photoView);
        final SubsamplingScaleImageView subsamplingScaleImageView = ViewHelper.findView(itemView, R.id.subsamplingScaleImageView);
        if (mOnViewTapListener != null) {
            photoView.setOnViewTapListener(mOnViewTapListener);
            subsamplingScaleImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here. Otherwise it is
                    // forwarded as a view tap at 0,0, because a plain click carries no
                    // coordinates.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    mOnViewTapListener.onViewTap(v, 0, 0);
                }
            });
        }
        if (mScaleAction != null) {
            photoView.setAction(mScaleAction);
        }
        if (mOnLongClickListener != null) {
            photoView.setOnLongClickListener(mOnLongClickListener);
            subsamplingScaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mOnLongClickListener.onLongClick(v);
                }
            });
        }
        // The page is attached before loading starts, so the download callbacks below can update a
        // view that is already in the pager.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For any position below getCount the modulo leaves the index unchanged: position 2 of 5
        // paths stays 2.
        String imagePath = mImagePaths.get(position % mImagePaths.size());
        // An empty path returns the page as it was inflated, with neither an image nor the
        // placeholder set.
        if (TextUtils.isEmpty(imagePath)) {
            return itemView;
        }
        // Absolute file paths are loaded directly; everything else is treated as a model for the
        // download-only request.
        if (imagePath.startsWith("/")) {
            File dataFile = new File(imagePath);
            if (dataFile.isFile()) {
                loadImage(dataFile, photoView, subsamplingScaleImageView);
            } else {
                loadError(photoView, subsamplingScaleImageView);
            }
        } else {
            CydetecImageLoader.getDownloadOnlyRequestBuilder(mContext, imagePath)
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target,
                                                    boolean isFirstResource) {
                            loadError(photoView, subsamplingScaleImageView);
                            // Returning true tells Glide the listener handled the result, so the
                            // FileTarget is never given it. This listener does all the display
                            // work.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // A null result or a file that no longer exists gets the same
                            // placeholder as a failed request.
                            if (resource != null && resource.exists()) {
                                loadImage(resource, photoView, subsamplingScaleImageView);
                            } else {
                                loadError(photoView, subsamplingScaleImageView);
                            }
                            return true;
                        }
                    })
                    .into(new FileTarget());
        }
        return itemView;
    }

    /**
     * Shows the placeholder drawable in the PhotoView and hides the subsampling view.
     */
    private void loadError(PhotoView photoView, SubsamplingScaleImageView subsamplingScaleImageView) {
        photoView.setVisibility(View.VISIBLE);
        subsamplingScaleImageView.setVisibility(View.GONE);
        photoView.setImageResource(R.drawable.chatui_icon_gridview_picture_normal);
    }

    private void loadImage(File picture, PhotoView photoView, SubsamplingScaleImageView subsamplingScaleImageView) {
        // Files that pass the GIF check go to the PhotoView through the image loader, which also
        // gets the same placeholder for its loading and error states. Other files go to the
        // subsampling view by file URI, which loads large images in tiles.
        if (PhotoUtils.isGifFile(picture.getAbsolutePath())) {
            photoView.setVisibility(View.VISIBLE);
            subsamplingScaleImageView.setVisibility(View.GONE);
            CydetecImageLoader.loadCenterInside(mContext, picture
                    , R.drawable.chatui_icon_gridview_picture_normal
                    , R.drawable.chatui_icon_gridview_picture_normal, photoView);
        } else {
            subsamplingScaleImageView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            subsamplingScaleImageView.setImage(ImageSource.uri(Uri.fromFile(picture)));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the inflated page itself as the key object, so removing that
        // object removes the page. isViewFromObject can then compare by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
