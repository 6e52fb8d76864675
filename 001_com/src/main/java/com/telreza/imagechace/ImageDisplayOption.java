/*
 * Holds one set of the library's display options, built through a fluent Builder whose defaults
 * cache in memory and on disk, show no placeholder, and use the library's default displayer.
 * ImageCacheManager reads the built options straight from the package-private field.
 */
package com.telreza.imagechace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public class ImageDisplayOption {

	DisplayImageOptions displayImageOptions;

	private ImageDisplayOption(Builder builder) {
		// One resource serves both the empty-URI and the failure image; 0 leaves no placeholder.
		// RGB_565 takes 2 bytes per pixel, so a 1080x1920 image needs 4147200 bytes instead of
		// 8294400 with ARGB_8888.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(builder.imageResForDefault)
				.showImageOnFail(builder.imageResForDefault)
				.showImageOnLoading(builder.imageResOnLoading)
				.cacheInMemory(builder.cacheInMemory)
				.cacheOnDisc(builder.cacheOnDisc)
				.decodingOptions(builder.decodingOptions)
				.displayer(builder.bitmapDisplayer)
				.bitmapConfig(Bitmap.Config.RGB_565) //返回图片的配置
				.build();
		
	}

	public static class Builder {
		private int imageResOnLoading = 0;
		private int imageResForDefault = 0;
		private boolean cacheInMemory = true;
		private boolean cacheOnDisc = true;
		/**
		 * Each builder gets its own decode options object unless setDecodeOption replaces it.
		 */
		private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
		private BitmapDisplayer bitmapDisplayer = DefaultConfigurationFactory
				.createBitmapDisplayer();

		public Builder() {

		}
        //设置图片加载完之前显示的图片，不指定显示空图片
		public Builder setLoadingImageResId(int srcId) {
			this.imageResOnLoading = srcId;
			return this;
		}

		//设置默认图片
		public Builder setDefaultImageResId(int srcId) {
			this.imageResForDefault = srcId;
			return this;
		}

		//设置是否缓存到内存中
		public Builder setCacheInMemory(boolean cacheInMem) {
			this.cacheInMemory = cacheInMem;
			return this;
		}

		//设置是否缓存到硬盘
		public Builder setCacheOnDisc(boolean cacheOnDisc) {
			this.cacheOnDisc = cacheOnDisc;
			return this;
		}

		//设置解码参数
		public Builder setDecodeOption(BitmapFactory.Options decodeOption) {
			this.decodingOptions = decodeOption;
			return this;
		}
        //设置图像显示参数
		public Builder setBitmapDisplayer(BitmapDisplayer bitmapDisplayer) {
			this.bitmapDisplayer = bitmapDisplayer;
			return this;
		}

		public ImageDisplayOption build() {
			return new ImageDisplayOption(this);
		}
	}

}
