/*
 * Loads images into Android ImageViews through Picasso with preset placeholders, scaling and shape
 * transforms, and also saves a downloaded image to disk, computes a decode sample size, measures
 * an ImageView and builds sized image URLs. Every static method, and the onBitmapLoaded and
 * onBitmapFailed callbacks of the save target, first hands its arguments to PatchProxy.proxy
 * together with changeQuickRedirect. When the result reports isSupported, the method returns that
 * result (or nothing) and skips its own body. Most loaders follow one shape: cancel any pending
 * Picasso request for the view, then either load the source with placeholder and error drawables
 * or, for an empty source, show the placeholder at once. getImageViewSize falls back to private
 * ImageView fields, read through getImageViewFieldValue, when layout gives no size.
 */
package com.cydetec.link.shanghai.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ImageUtil {
    /**
     * Redirect read by every PatchProxy.proxy call in this class; a method runs its own body only
     * when the proxy result is not isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here, rather than only hiding the constructor, also stops instances made through
     * reflection, so the class is used only through its static members.
     */
    private ImageUtil() {
        throw new IllegalStateException("no instance");
    }

    /**
     * Returns Picasso.with for the context unless a patch supplies the instance; the loaders below
     * call Picasso.with themselves instead of going through this method.
     */
    public static Picasso getInstance(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12762, new Class[]{Context.class}, Picasso.class);
        if (result.isSupported) {
            return (Picasso) result.result;
        }
        return Picasso.with(context);
    }

    /**
     * Loads a URL cropped to fill the view and shaped by CircleRectTransform. Cancelling first
     * matters for the empty-URL branch: without it, an earlier request still pending for the same
     * view could finish later and replace the placeholder set here. A URL that is null, empty or
     * only spaces skips the network and shows defaultS.
     */
    public static void loadImageCircleRectange(Context context, String url, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12763, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            // Both drawables are resolved before the request is built, so an invalid resource id
            // throws here rather than when the load fails.
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(url).placeholder(defaultSource).error(errorSource).centerCrop().fit().transform(new CircleRectTransform()).into(image);
        } else {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        }
    }

    /**
     * Same flow as loadImageCircleRectange, but the cropped bitmap goes through
     * CropCircleTransformation.
     */
    public static void loadImageCircle(Context context, String url, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12764, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(url).placeholder(defaultSource).error(errorSource).centerCrop().fit().transform(new CropCircleTransformation()).into(image);
        } else {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        }
    }

    /**
     * broderWidth goes through DensityUtil.dip2px with the context before reaching
     * CircleTransform, while broderColor is passed on unchanged.
     */
    public static void loadCircleBroderImageCircle(Context context, String url, int defaultS, int error, int broderWidth, int broderColor, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(defaultS), new Integer(error), new Integer(broderWidth), new Integer(broderColor), image}, null, changeQuickRedirect, true, 12765, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(url).placeholder(defaultSource).error(errorSource).centerCrop().fit().transform(new CircleTransform(DensityUtil.dip2px(context, broderWidth), broderColor)).into(image);
        } else {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        }
    }

    public static void loadCenterCrop(Context context, String url, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12766, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            if (url.toLowerCase().startsWith("http")) {
                picasso.load(url).placeholder(defaultSource).error(errorSource).centerCrop().fit().into(image);
            } else {
                picasso.load(new File(url)).placeholder(defaultSource).error(errorSource).centerCrop().fit().into(image);
            }
        } else {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        }
    }

    /**
     * Resource id 0 is the no-image case and shows defaultS directly; any other id goes through
     * Picasso so it gets the same crop and fit as a URL.
     */
    public static void loadCenterCrop(Context context, int drawableId, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(drawableId), new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12767, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (drawableId == 0) {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        } else {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(drawableId).placeholder(defaultSource).error(errorSource).centerCrop().fit().into(image);
        }
    }

    /**
     * A null file shows defaultS; a non-null file that cannot be read goes through Picasso and
     * ends on the error drawable.
     */
    public static void loadCenterCrop(Context context, File file, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, file, new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12768, new Class[]{Context.class, File.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (file == null) {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        } else {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(file).placeholder(defaultSource).error(errorSource).centerCrop().fit().into(image);
        }
    }

    /**
     * Has no placeholder or error drawable, so with a null file the view keeps whatever it showed
     * before, though any pending request is still cancelled.
     */
    public static void loadCenterCrop(Context context, File file, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, file, image}, null, changeQuickRedirect, true, 12769, new Class[]{Context.class, File.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (file != null) {
            picasso.load(file).centerCrop().fit().into(image);
        }
    }

    /**
     * No resize or crop is requested on this request, so the target receives the bitmap at its
     * decoded size.
     */
    public static void loadCenterCrop(Context context, File file, Target target) {
        if (PatchProxy.proxy(new Object[]{context, file, target}, null, changeQuickRedirect, true, 12770, new Class[]{Context.class, File.class, Target.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(target);
        if (file != null) {
            picasso.load(file).into(target);
        }
    }

    /**
     * Same null and blank handling as the other URL loaders; radius is passed unchanged to
     * RoundedTransformation.
     */
    public static void loadCenterCropWithRadius(Context context, String url, int defaultS, int error, ImageView image, int radius) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(defaultS), new Integer(error), image, new Integer(radius)}, null, changeQuickRedirect, true, 12771, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(url).transform(new RoundedTransformation(radius)).placeholder(defaultSource).error(errorSource).centerCrop().fit().into(image);
        } else {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        }
    }

    /**
     * centerInside with fit scales the whole image to lie within the view's bounds without
     * cropping, unlike the loadCenterCrop family.
     */
    public static void loaderCenterInside(Context context, String url, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, url, new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12772, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(url).placeholder(defaultSource).error(errorSource).centerInside().fit().into(image);
        } else {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        }
    }

    /**
     * Variant taking ready drawables; with an empty URL defaultSource is set as given, so a null
     * defaultSource clears the view.
     */
    public static void loaderCenterInside(Context context, String url, Drawable defaultSource, Drawable errorSource, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, url, defaultSource, errorSource, image}, null, changeQuickRedirect, true, 12773, new Class[]{Context.class, String.class, Drawable.class, Drawable.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (url != null && !url.trim().isEmpty()) {
            picasso.load(url).placeholder(defaultSource).error(errorSource).centerInside().fit().into(image);
        } else {
            image.setImageDrawable(defaultSource);
        }
    }

    /**
     * Resource-id variant: 0 shows defaultS at once, any other id is loaded with center-inside
     * scaling.
     */
    public static void loaderCenterInside(Context context, int drawableId, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(drawableId), new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12774, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (drawableId == 0) {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        } else {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(drawableId).placeholder(defaultSource).error(errorSource).centerInside().fit().into(image);
        }
    }

    public static void loaderCenterInside(Context context, int drawableId, Drawable defaultSource, Drawable errorSource, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(drawableId), defaultSource, errorSource, image}, null, changeQuickRedirect, true, 12775, new Class[]{Context.class, Integer.TYPE, Drawable.class, Drawable.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (drawableId != 0) {
            image.setImageResource(drawableId);
        } else {
            picasso.load(drawableId).placeholder(defaultSource).error(errorSource).centerInside().fit().into(image);
        }
    }

    /**
     * A null file shows defaultS; otherwise the file is loaded with center-inside scaling and the
     * error drawable on failure.
     */
    public static void loaderCenterInside(Context context, File file, int defaultS, int error, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, file, new Integer(defaultS), new Integer(error), image}, null, changeQuickRedirect, true, 12776, new Class[]{Context.class, File.class, Integer.TYPE, Integer.TYPE, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (file == null) {
            image.setImageDrawable(context.getResources().getDrawable(defaultS));
        } else {
            Drawable defaultSource = context.getResources().getDrawable(defaultS);
            Drawable errorSource = context.getResources().getDrawable(error);
            picasso.load(file).placeholder(defaultSource).error(errorSource).centerInside().fit().into(image);
        }
    }

    /**
     * Same as the File variant above but takes the drawables directly instead of resource ids.
     */
    public static void loaderCenterInside(Context context, File file, Drawable defaultSource, Drawable errorSource, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, file, defaultSource, errorSource, image}, null, changeQuickRedirect, true, 12777, new Class[]{Context.class, File.class, Drawable.class, Drawable.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        picasso.cancelRequest(image);
        if (file == null) {
            image.setImageDrawable(defaultSource);
        } else {
            picasso.load(file).placeholder(defaultSource).error(errorSource).centerInside().fit().into(image);
        }
    }

    /**
     * Lets a caller stop a pending load for a view, for example when it is reused, without
     * starting a new one.
     */
    public static void cancelRequestWithTarget(Context context, ImageView image) {
        if (PatchProxy.proxy(new Object[]{context, image}, null, changeQuickRedirect, true, 12778, new Class[]{Context.class, ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        Picasso.with(context).cancelRequest(image);
    }

    /**
     * Downloads url through Picasso and, once decoded, writes it as dir/imgName in format. dir
     * must already exist, because FileOutputStream does not create folders and its failure ends in
     * onFailed. An existing file with that name is truncated and overwritten.
     */
    public static void saveImgUrlToFile(Context context, String url, final File dir, final String imgName, final Bitmap.CompressFormat format, final SaveListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, dir, imgName, format, listener}, null, changeQuickRedirect, true, 12779, new Class[]{Context.class, String.class, File.class, String.class, Bitmap.CompressFormat.class, SaveListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callbacks capture dir, imgName, format and listener, which is why those parameters
        // are final.
        Target target = new Target() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (PatchProxy.proxy(new Object[]{bitmap, from}, this, changeQuickRedirect, false, 12784, new Class[]{Bitmap.class, Picasso.LoadedFrom.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Picasso delivers Target callbacks on the main thread, so compression and the
                // disk write here run on that thread.
                File file = new File(dir, imgName);
                FileOutputStream ostream = null;
                try {
                    ostream = new FileOutputStream(file);
                    // Quality 100 asks for the best lossy output; lossless formats such as PNG
                    // ignore it. A false return is turned into an IOException so it follows the
                    // same failure path as an open or write error.
                    if (!bitmap.compress(format, 100, ostream)) {
                        throw new IOException("bitmap compress failed");
                    }
                    ostream.close();
                    if (ostream != null) {
                        try {
                            ostream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    // Any Exception closes the stream, reports onFailed and returns before
                    // onSuccess, so the listener gets one callback on this path.
                    e2.printStackTrace();
                    if (ostream != null) {
                        try {
                            ostream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return;
                } catch (Throwable th) {
                    // Throwables that are not Exceptions, such as an Error, still close the stream
                    // but are rethrown, and the listener is not told.
                    if (ostream != null) {
                        try {
                            ostream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    throw th;
                }
                // Reached only when the open, compress and close all succeeded.
                if (listener != null) {
                    listener.onSuccess(file);
                }
            }

            public void onBitmapFailed(Drawable errorDrawable) {
                if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 12785, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Download or decode failed, so no file is created.
                if (listener != null) {
                    listener.onFailed();
                }
            }

            // Nothing to show while loading, since this target has no view.
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(context).load(url).into(target);
    }

    /**
     * Computes a BitmapFactory sample factor from options.outWidth and outHeight, which must
     * already hold the source size. An image within both bounds returns 1. Otherwise each ratio is
     * rounded to the nearest int and the larger wins: 4000x3000 for 1000x1000 gives max(4, 3) = 4,
     * and 1500x800 gives max(round(1.5)=2, round(0.8)=1) = 2.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{options, new Integer(reqWidth), new Integer(reqHeight)}, null, changeQuickRedirect, true, 12780, new Class[]{BitmapFactory.Options.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int inSampleSize = 1;
        int width = options.outWidth;
        int height = options.outHeight;
        // Rounding rather than flooring means a ratio of 1.4 gives 1, so the decoded image can
        // stay larger than requested.
        if (width > reqWidth || height > reqHeight) {
            inSampleSize = Math.max(Math.round(((float) width) * 1.0f / reqWidth), Math.round(((float) height) * 1.0f / reqHeight));
        }
        return inSampleSize;
    }

    /**
     * Picks a pixel size for decoding, trying the measured size, then layout params, then the
     * view's max size, then the screen size, each only when the previous source gave 0 or less.
     * Width and height are resolved independently.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageView}, null, changeQuickRedirect, true, 12781, new Class[]{ImageView.class}, ImageSize.class);
        if (result.isSupported) {
            return (ImageSize) result.result;
        }
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        int width = imageView.getWidth();
        // Before layout getWidth returns 0, and MATCH_PARENT and WRAP_CONTENT are negative
        // constants, so both also fall through to the next source.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            // Reflection fallback; gives 0 when the field is unset or cannot be read.
            width = getImageViewFieldValue(imageView, "mMaxWidth");
        }
        if (width <= 0) {
            // Last resort: on a screen 1080 pixels wide, an unmeasured wrap-content view with no
            // max width gets width 1080.
            width = displayMetrics.widthPixels;
        }
        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = getImageViewFieldValue(imageView, "mMaxHeight");
        }
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * Holder for the result of getImageViewSize; its fields are package-private, so only code in
     * this package can read them.
     */
    public static class ImageSize {
        int height;
        int width;
    }

    /**
     * Reads an int field declared on ImageView itself from the given object by reflection. Only
     * values strictly between 0 and Integer.MAX_VALUE count; any other value, a missing field, or
     * an object that is not an ImageView gives 0.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object, fieldName}, null, changeQuickRedirect, true, 12783, new Class[]{Object.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            // The field is private to ImageView, so access must be opened before getInt.
            field.setAccessible(true);
            int fieldValue = field.getInt(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
            // field missing or inaccessible: fall back to 0
        }
        return value;
    }

    /**
     * Result callback for saveImgUrlToFile: onSuccess receives the written file, onFailed covers
     * both download and write failures.
     */
    public interface SaveListener {
        void onFailed();

        void onSuccess(File file);
    }

    /**
     * Appends a fixed size-and-extension suffix for the type to the base URL: "a/b" with BANNER
     * gives "a/b.500x170.jpg" and with BOX gives "a/b.100x100.png". A null url becomes "null" plus
     * the suffix through string concatenation, and a null type throws NullPointerException at the
     * switch.
     */
    public static String getRealImgUrl(String url, ImageType type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, type}, null, changeQuickRedirect, true, 12782, new Class[]{String.class, ImageType.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        switch (type) {
            case CHANNEL:
                return url + ".156x156.jpg";
            case BANNER:
                return url + ".500x170.jpg";
            case BOOTPAGE:
                return url + "" +
                        ".540x960.jpg";
            case BOX:
                return url + ".100x100.png";
            case TREASURE_BOX:
                return url + ".72x72.png";
            case AGENTAVATAR:
                return url + ".90x90.jpg";
            case TABITEMS:
                return url + ".70x70.jpg";
            // Not reached with the current constants, since each has a case; it gives the switch a
            // return on every path.
            default:
                return null;
        }
    }

    /**
     * Image kinds accepted by getRealImgUrl, each mapped to its own suffix there; a new constant
     * needs a matching case or that method returns null.
     */
    public enum ImageType {
        CHANNEL,
        BANNER,
        BOOTPAGE,
        BOX,
        TREASURE_BOX,
        AGENTAVATAR,
        TABITEMS;

        public static ChangeQuickRedirect changeQuickRedirect;

        ImageType() {
        }
    }
}
