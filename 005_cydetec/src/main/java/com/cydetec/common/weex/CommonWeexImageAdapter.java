/*
 * Loads Weex image requests through LJImageLoader on the UI thread. It skips destroyed activities,
 * clears the image for an empty url, and loads only when the view's layout params give a positive
 * width and height.
 */
package com.cydetec.common.weex;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cydetec.imageloader2.loader.LJImageLoader;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

/**
 * description: 用于 WEEX 加载图片
 */
public class CommonWeexImageAdapter implements IWXImgLoaderAdapter {
    @Override
    public void setImage(final String url, final ImageView view, WXImageQuality quality, WXImageStrategy strategy) {

        // Checked before posting, so no work is queued for an activity that is already destroyed.
        if (view.getContext() instanceof Activity
                && ((Activity) view.getContext()).isDestroyed()) {
            return;
        }

        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(null);
                    return;
                }
                // MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero sizes fail this test, so such
                // views get no image.
                if (view.getLayoutParams().width > 0 && view.getLayoutParams().height > 0) {
                    LJImageLoader.with(view.getContext()).url(url).into(view);
                }
            }
        }, 0);
    }
}
