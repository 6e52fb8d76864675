// Stand-in for the BaseActivity of Universal Image Loader's sample app (not part of the served
// library): an Activity holding the shared ImageLoader, set up with a default configuration when
// the app has not configured one.
package com.nostra13.universalimageloader;

import android.app.Activity;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class BaseActivity extends Activity {
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    /**
     * Tints the status bar with the drawable or colour resource res (API 19 and later); the content
     * starts below the tinted band.
     */
    protected void initStatusStyle(int res) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            com.readystatesoftware.systembartint.SystemBarTintManager tint =
                    new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            tint.setStatusBarTintEnabled(true);
            tint.setStatusBarTintResource(res);
            findViewById(android.R.id.content).setPadding(0, tint.getConfig().getStatusBarHeight(), 0, 0);
        }
    }
}
