// Stand-in for ShareSDK's YixinMoments platform (cn.sharesdk.yixin.moments.YixinMoments; ShareSDK is not served). See Platform.
package cn.sharesdk.yixin.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class YixinMoments extends Platform {
    public static final String NAME = "YixinMoments";

    public YixinMoments(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
