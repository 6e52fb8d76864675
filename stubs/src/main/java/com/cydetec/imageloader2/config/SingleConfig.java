// Stand-in for the maker's image loader request (com.cydetec.imageloader2.config.SingleConfig): a
// builder that really loads through Glide 4.
package com.cydetec.imageloader2.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class SingleConfig {

    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /** A bitmap load that also reports its start and the target's lifecycle. */
    public interface BitmapListenerEx {
        void onStart();

        void onLoadStarted(Drawable drawable);

        void onSuccess(Bitmap bitmap);

        void onStop();

        void onLoadFailed(Exception e, Drawable drawable);

        void onLoadCleared(Drawable drawable);

        void onDestroy();
    }

    public static class ConfigBuilder {
        private final Context mContext;
        private Object mModel;
        private Drawable mPlaceHolder;
        private Drawable mError;
        private RequestOptions mOptions = new RequestOptions();
        private com.cydetec.imageloader2.imagei.ILoadListener mLoadListener;

        public ConfigBuilder(Context context) {
            mContext = context;
        }

        public ConfigBuilder url(String url) {
            mModel = url;
            return this;
        }

        public ConfigBuilder file(File file) {
            mModel = file;
            return this;
        }

        public ConfigBuilder res(int resId) {
            mModel = resId;
            return this;
        }

        public ConfigBuilder placeHolder(Drawable drawable) {
            mPlaceHolder = drawable;
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            return placeHolder(mContext.getResources().getDrawable(resId));
        }

        public ConfigBuilder error(Drawable drawable) {
            mError = drawable;
            return this;
        }

        public ConfigBuilder error(int resId) {
            return error(mContext.getResources().getDrawable(resId));
        }

        /** 1 crops to fill the view; other values keep Glide's default fit. */
        public ConfigBuilder scale(int scaleMode) {
            if (scaleMode == 1) {
                mOptions = mOptions.transform(new CenterCrop());
            }
            return this;
        }

        public ConfigBuilder asCircle() {
            mOptions = mOptions.transform(new CircleCrop());
            return this;
        }

        public ConfigBuilder asPhotoCircle() {
            return asCircle();
        }

        public ConfigBuilder rectRoundCorner(int radiusPx) {
            mOptions = mOptions.transform(new RoundedCorners(Math.max(1, radiusPx)));
            return this;
        }

        public ConfigBuilder centerCropAndRectRound(int radiusPx) {
            mOptions = mOptions.transform(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx)));
            return this;
        }

        @SafeVarargs
        public final ConfigBuilder transFormation(Transformation<Bitmap>... transformations) {
            mOptions = mOptions.transform(transformations);
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            mOptions = mOptions.diskCacheStrategy(strategy);
            return this;
        }

        public ConfigBuilder resizeDip(int widthDip, int heightDip) {
            float d = mContext.getResources().getDisplayMetrics().density;
            mOptions = mOptions.override((int) (widthDip * d), (int) (heightDip * d));
            return this;
        }

        private RequestOptions options() {
            RequestOptions o = mOptions;
            if (mPlaceHolder != null) o = o.placeholder(mPlaceHolder);
            if (mError != null) o = o.error(mError);
            return o;
        }

        public void into(ImageView imageView) {
            Glide.with(mContext).load(mModel).apply(options()).into(imageView);
        }

        public void asBitmap(final BitmapListener listener) {
            RequestBuilder<Bitmap> rb = Glide.with(mContext).asBitmap().load(mModel).apply(options());
            rb.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (listener != null) listener.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (listener != null) listener.onFail();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
            /** Told when the image is ready or failed (used with preload). */
        public ConfigBuilder listener(com.cydetec.imageloader2.imagei.ILoadListener listener) {
            mLoadListener = listener;
            return this;
        }

        /** Loads the image without a view; the listener gets the result. */
        public void preload() {
            final String model = String.valueOf(mModel);
            Glide.with(mContext).load(mModel).apply(options()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (mLoadListener != null) mLoadListener.onResourceReady(resource, model);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (mLoadListener != null) mLoadListener.onException(new Exception("load failed: " + model), model);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }

        public void asBitmap(final BitmapListenerEx listener) {
            if (listener != null) listener.onStart();
            Glide.with(mContext).asBitmap().load(mModel).apply(options()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadStarted(Drawable placeholder) {
                    if (listener != null) listener.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (listener != null) listener.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (listener != null) listener.onLoadFailed(new Exception("load failed"), errorDrawable);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    if (listener != null) listener.onLoadCleared(placeholder);
                }

                @Override
                public void onStop() {
                    if (listener != null) listener.onStop();
                }

                @Override
                public void onDestroy() {
                    if (listener != null) listener.onDestroy();
                }
            });
        }
    }
}
