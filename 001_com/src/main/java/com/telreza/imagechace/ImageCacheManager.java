/*
 * Wraps one Universal Image Loader instance held in static fields and set up lazily on the first
 * load call, using the application context, a frequency-limited memory cache and an unlimited disk
 * cache in DirConfig's image folder. Callers load images in three ways: synchronous Bitmap loads
 * with an optional target size, asynchronous display into an ImageView, and decoding a local file
 * on a thread the caller supplies through a Handler. Cache clearing runs as a Job on JobManager
 * and reports back through a listener.
 */
package com.telreza.imagechace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.telreza.app.PushApplication;
import com.telreza.common.util.L;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;

import java.io.File;

public class ImageCacheManager {

	private static final String TAG = "ImageManager";
	/**
	 * Fallback options used whenever a caller passes none; it stays null until init runs.
	 */
	private static ImageDisplayOption mDefaultDisplayOption;

	private static ImageLoader mImageLoader;
	private static ImageLoaderConfiguration mImageLoaderConfiguration;

	// -----缓存机制公共方面参数------
	private static final int MAX_MEM_CACEH_SIZE = 20 * 1024 * 1024; // 20M
	private static final int MAX_MEM_DISC_SIZE = 50 * 1024 * 1024; // 50M
	private static final int THREAD_PRIORITY = 4;
	private static final int THREAD_POOL_SIZE = 5;

	/**
	 * 默认初始化
	 * 
	 * @param context
	 */
	private static void init(Context context) {
		init(context, null);
	}

