/*
 * Wraps Glide requests that show a remote URL, a local File or a drawable resource in an
 * ImageView, with a placeholder while loading and an error drawable on failure. Most loaders first
 * screen their source. A blank URL, a null or missing file, or a zero resource id skips Glide and
 * sets a drawable on the view directly. Otherwise the loader builds a request through
 * getRequestBuilder or Glide.with, applies center-crop or center-inside options and sometimes a
 * pixel override, and sends the result to the view. The callback variants attach a RequestListener
 * that reports the outcome through the nested Callback interface.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.common.utils.base.StringUtil;

import java.io.File;

public class CydetecImageLoader {

    private static final String TAG = "CydetecImageLoader";

    /**
     * Starts an untyped Glide request for the URL, tied to the lifecycle of the given context.
     * Several URL loaders below add their options to this builder before calling into.
     */
    public static RequestBuilder getRequestBuilder(Context context, String url) {
        return Glide.with(context).load(url);
    }

    /**
     * Uses the same source, but downloadOnly makes Glide fetch the data into its disk cache and
     * deliver a File rather than a decoded image, so no ImageView is involved.
     */
    public static RequestBuilder getDownloadOnlyRequestBuilder(Context context, String url) {
        return Glide.with(context).downloadOnly().load(url);
    }

    /**
     * Fills the view with the image and crops whatever overflows. A blank URL shows the error
     * drawable at once and starts no request.
     */
    public static void loadCenterCrop(@NonNull Context context, String url,
                                      @DrawableRes int placeDrawable,
                                      @DrawableRes int errorDrawable,
                                      @NonNull ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorDrawable);
        } else {
            // Both drawables are resolved from resources before the request starts, so a resource
            // id of 0 throws Resources.NotFoundException here instead of failing the load.
            getRequestBuilder(context, url).apply(RequestOptions.centerCropTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    public static void loadRoundCenterCrop(@NonNull Context context, String url,
                                           @DrawableRes int placeDrawable,
                                           @DrawableRes int errorDrawable,
                                           @NonNull ImageView imageView, int radius) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorDrawable);
        } else {
            // The second apply replaces the center-crop transform set by the first. The
            // MultiTransformation crops first and then rounds, so the corners are cut on the
            // bitmap that is finally shown. With radius 16, each corner of the cropped bitmap gets
            // a 16px arc; rounding before cropping would let the crop cut the arcs away.
            getRequestBuilder(context, url).apply(RequestOptions.centerCropTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)))).into(imageView);
        }
    }

    /**
     * 与 loadCenterCrop 的不同点是支持回调更新
     *
     * @param context
     * @param url
     * @param placeDrawable
     * @param errorDrawable
     * @param imageView
     * @param callback
     */
    public static void loadCenterCrop(@NonNull Context context, String url,
                                      @DrawableRes int placeDrawable,
                                      @DrawableRes int errorDrawable,
                                      @NonNull ImageView imageView,
                                      @Nullable final Callback callback) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorDrawable);
        } else {
            // Like the plain URL center-crop loader, but the callback is only told the outcome. A
            // blank URL shows the error drawable and calls neither callback method.
            getRequestBuilder(context, url).apply(RequestOptions.centerCropTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    // Returning false lets Glide go on to show the error drawable on the view;
                    // returning true would stop it.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSucceed();
                    }
                    // Returning false here too, so Glide still sets the loaded drawable on the
                    // view after the callback has run.
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Unlike the other File loaders, this one also checks exists(). A null or missing file shows
     * the error drawable and does not call the callback.
     */
    public static void loadResizeCenterInside(@NonNull Context context,
                                              File imageFile,
                                              @DrawableRes int placeDrawable,
                                              @DrawableRes int errorDrawable,
                                              @NonNull ImageView imageView, int width, int height, @NonNull Context imageContext,
                                              @Nullable final Callback callback) {
        if (imageFile != null && imageFile.exists()) {
            // override makes Glide decode for the given pixel size instead of measuring the view.
            // Center-inside then only scales down and keeps the aspect ratio: a 2000x1000 image
            // with override(500, 500) comes out 500x250.
            Glide.with(context).load(imageFile).apply(RequestOptions.centerInsideTransform().override(width, height).error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSucceed();
                    }
                    return false;
                }
            }).into(imageView);
        } else {
            imageView.setImageResource(errorDrawable);
        }
    }

    /**
     * Android never assigns 0 as a resource id, so 0 is treated as no image and the error drawable
     * is shown.
     */
    public static void loadCenterCrop(@NonNull Context context,
                                      @NonNull int resourceId,
                                      @DrawableRes int placeDrawable,
                                      @DrawableRes int errorDrawable,
                                      @NonNull ImageView imageView) {
        if (resourceId == 0) {
            imageView.setImageResource(errorDrawable);
        } else {
            Glide.with(context).load(resourceId).apply(RequestOptions.centerCropTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    /**
     * Only null is screened here. A file path that does not exist still goes to Glide, and the
     * failed load ends in the error drawable.
     */
    public static void loadCenterCrop(@NonNull Context context,
                                      File imageFile,
                                      @DrawableRes int placeDrawable,
                                      @DrawableRes int errorDrawable,
                                      @NonNull ImageView imageView) {
        if (imageFile == null) {
            imageView.setImageResource(errorDrawable);
        } else {
            Glide.with(context).load(imageFile).apply(RequestOptions.centerCropTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    /**
     * Center-inside fits the whole image inside the view without cropping and never enlarges an
     * image that is already smaller.
     */
    public static void loadCenterInside(@NonNull Context context, String url,
                                        @DrawableRes int placeDrawable,
                                        @DrawableRes int errorDrawable,
                                        @NonNull ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorDrawable);
        } else {
            getRequestBuilder(context, url).apply(RequestOptions.centerInsideTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    public static void loadCenterInside(@NonNull Context context,
                                        @NonNull int resourceId,
                                        @DrawableRes int placeDrawable,
                                        @DrawableRes int errorDrawable,
                                        @NonNull ImageView imageView) {
        if (resourceId == 0) {
            imageView.setImageResource(errorDrawable);
        } else {
            Glide.with(context).load(resourceId).apply(RequestOptions.centerInsideTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    /**
     * This is the File overload with width and height first and no callback. The override caps the
     * decode size in the same way as the callback variant.
     */
    public static void loadResizeCenterInside(@NonNull Context context,
                                              File imageFile, int width, int height,
                                              @DrawableRes int placeDrawable,
                                              @DrawableRes int errorDrawable,
                                              @NonNull ImageView imageView) {
        if (imageFile == null) {
            imageView.setImageResource(errorDrawable);
        } else {
            Glide.with(context).load(imageFile).apply(RequestOptions.centerInsideTransform().override(width, height)
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    /**
     * This is the URL counterpart of the File overload above: a blank URL gives the error
     * drawable, and any other URL is decoded for width x height.
     */
    public static void loadResizeCenterInside(@NonNull Context context,
                                              String url, int width, int height,
                                              @DrawableRes int placeDrawable,
                                              @DrawableRes int errorDrawable,
                                              @NonNull ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorDrawable);
        } else {
            getRequestBuilder(context, url)
                    .apply(RequestOptions.centerInsideTransform().override(width, height)
                            .error(context.getResources().getDrawable(errorDrawable))
                            .placeholder((context.getResources().getDrawable(placeDrawable))))
                    .into(imageView);
        }
    }

    public static void loadCenterInside(@NonNull Context context,
                                        File imageFile,
                                        @DrawableRes int placeDrawable,
                                        @DrawableRes int errorDrawable,
                                        @NonNull ImageView imageView) {
        if (imageFile == null) {
            imageView.setImageResource(errorDrawable);
        } else {
            Glide.with(context).load(imageFile).apply(RequestOptions.centerInsideTransform()
                    .error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable)))).into(imageView);
        }
    }

    /**
     * 加载原图
     *
     * @param context
     * @param url
     * @param placeHolder
     * @param errorId
     * @param target
     */
    public static void loadOriginalImage(@NonNull Context context, String url,
                                         @DrawableRes int placeHolder,
                                         @DrawableRes int errorId,
                                         @NonNull final ImageView target) {
        // Both drawables are resolved up front because the target callbacks below set them on the
        // view themselves. The request options set no placeholder or error, so the drawables Glide
        // passes into these callbacks go unused.
        final Drawable placeholderDrawable = context.getResources().getDrawable(placeHolder);
        final Drawable errorDrawable = context.getResources().getDrawable(errorId);
        // The request goes into a custom target sized SIZE_ORIGINAL rather than into the
        // ImageView. Glide therefore decodes at the image's own dimensions instead of the view's
        // size, and applies no scale-type transformation.
        getRequestBuilder(context, url)
                .into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        target.setImageDrawable(placeholderDrawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable error) {
                        target.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        // A null resource is handled like a failure and shows the error drawable.
                        if (resource != null) {
                            target.setImageDrawable(resource);
                        } else {
                            target.setImageDrawable(errorDrawable);
                        }

                    }
                });

    }

    /**
     * Caps the image at two dimension resources and applies the caller's bitmap transformation.
     * The URL is passed to Glide as it is, with no blank check.
     */
    public static void loadTransformResizeDimen(@NonNull Context context,
                                                String url,
                                                @NonNull Transformation<Bitmap> bitmapTransformation,
                                                @DrawableRes int placeDrawable,
                                                @DrawableRes int errorDrawable,
                                                @NonNull ImageView imageView, @DimenRes int maxWidthRes, @DimenRes int maxHeightRes) {
        // getDimension returns pixels for the current screen density as a float; the cast
        // truncates, so 120.75 becomes 120.
        int width = (int) context.getResources().getDimension(maxWidthRes);
        int height = (int) context.getResources().getDimension(maxHeightRes);

        // Only the smaller of the two dimensions is constrained; the other stays Target.SIZE_ORIGINAL.
        int overrideWidth = Target.SIZE_ORIGINAL;
        int overrideHeight = Target.SIZE_ORIGINAL;
        // Only one override dimension is set, and a tie goes to width. For example, dimens of
        // 120px and 160px give override(120, SIZE_ORIGINAL), while 200px and 150px give
        // override(SIZE_ORIGINAL, 150).
        if (width <= height) {
            overrideWidth = width;
        } else {
            overrideHeight = height;
        }
        // transform(bitmapTransformation) replaces the center-inside transformation set just
        // before it, so only the caller's transformation runs, at the override size.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.centerInsideTransform().error(context.getResources().getDrawable(errorDrawable))
                        .placeholder((context.getResources().getDrawable(placeDrawable))).transform(bitmapTransformation).
                                override(overrideWidth, overrideHeight)).into(imageView);
    }

    /**
     * 加载图片，并指定图片显示大小
     */
    public static void loadResizeCenterInside(String url,
                                              @DrawableRes int placeDrawable,
                                              @DrawableRes int errorDrawable,
                                              @NonNull ImageView imageView, int width, int height, @NonNull Context context,
                                              @Nullable final Callback callback) {
        // A blank URL shows the placeholder, not the error drawable, and calls no callback method.
        // Otherwise the image is decoded for width x height and the listener reports the outcome
        // while Glide still updates the view.
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(placeDrawable);
        } else {
            getRequestBuilder(context, url).apply(RequestOptions.centerInsideTransform().error(context.getResources().getDrawable(errorDrawable))
                    .placeholder((context.getResources().getDrawable(placeDrawable))).override(width, height)).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onSucceed();
                    }
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * 无需指定高度（由内容决定） & 支持回调
     */
    public static void loadBitmap(String url, @DrawableRes int placeDrawable, @DrawableRes int errorDrawable,
                                  @NonNull final ImageView imageView, @NonNull final Callback callback) {
        // The callback is required here. A blank URL reports onError without touching the view,
        // unlike the other loaders.
        if (StringUtil.isBlanks(url)) {
            callback.onError();
        } else {
            Glide.with(imageView).load(url).apply(RequestOptions.centerInsideTransform()
                    .error(imageView.getContext().getResources().getDrawable(errorDrawable))
                    .placeholder((imageView.getContext().getResources().getDrawable(placeDrawable)))).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returns false after the callback, so Glide still shows the error drawable.
                    callback.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning true after setting a BitmapDrawable tells Glide the listener has
                    // handled it, so Glide does not set it again. Any other drawable type, such as
                    // an animated GIF, returns false: Glide shows it, but onSucceed is not called.
                    if (resource != null && (resource instanceof BitmapDrawable)) {
                        imageView.setImageDrawable(resource);
                        callback.onSucceed();
                        return true;
                    } else {
                        return false;
                    }
                }
            }).into(imageView);
        }
    }

    /**
     * Implemented by callers of the callback-taking loaders. Some early exits, such as a blank URL
     * or a missing file, return without calling either method, so callers cannot count on one
     * always arriving.
     */
    public interface Callback {
        void onSucceed();

        void onError();
    }

}
