/*
 * Wraps the LJImageLoader builder in static helpers that load a URL, a drawable resource id or a
 * File into an ImageView. Each one sets a placeholder and an error drawable, and some also set a
 * scale value and a rounded-corner or circle shape: scale 3 in every CenterInside helper, scale 1
 * in the loadCenterCrop and rounded CenterCrop ones. Most helpers check their source first and,
 * when it is null, blank or a 0 id, either set defRes on the view at once or return without
 * starting a request. checkAndHandleUrl swaps a missing URL for a fixed non-blank string before it
 * reaches the loader. One overload hands a decoded bitmap to a listener instead of a view.
 */
package com.torneza.newlink.libcore.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.torneza.newlink.libcore.R;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;

/**
 * @description:图片加载统筹管理类
 */
public class CydetecImageLoader {

    /**
     * Throwing here, on top of hiding the constructor, makes even a reflective call fail; every
     * helper is static.
     */
    private CydetecImageLoader() {
        throw new IllegalStateException("no instance");
    }

    /**
     * Throws NullPointerException with msg as its text when t is null and does nothing otherwise;
     * the type parameter lets any reference be passed without a cast.
     */
    private static <T> void checkNull(T t, String msg) {
        if (t == null) {
            throw new NullPointerException(msg);
        }
    }

    /**
     * Only urls[0] is inspected: (" ", "x") gives true because the first entry is blank after
     * trim, and ("a", null) gives false. A call with no arguments gives true through the length
     * check, and passing a single null String builds a one-element array holding null, which the
     * third test catches.
     */
    public static boolean isUrlsEmpty(String... urls) {
        boolean is = urls == null ||
                urls.length == 0 ||
                urls[0] == null ||
                urls[0].trim().isEmpty();
        return is;
    }

    /**
     * Arguments after the first are ignored, and a usable URL is returned as given, untrimmed: "
     * " becomes "empty_url" while " a " comes back unchanged.
     */
    public static String checkAndHandleUrl(String... urls) {
        String url;
        if (isUrlsEmpty(urls)) {
            url = "empty_url";
        } else {
            url = urls[0];
        }
        return url;
    }

    /**
     * Picasso.with returns Picasso's shared singleton, so each call yields the same instance
     * rather than building a new one.
     */
    public static com.squareup.picasso.Picasso getInstance(Context context) {
        // The library's screens (gallery, list pages, share) load through Picasso directly.
        return com.squareup.picasso.Picasso.with(context);
    }

    /**
     * The server's image sized for a width x height view, as the house module's UriUtil builds it:
     * "a/b" with 200 and 100 gives "a/b.200x100.jpg"; an empty url gives null.
     */
    public static String getImageUrl(String url, int width, int height) {
        // Null and whitespace-only urls are treated alike. Width and height are not validated, so
        // 0 and 0 give "u.0x0.jpg", which hasImagePostfix still recognizes.
        if (isUrlsEmpty(url)) {
            return null;
        }
        return url + "." + width + "x" + height + ".jpg";
    }

    /**
     * There is no null check here: a null or blank url becomes "empty_url" and still goes to the
     * loader, with defRes as both placeholder and error image and no scale or shape set.
     */
    public static void load(@NonNull Context context, String url, @DrawableRes int defRes, @NonNull ImageView imageView) {

        LJImageLoader.with(context)
                .url(checkAndHandleUrl(url))
                .placeHolder(context.getResources().getDrawable(defRes))
                .error(context.getResources().getDrawable(defRes))
                .into(imageView);

    }


    /**
     * Falls back to R.drawable.img_defult for both the placeholder and the error image.
     */
    public static void loadCenterCrop(@NonNull Context context, String url, @NonNull ImageView imageView) {
        loadCenterCrop(context, url, R.drawable.img_defult, imageView);
    }

    /**
     * Uses defRes for the error image as well.
     */
    public static void loadCenterCrop(@NonNull Context context, String url, @DrawableRes int defRes, @NonNull ImageView imageView) {
        loadCenterCrop(context, url, defRes, defRes, imageView);
    }

    /**
     * Every url-based loadCenterCrop overload ends here. Unlike the File overloads it never sets
     * the drawable itself, so a missing url still starts a request, for "empty_url".
     */
    public static void loadCenterCrop(@NonNull Context context, String url, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        LJImageLoader.with(context)
                .url(checkAndHandleUrl(url))
                .placeHolder(context.getResources().getDrawable(defRes))
                .error(context.getResources().getDrawable(errorRes))
                .scale(1)
                .into(imageView);

    }