	/**
	 * 初始化ImageLoader相关參數
	 * 
	 * @param context
	 */
	private static void init(Context context, ImageDisplayOption imageOption) {
		// Setup runs only while the loader is null, so an option passed to a later call changes
		// nothing.
		if (mImageLoader == null) {
			if (imageOption == null) {
				mDefaultDisplayOption = new ImageDisplayOption.Builder()
						.setCacheInMemory(true).setCacheOnDisc(true).build();
			} else {
				mDefaultDisplayOption = imageOption;
			}

			// The memory cache gets 8% of the heap, capped at 20 MB; a 128 MB heap gives 10737418
			// bytes, and a 512 MB heap gives 42949673, which is capped to 20971520.
			int cacheSize = (int) Math.min(
					Math.round(0.08 * Runtime.getRuntime().maxMemory()),
					MAX_MEM_CACEH_SIZE);
			L.d(TAG, "cache size is: " + cacheSize);

			// 设置缓存策略
			mImageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
					context)
					.threadPoolSize(THREAD_POOL_SIZE)
					.threadPriority(THREAD_PRIORITY)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(
							new UsingFreqLimitedMemoryCache(cacheSize)) // 设置可用最大缓存空间，单位：字节
					.discCache(
							new UnlimitedDiscCache(new File(
									DirConfig.imageCacheDir))) // 自定义缓存存放路径
					.defaultDisplayImageOptions(
							mDefaultDisplayOption.displayImageOptions)
					.build();
			
			// The library's loader is a process-wide singleton, so this configuration applies to
			// every later load made through it.
			mImageLoader = ImageLoader.getInstance();
			mImageLoader.init(mImageLoaderConfiguration);
		}
	}

	// --------------------------- 以下为单例模式获取图片接口 --------------------------------

	/**
	 * 同步加载图片
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @return
	 */
	public static Bitmap loadImageSync(String imageUrl) {
		if (mImageLoader == null) {
			init(PushApplication.getInstance());
		}
		return mImageLoader.loadImageSync(imageUrl);

	}

	/**
	 * 同步加载图片
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param width
	 *            指定的图片宽度
	 * @param height
	 *            指定的图片高度
	 * @return 返回一张Bitmap
	 */
	public static Bitmap loadImageSync(String imageUrl, int width, int height) {
		if (mImageLoader == null) {
			init(PushApplication.getInstance());
		}
		return loadImageSync(imageUrl, width, height, null);
	}

	public static Bitmap loadImageSync(String imageUrl, int width, int height,
			ImageDisplayOption imageOption) {
		if (mImageLoader == null) {
			init(PushApplication.getInstance());
		}
		ImageSize targetSize = new ImageSize(width, height);
		Bitmap bitmap = null;
		// A null option falls back to the default built in init; the target size lets the loader
		// decode a smaller bitmap instead of the full image.
		if (imageOption == null) {
			bitmap = mImageLoader.loadImageSync(imageUrl, targetSize,
					mDefaultDisplayOption.displayImageOptions);
		} else {
			bitmap = mImageLoader.loadImageSync(imageUrl, targetSize,
					imageOption.displayImageOptions);
		}

		return bitmap;

	}

	/**
	 * 加载图片
	 * 
	 * @param uri
	 *            图片网络URL
	 * @param imageView
	 *            显示图片容器
	 */
	public static void displayImage(String uri, ImageView imageView) {
		// The default may still be null before the first init; the overload below initializes
		// first and then substitutes the freshly built default.
		displayImage(uri, imageView, mDefaultDisplayOption);
	}

	/**
	 * 异步加载图片
	 * 
	 * @param uri
	 *            图片URL
	 * @param imageView
	 *            显示图片容器
	 * @param imageOption
	 *            图片相关配置
	 */
	public static void displayImage(String uri, ImageView imageView,
			ImageDisplayOption imageOption) {
		try {
			if (mImageLoader == null) {
				init(PushApplication.getInstance());
			}

			ImageDisplayOption options = imageOption == null ? mDefaultDisplayOption : imageOption;
			ImageViewAware imageAware = new ImageViewAware(imageView);
			// 1080x1920 is the bound passed for working out the target size when the view cannot
			// give its own.
			ImageSize screensize = new ImageSize(1080, 1920);
			ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imageAware, screensize);
			// A positive size lets the load start at once; otherwise the load is posted to run
			// after the view's pending layout.
			if (targetSize.getWidth() > 0
					&& targetSize.getHeight() > 0) {
				mImageLoader.displayImage(uri, imageAware,options.displayImageOptions);

			} else {

				// 视图尺寸未知时，等视图布局后再加载
				imageView.post(new Runnable() {

					@Override
					public void run() {
						int w = targetSize.getWidth();
						int h = targetSize.getHeight();
						// Runs on the UI thread after layout, when the wrapped view can report its
						// real size.
						mImageLoader.displayImage(uri, imageAware,
								options.displayImageOptions);

					}
				});
			}

		} catch (Exception e) {
			// Any exception is logged and swallowed, so a bad URL never reaches the caller.
			Log.i("image", "img_url_error ------------------------------------");
			Log.i("image", Log.getStackTraceString(e));
		}
	}

	/**
	 * 在Worker线程中解码本地图片文件
	 * @param fileName 图片文件路径
	 * @param handler  Worker线程的Handler
	 * @param listener 返回接口回调
	 */
	public static void displayImage(final String fileName,Handler handler,final ImageLoadListener listener){
		// A null or empty path posts nothing, and the listener is never called.
		if (fileName != null && !fileName.isEmpty()) {
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// BitmapFactory returns null for a file it cannot decode, so the listener must
				// handle a null bitmap.
				Bitmap bmp = BitmapFactory.decodeFile(fileName);
				listener.onImageLoaded(fileName, bmp);
			}
		});
		}
	}
	
	/**
	 * 图片加载回调接口
	 * 
	 */
	public interface ImageLoadListener {
		void onImageLoaded(String fileName,Bitmap bmp);
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache(final CacheClearListener  cacheClearListener){
		
		Job clear = new Job() {
			
			@Override
			protected void run() {
				// With a null listener the job deletes nothing.
				if(cacheClearListener!=null){
					File cacheDirFile = new File(DirConfig.imageCacheDir);
					if (cacheDirFile != null) {
                        try {
                            if (cacheDirFile.exists()) {
                                // Only plain files at the top level are deleted; subfolders and
                                // their contents stay, and listFiles returns null if the folder
                                // cannot be read.
                                File caches[] = cacheDirFile.listFiles();
                                if (caches != null) {
                                    for (File cacheFile : caches) {
                                        if (cacheFile.exists() && cacheFile.isFile()) {
                                            cacheFile.delete();
                                        }
                                    }
                                }
                            }
                            // Success is reported whatever each delete returned; onFail is called
                            // only when an exception is thrown.
                            cacheClearListener.onSuccess();
                        } catch (Exception e){
                            cacheClearListener.onFail();
                        }
                    }

				}
				
			}
		};
		// Clearing runs on the shared job pool, so both listener callbacks arrive on a worker
		// thread.
		JobManager.submit(clear);
	}
	
	/**
	 * 清空缓存监听
	 *
	 */
	public interface CacheClearListener{
		/**
		 * 清空成功
		 */
		void onSuccess();
		/**
		 * 清空失败
		 */
		void onFail();
	}
	
}
