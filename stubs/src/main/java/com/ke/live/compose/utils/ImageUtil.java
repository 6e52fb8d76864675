// Stand-in for com.ke.live.compose.utils.ImageUtil (the maker's live SDK, not served): loads with Glide.
package com.ke.live.compose.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public final class ImageUtil {
    private ImageUtil() {
    }

    public static void loadCenterCrop(Context context, String url, Drawable placeholder, Drawable error, ImageView view) {
        RequestOptions options = new RequestOptions().centerCrop().placeholder(placeholder).error(error);
        Glide.with(context).load(url).apply(options).into(view);
    }
}
