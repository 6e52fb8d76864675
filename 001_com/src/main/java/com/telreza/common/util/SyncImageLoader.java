package com.telreza.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads list pictures on a background thread, keeps them in memory and in the folder set by
 * setFilePath, and reports each on the main thread. While locked (a list is flinging) no new
 * load starts; setLoadLimit keeps loads to the rows on screen.
 */
public class SyncImageLoader {

	public interface OnImageLoadListener {
		void onImageLoad(Integer t, Drawable drawable);

		void onError(Integer t);
	}

	private final Object lock = new Object();
	private volatile boolean mAllowLoad = true;
	private volatile boolean firstLoad = true;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	private String filePath = F.CACHE_PATH;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private final HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public void setFilePath(String path) {
		filePath = path;
	}

	public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
		if (startLoadLimit > stopLoadLimit) {
			return;
		}
		mStartLoadLimit = startLoadLimit;
		mStopLoadLimit = stopLoadLimit;
	}

	public void restore() {
		mAllowLoad = true;
		firstLoad = true;
	}

	public void lock() {
		mAllowLoad = false;
		firstLoad = false;
	}

	public void unlock() {
		mAllowLoad = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void loadImage(final Integer t, final String imageUrl, final OnImageLoadListener listener) {
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				if (!mAllowLoad) {
					synchronized (lock) {
						try {
							if (!mAllowLoad) {
								lock.wait();
							}
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				if (mAllowLoad && firstLoad) {
					loadImage(imageUrl, t, listener);
				} else if (mAllowLoad && t <= mStopLoadLimit && t >= mStartLoadLimit) {
					loadImage(imageUrl, t, listener);
				}
			}
		});
	}

	private void loadImage(final String url, final Integer t, final OnImageLoadListener listener) {
		SoftReference<Drawable> ref;
		synchronized (imageCache) {
			ref = imageCache.get(url);
		}
		final Drawable cached = ref == null ? null : ref.get();
		if (cached != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mAllowLoad) {
						listener.onImageLoad(t, cached);
					}
				}
			});
			return;
		}
		try {
			final Drawable d = loadImageFromUrl(url);
			if (d != null) {
				synchronized (imageCache) {
					imageCache.put(url, new SoftReference<Drawable>(d));
				}
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (d == null) {
						listener.onError(t);
					} else if (mAllowLoad) {
						listener.onImageLoad(t, d);
					}
				}
			});
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(t);
				}
			});
		}
	}

	/** The picture from the folder if it is there, else downloaded into it. */
	private Drawable loadImageFromUrl(String url) throws Exception {
		File file = new File(filePath + F.ConvertNetFileNameToNativeFileName(url));
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			OutputStream out = null;
			boolean done = false;
			try {
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
				done = true;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} finally {
					if (!done) {
						file.delete();
					}
					in.close();
				}
			}
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		return bitmap == null ? null : new BitmapDrawable(null, bitmap);
	}
}