    /**
     * A null file sets defRes directly, so the view shows the placeholder at once and errorRes is
     * not used.
     */
    public static void loadCenterCrop(@NonNull Context context, File imgFile, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (imgFile == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {


            LJImageLoader.with(context)
                    .file(imgFile)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .scale(1)
                    .error(context.getResources().getDrawable(errorRes))
                    .into(imageView);
        }

    }

    /**
     * Returns without touching the view when imgFile is null, so whatever drawable the view
     * already shows stays there; no placeholder or error image is set on either path.
     */
    public static void loadCenterCrop(@NonNull Context context, File imgFile, @NonNull ImageView imageView) {

        if (imgFile == null) {
            return;
        } else {


            LJImageLoader.with(context)
                    .file(imgFile)
                    .scale(1)
                    .into(imageView);
        }

    }


    /**
     * Delivers the decoded bitmap to bitmapListener instead of a view. With a null file the
     * listener is never called, so a caller waiting on it gets no signal.
     */
    public static void loadCenterCrop(@NonNull Context context, File imgFile, @NonNull SingleConfig.BitmapListener bitmapListener) {

        if (imgFile == null) {
            return;
        } else {


           LJImageLoader.with(context)
                    .file(imgFile)
                    .asBitmap(bitmapListener);
        }

    }

    /**
     * Only null is short-circuited; a blank url passes on and is replaced by "empty_url" before
     * loading.
     */
    public static void loaderRoundConnerCenterCrop(@NonNull Context context, String url, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView, @NonNull int roundCornerType, @NonNull int roundCornerSizr) {

        if (url == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .url(checkAndHandleUrl(url))
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .scale(1)
                    .rectRoundCorner(roundCornerType)
                    .into(imageView);
        }

    }


    /**
     * Treats 0 as no image, since Android never assigns 0 as a resource id.
     */
    public static void loaderRoundConnerCenterCrop(@NonNull Context context, int resId, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView, @NonNull int roundCornerType, @NonNull int roundCornerSizr) {


        if (resId == 0) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .res(resId)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .scale(1)
                    .rectRoundCorner(roundCornerType)
                    .into(imageView);
        }

    }



    public static void loaderRoundConnerCenterCrop(@NonNull Context context, File imgFile, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView, @NonNull int roundCornerType, @NonNull int roundCornerSizr) {

        if (imgFile == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .file(imgFile)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .rectRoundCorner(roundCornerType)
                    .scale(1)
                    .into(imageView);
        }

    }




    /**
     * Null and blank urls are both caught first, so checkAndHandleUrl below only ever returns the
     * url unchanged. asPhotoCircle sets the circle shape, and no scale value is set.
     */
    public static void loaderCircleCenterCrop(@NonNull Context context, String url, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (url == null || url.trim().isEmpty()) {
            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .url(checkAndHandleUrl(url))
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .asPhotoCircle()
                    .into(imageView);
        }

    }




    /**
     * Same rule as the other resource-id overloads: 0 shows defRes without a request.
     */
    public static void loaderCircleCenterCrop(@NonNull Context context, @NonNull int id, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {


        if (id == 0) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .res(id)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .asPhotoCircle()
                    .into(imageView);
        }
    }


    public static void loaderCircleCenterCrop(@NonNull Context context, File imgFile, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (imgFile == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .file(imgFile)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .asPhotoCircle()
                    .into(imageView);
        }
    }




    /**
     * Uses R.drawable.img_defult for both the placeholder and the error image.
     */
    public static void loaderCenterInside(@NonNull Context context, String url, @NonNull ImageView imageView) {
        loaderCenterInside(context, url, R.drawable.img_defult, R.drawable.img_defult, imageView);
    }

    /**
     * Blank urls are already caught, so the url goes to the loader as is, without passing through
     * checkAndHandleUrl.
     */
    public static void loaderCenterInside(@NonNull Context context, String url, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (url == null || url.trim().isEmpty()) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {

            LJImageLoader.with(context)
                    .url(url)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .scale(3)
                    .into(imageView);
        }
    }


    public static void loaderCenterInside(@NonNull Context context, @NonNull int id, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {


        if (id == 0) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .res(id)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .scale(3)
                    .into(imageView);
        }
    }

    public static void loaderCenterInside(@NonNull Context context, File imgFile, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (imgFile == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .file(imgFile)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .scale(3)
                    .into(imageView);
        }
    }


    /**
     * As in the rounded CenterCrop url overload, only null is caught here; a blank url is loaded
     * as "empty_url".
     */
    public static void loaderRoundConnerCenterInside(@NonNull Context context, String url, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView, @NonNull int roundCornerType, @NonNull int roundCornerSizr) {

        if (url == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .url(checkAndHandleUrl(url))
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .rectRoundCorner(roundCornerType)
                    .scale(3)
                    .into(imageView);
        }

    }


    public static void loaderRoundConnerCenterInside(@NonNull Context context, int resId, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView, @NonNull int roundCornerType, @NonNull int roundCornerSizr) {


        if (resId == 0) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .res(resId)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .rectRoundCorner(roundCornerType)
                    .scale(3)
                    .into(imageView);
        }

    }



    public static void loaderRoundConnerCenterInside(@NonNull Context context, File imgFile, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView, @NonNull int roundCornerType, @NonNull int roundCornerSizr) {

        if (imgFile == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .file(imgFile)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .rectRoundCorner(roundCornerType)
                    .scale(3)
                    .into(imageView);
        }

    }

    /**
     * Uses asCircle together with scale(3), whereas the CenterCrop circle helpers use
     * asPhotoCircle and set no scale.
     */
    public static void loaderCircleCenterInside(@NonNull Context context, String url, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (url == null || url.trim().isEmpty()) {
            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .url(url)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .asCircle()
                    .scale(3)
                    .into(imageView);
        }
    }


    public static void loaderCircleCenterInside(@NonNull Context context, @NonNull int id, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {


        if (id == 0) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .res(id)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .asCircle()
                    .scale(3)
                    .into(imageView);
        }
    }


    public static void loaderCircleCenterInside(@NonNull Context context, File imgFile, @DrawableRes int defRes, @DrawableRes int errorRes, @NonNull ImageView imageView) {

        if (imgFile == null) {

            imageView.setImageDrawable(context.getResources().getDrawable(defRes));
        } else {
            LJImageLoader.with(context)
                    .file(imgFile)
                    .placeHolder(context.getResources().getDrawable(defRes))
                    .error(context.getResources().getDrawable(errorRes))
                    .asCircle()
                    .scale(3)
                    .into(imageView);
        }
    }





}
