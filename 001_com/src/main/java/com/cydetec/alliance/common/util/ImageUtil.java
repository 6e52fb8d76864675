/*
 * Static helpers that start image-loader requests for ImageViews, hand decoded bitmaps to
 * listeners, save remote or Base64 images as files in the "LinkPic" public directory, and work out
 * view sizes and size-suffixed URLs. Most display methods build one chained LJImageLoader request
 * from a Context, set the placeholder and error drawables, choose a scale mode or transformation,
 * and end with into(imageView) or asBitmap(listener). Saving methods report through SaveListener:
 * URL saves use a preload request whose ready drawable is compressed to disk, and Base64 saves
 * decode and copy on an AsyncTask. No state is kept between calls.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ke.lanvanix.LanvaNix;
import com.cydetec.alliance.common.storage.FileStorageUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.imageloader2.transform.CircleBorderTransForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 加载图片
 */

public class ImageUtil {

    /**
     * Private and throwing, so neither a normal call nor reflective instantiation can create an
     * instance; every member is static.
     */
    private ImageUtil() {
        throw new IllegalStateException("no instance");
    }

    /**
     * Unlike the other display methods, this one wraps the request in try/catch. Any exception
     * thrown while building or starting the request is reported through
     * CustomerErrorUtil.simpleUpload, with the failing path and the plugin info list serialized by
     * GsonUtils. No scale mode or transformation is set, so the loader's defaults apply.
     */
    public static void loadWithoutAnimation(Context context, String path, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            LJImageLoader.with(context)
                    .url(path)
                    .placeHolder(UIUtils.getDrawable(placeholder))
                    .error(UIUtils.getDrawable(error))
                    .into(imageView);
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("loadWithoutAnimationError",
                    "Alliance/m_common/ImageUtil",
                    "load image error, path is:" + path,
                    GsonUtils.toJson(LanvaNix.getPluginInfoList()), e);
        }
    }

    /**
     * An empty or null path never reaches the loader: the placeholder is set directly with
     * FIT_CENTER. Otherwise the path is trimmed, so " img/a.png " loads "img/a.png". The imageView
     * must be non-null on the empty-path branch because it is used without a check.
     */
    public static void loadFitCenter(Context context, String path, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }

        if(TextUtils.isEmpty(path)){
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageDrawable(UIUtils.getDrawable(placeholder));
            return;
        }

        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .scale(2) // fit center
                .into(imageView);
    }

    /**
     * Same shortcut as loadFitCenter but with CENTER_CROP. The int-resource overload also passes
     * through here, so trimming and the empty-path placeholder apply to resource URIs too.
     */
    public static void loadCenterCrop(Context context, String path, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(path)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(UIUtils.getDrawable(placeholder));
            return;
        }

        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .scale(1) // center crop
                .into(imageView);
    }

    public static void loadCenterCrop(Context context, int path, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }

        loadCenterCrop(context, Uri.parse("android.resource://" + context.getPackageName() + File.separator + path).toString(),
                placeholder, error, imageView);
    }

    /**
     * File overloads have no empty-path shortcut; the file is passed to the loader unchecked, with
     * center-crop scale.
     */
    public static void loadCenterCrop(Context context, File file, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .scale(1)
                .into(imageView);
    }

    /**
     * Passes neither a placeholder nor an error drawable, only the file and the center-crop scale.
     */
    public static void loadCenterCrop(Context context, File file, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .scale(1)
                .into(imageView);
    }

    /**
     * Takes ready Drawables instead of resource ids. The context goes straight to
     * LJImageLoader.with, and the path is used untrimmed. An empty path sets CENTER_CROP and the
     * placeholder Drawable without loading.
     */
    public static void loadCenterCrop(Context context, String path, Drawable placeholder, Drawable error, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(placeholder);
            return;
        }

        LJImageLoader.with(context)
                .url(path)
                .placeHolder(placeholder)
                .error(error)
                .scale(1)
                .into(imageView);
    }

    public static void loadCenterCrop(Context context, File file, Drawable placeholder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .placeHolder(placeholder)
                .error(error)
                .scale(1)
                .into(imageView);
    }

    /**
     * No placeholder is set, only the error drawable; dipWidth and dipHeight go to resizeDip
     * together with the center-crop scale.
     */
    public static void loadCenterCropWithResize(Context context, String path, int error, int dipWidth, int dipHeight, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(path)
                .error(UIUtils.getDrawable(error))
                .scale(1)
                .resizeDip(dipWidth, dipHeight)
                .into(imageView);
    }

    /**
     * asCircle takes the place of a scale call. A null path stays null and a non-null one is
     * trimmed. There is no empty-path shortcut, so "" is handed to the loader.
     */
    public static void loadCenterCropWithCircle(Context context, String path, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }

        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .asCircle()
                .into(imageView);
    }

    public static void loadCenterCropWithCircle(Context context, String path, Drawable placeholder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(placeholder)
                .error(error)
                .asCircle()
                .into(imageView);
    }

    /**
     * pixel and color are passed, with the context, to a CircleBorderTransForm built on each call;
     * no scale mode is set besides that transformation.
     */
    public static void loadCenterCropWithCircleBorder(Context context, String path, int placeholder, int error,
                                                  int pixel ,int color ,ImageView imageView) {
        if (context == null) {
            return;
        }

        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .transFormation(new CircleBorderTransForm(context, pixel, color))
                .into(imageView);
    }

    /**
     * RoundedCornersTransformation gets round as the radius, a margin of 0 and cornerType, so only
     * the corners that cornerType selects are rounded.
     */
    public static void loadWithRoundCornerType(Context context, String path, int placeholder, int error,
                                               ImageView imageView, int round, RoundedCornersTransformation.CornerType cornerType) {
        if (context == null) {
            return;
        }

        LJImageLoader.with(context)
                .url(path != null ? path.trim() : null)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .transFormation(new RoundedCornersTransformation(round, 0, cornerType))
                .into(imageView);
    }

    /**
     * Cropping and rounding are both requested through the single centerCropAndRectRound(round)
     * call, not a scale call plus a transformation.
     */
    public static void loadCenterCropWithRoundCorner(Context context, String path, int placeholder, int error,
                                                  ImageView imageView, int round) {
        if (context == null) {
            return;
        }

        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .centerCropAndRectRound(round)
                .into(imageView);
    }


    /**
     * Center-inside variants come in String and File forms, each taking resource ids or Drawables;
     * the String forms trim non-null paths and have no empty-path shortcut.
     */
    public static void loadCenterInside(Context context, String path, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .scale(3) // center inside
                .into(imageView);
    }

    public static void loadCenterInside(Context context, String path, Drawable placeholder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(placeholder)
                .error(error)
                .scale(3)
                .into(imageView);
    }


    public static void loadCenterInside(Context context, File file, int placeholder, int error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .placeHolder(UIUtils.getDrawable(placeholder))
                .error(UIUtils.getDrawable(error))
                .scale(3)
                .into(imageView);
    }

    public static void loadCenterInside(Context context, File file, Drawable placeholder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .file(file)
                .placeHolder(placeholder)
                .error(error)
                .scale(3)
                .into(imageView);
    }

    /**
     * Sets no scale mode; the request it builds is the same as the Drawable overload of
     * loadCenterCropWithCircle.
     */
    public static void loadCenterInsideWithCircle(Context context, String path, Drawable placeholder, Drawable error, ImageView imageView) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context)
                .url(path != null ? path.trim() : path)
                .placeHolder(placeholder)
                .error(error)
                .asCircle()
                .into(imageView);
    }

    /**
     * Ends the chain with asBitmap(listener) instead of into, so the result goes to the listener
     * and this code touches no ImageView.
     */
    public static void loadWithBitmapListener(Context context, File file, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).file(file).asBitmap(listener);
    }

    public static void loadWithBitmapListener(Context context, String path, Drawable placeholder, Drawable error, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(path).placeHolder(placeholder).error(error).asBitmap(listener);
    }

    public static void loadWithBitmapListener(Context context, String path, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(path).asBitmap(listener);
    }

    /**
     * The Ex variants differ from the ones above only in the listener type handed to asBitmap.
     */
    public static void loadWithBitmapListenerEx(Context context, String path, SingleConfig.BitmapListenerEx listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(path).asBitmap(listener);
    }

    public static void loadWithBitmapListenerEx(Context context, String path, Drawable placeholder, Drawable error, SingleConfig.BitmapListenerEx listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(path).placeHolder(placeholder).error(error).asBitmap(listener);
    }

    /**
     * Applies a CropCircleTransformation to the request before handing the result to a plain
     * BitmapListener.
     */
    public static void loadWithBitmapListenerExAsCircle(Context context, String path, SingleConfig.BitmapListener listener) {
        if (context == null) {
            return;
        }
        LJImageLoader.with(context).url(path).transFormation(new CropCircleTransformation()).asBitmap(listener);
    }

    /**
     * 图片处理
     */
    public static void loadWithTransformation(Context context, String path, BitmapTransformation transformations, int error, ImageView imageView, boolean isFile) {
        if (context == null) {
            return;
        }
        // When isFile is true, path is read as a local file path and disk caching is off
        // (DiskCacheStrategy.NONE). The transformed result is then not kept in Glide's disk cache,
        // and a file rewritten at the same path is decoded again. Network URLs keep the loader's
        // default caching.
        if (isFile) {   // 本地文件或缓存文件
            LJImageLoader.with(context)
                    .file(new File(path))
                    .transFormation(transformations)
                    .error(UIUtils.getDrawable(error))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);

        } else {       // 网络图片
            LJImageLoader.with(context)
                    .url(path)
                    .error(UIUtils.getDrawable(error))
                    .transFormation(transformations)
                    .into(imageView);
        }
    }

    /**
     * 从url保存图片文件
     *
     * @param context
     * @param url
     * @param dir
     * @param imageName
     * @param format    图片类型
     */
    public static void saveImgUrlToFile(Context context, final String url, final File dir, final String imageName, final Bitmap.CompressFormat format
            , final SaveListener listener) {
        // The outer try covers only building and starting the request, and load failures come back
        // through onException instead. An exception caught here is reported but reaches neither
        // listener callback.
        try {
            LJImageLoader.with(context).url(url).listener(new ILoadListener() {

                @Override
                public boolean onException(Exception e, String model) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, String model) {
                    // Creating the FileOutputStream creates or truncates dir/imageName before the
                    // bitmap is checked. If dir does not exist, the constructor throws, the catch
                    // below handles it, and the listener gets onFailed.
                    File file = new File(dir, imageName);
                    FileOutputStream fileOutputStream = null;
                    Bitmap bitmap = null;
                    boolean saved = false;
                    try {
                        // The Drawable is turned into a Bitmap by the image loader's own
                        // ImageUtil, not by the drawableToBitmap declared below.
                        bitmap = com.cydetec.imageloader2.utils.ImageUtil.drawableToBitmap(resource);

                        fileOutputStream = new FileOutputStream(file);
                        if (bitmap != null) {
                            // Quality 100 is JPEG's highest setting, and lossless formats such as
                            // PNG ignore it. A false return from compress leaves saved false and
                            // ends in onFailed.
                            saved = bitmap.compress(format, 100, fileOutputStream);
                        }

                    } catch (Exception e) {
                        CustomerErrorUtil.simpleUpload("onResourceReady",
                                "AlliancePlugin/m_common/ImageUtil",
                                "Exception occur", e);
                        Log.e("saveImgUrlToFile", e.toString());
                    } finally {
                        // Runs after both success and failure. The stream is closed before the
                        // listener sees the file, and the bitmap is recycled, so it must not be
                        // used after this point.
                        CloseableUtil.closeSilently(fileOutputStream);
                        BitmapUtils.recycleBitmap(bitmap);
                    }

                    // The listener may be null here. onSuccess receives the same File object that
                    // was written.
                    if (listener != null) {
                        if (saved) {
                            listener.onSuccess(file);
                        } else {
                            listener.onFailed();
                        }
                    }
                    return false;
                }
            }).preload();
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("saveImgUrlToFileError",
                    "AlliancePlugin/m_common/ImageUtil",
                    "save image url:" + url + ", failed: " + e.getMessage(),
                    "", e);
        }
    }

    /**
     * 下载url图片并保存到本地, 存入jpg
     * 文件名使用时间戳
     *
     * @param context
     * @param url
     * @param listener 存储结果回调
     */
    public static void saveImageFromUrl(Context context, final String url, final SaveListener listener) {
        // The name is System.currentTimeMillis() plus ".jpg". Two saves in the same millisecond
        // write the same file, and the name never equals getImageSaveName(url).
        saveImageFromUrl(context, url, System.currentTimeMillis() + ".jpg", listener);
    }

    /**
     * 从url获取图片存到指定文件夹，文件夹为FileStorageUtil.getLinkPublicDirectory(context, "LinkPic")
     *
     * @param context
     * @param url
     * @param imageName
     * @param listener
     */
    public static void saveImageFromUrl(Context context, final String url, final String imageName, final SaveListener listener) {
        // Always saves as JPEG into FileStorageUtil.getLinkPublicDirectory(context, "LinkPic").
        // imageName is used as given, so it should carry its own extension.
        saveImgUrlToFile(context, url, FileStorageUtil.getLinkPublicDirectory(context, "LinkPic")
                , imageName, Bitmap.CompressFormat.JPEG, listener);
    }

    /**
     * Takes the text after the last "/", lowercases it, and appends ".jpg" unless it already ends
     * with ".jpg" or ".jpeg". "img/Photo.PNG" gives "photo.png.jpg", "img/x.JPEG" gives "x.jpeg",
     * and "img/p.jpg?w=1" keeps the query, giving "p.jpg?w=1.jpg". split drops a trailing "/", so
     * "img/b/" gives "b.jpg". A null url throws NullPointerException.
     */
    public static String getImageSaveName(String url){
        String[] paths = url.split("/");
        String imageName = paths[paths.length - 1].toLowerCase();
        if(!imageName.endsWith(".jpg") && !imageName.endsWith(".jpeg")){
            imageName = imageName + ".jpg";
        }
        return imageName;
    }

    /**
     * 根据url判断图片是否已经存储在指定文件夹
     *
     * @param context
     * @param url
     * @return
     */
    public static boolean isImageDuplicates(Context context, String url) {
        // Looks only for the name getImageSaveName derives, in the same directory getImageSavePath
        // uses, so files saved under timestamp names are not found.
        String imageName = getImageSaveName(url);
        File dir = FileStorageUtil.getLinkPublicDirectory(context, "LinkPic");
        File file = new File(dir, imageName);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the target file for a given image URL.
     *
     * @param context
     * @param url
     * @return always returns a file object, not caring if it exists or not.
     */
    public static File getImageSavePath(Context context, String url) {
        // Uses the same name and directory rule as isImageDuplicates, so a file saved at this path
        // is the one that check finds.
        String imageName = getImageSaveName(url);
        File dir = FileStorageUtil.getLinkPublicDirectory(context, "LinkPic");
        File file = new File(dir, imageName);
        return file;
    }

    /**
     * 从base64编码文件保存
     *
     * @param context
     * @param data
     * @param listener
     */
    public static void saveImageFromBase64(final Context context, final String data, final SaveListener listener) {
        // doInBackground runs off the main thread and onPostExecute runs on it, so the listener is
        // called on the main thread. The listener is called without a null check and must be
        // non-null.
        new AsyncTask<String, Void, File>() {
            @Override
            public File doInBackground(String... params) {
                ByteArrayInputStream byteArrayInputStream = null;
                boolean result = false;
                File file = null;
                try {
                    // Strips a leading image data URI prefix of any type and letter case. Invalid
                    // Base64 makes Base64.decode throw, and the catch below leaves
                    // the result null. The decoded bytes are copied as they are, so the ".jpg"
                    // name does not reflect the real format.
                    byte[] bytes = Base64.decode(params[0].replaceFirst("(?i)^data:image/[^;,]*;base64,", ""), Base64.DEFAULT);
                    byteArrayInputStream = new ByteArrayInputStream(bytes);

                    // The name is again a millisecond timestamp plus ".jpg", placed in the same
                    // "LinkPic" directory as URL saves.
                    file = new File(FileStorageUtil.getLinkPublicDirectory(context, "LinkPic"),
                            System.currentTimeMillis() + ".jpg");
                    result = FileUtil.copyFile(byteArrayInputStream, file);
                } catch (Exception e) {
                    ExceptionUtil.handException("saveImageFromBase64", e.toString());
                    CustomerErrorUtil.simpleUpload("SaveImageFromBase64Error",
                            "saveImageFromBase64",
                            e.getMessage(), e);
                } finally {
                    CloseableUtil.closeSilently(byteArrayInputStream);
                }

                // A failed copy or any caught exception returns null, which onPostExecute turns
                // into onFailed. Its exists() check also sends a returned file that has since
                // vanished to onFailed.
                return result ? file : null;
            }

            @Override
            public void onPostExecute(File file) {
                if (file != null && file.exists()) {
                    listener.onSuccess(file);
                } else {
                    listener.onFailed();
                }
            }
        }.execute(data);
    }

    /**
     * Uses the larger of the two rounded side ratios, and returns 1 when both sides already fit;
     * the result need not be a power of two. A 4000x3000 image with a 1000x1000 request gives
     * ratios 4 and 3, so 4. A 1500x900 image gives round(1.5)=2 and round(0.9)=1, so 2. options
     * must already hold outWidth and outHeight, as after a bounds-only decode. An exceeded request
     * side of zero divides to infinity, and Math.round then returns Integer.MAX_VALUE.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return inSampleSize;
    }

    /**
     * Each side falls back in this order: measured size, layout params, the ImageView max-size
     * field read by reflection, then the screen size. MATCH_PARENT (-1) and WRAP_CONTENT (-2) in
     * the params are not positive, so they fall through. So does a view not yet laid out, whose
     * getWidth is 0.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageViewSize = new ImageSize();

        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int width = imageView.getWidth();
        if (width <= 0 && params != null)
            width = params.width;
        if (width <= 0)
            width = getImageViewFieldValue(imageView, "mMaxWidth");
        if (width <= 0)
            width = displayMetrics.widthPixels;

        int height = imageView.getHeight();
        if (height <= 0 && params != null)
            height = params.height;
        if (height <= 0)
            height = getImageViewFieldValue(imageView, "mMaxHeight");
        if (height <= 0)
            height = displayMetrics.heightPixels;

        imageViewSize.width = width;
        imageViewSize.height = height;
        return imageViewSize;
    }


    /**
     * Plain holder for getImageViewSize's result; the fields are package-private, so only code in
     * this package can read them.
     */
    public static class ImageSize {
        int width;
        int height;
    }

    /**
     * Appends a fixed size-and-extension suffix, so "pic/abc" with BANNER becomes
     * "pic/abc.500x170.jpg". Every ImageType constant has a case, so the null return is reached
     * only by a constant without one. A null type throws NullPointerException at the switch.
     */
    public static String getRealImgUrl(String url, ImageType type) {
        switch (type) {
            case BANNER:
                return url + ".500x170.jpg";

            case CHANNEL:
                return url + ".156x156.jpg";
            case BOOTPAGE:
                return url + ".540x960.jpg";
            case BOX:
                return url + ".100x100.png";
            case TREASURE_BOX:
                return url + ".72x72.png";
            case AGENTAVATAR:
                return url + ".90x90.jpg";
            case TABITEMS:
                return url + ".70x70.jpg";
        }
        return null;

    }

    /**
     * Reads an int field declared on ImageView itself, so a field of the same name declared only
     * in a subclass is not found. Only values strictly between 0 and Integer.MAX_VALUE are
     * returned. An unlimited maximum of Integer.MAX_VALUE therefore comes back as 0, and
     * getImageViewSize moves on to the screen size.
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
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
     * Result callback for the save methods: URL saves accept a null listener, but Base64 saves
     * need a non-null one.
     */
    public interface SaveListener {
        void onSuccess(File file);

        void onFailed();
    }

    /**
     * Null or empty input returns null without decoding. Invalid Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here. Bytes that are not a decodable image
     * make BitmapFactory.decodeByteArray return null.
     */
    public static Bitmap getBitmapFromBase64(String base64Data) {
        // 去掉 data URI 前缀后再解码
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }

        byte[] bytes = Base64.decode(base64Data.replaceFirst("(?i)^data:image/[^;,]*;base64,", ""), Base64.DEFAULT);
        if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    /**
     * Catching Throwable also covers OutOfMemoryError; the stack trace is printed, and the method
     * returns null or a partly drawn bitmap. A drawable with no intrinsic size reports -1, so
     * createBitmap throws and null is returned.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        final int width = drawable.getIntrinsicWidth();
        final int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        try {
            // Non-opaque drawables get ARGB_8888 to keep alpha. Fully opaque ones get RGB_565,
            // which has no alpha channel and uses half the memory per pixel.
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw; otherwise the drawable draws into whatever bounds it
            // already had.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Picks the size suffix in getRealImgUrl; each constant maps to one fixed width x height and
     * file extension.
     */
    public enum ImageType {
        CHANNEL
        , BANNER
        , BOOTPAGE
        , BOX
        , TREASURE_BOX
        , AGENTAVATAR
        , TABITEMS
    }
}
