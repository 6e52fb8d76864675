// Stand-in for ShareSDK's entry (cn.sharesdk.framework.ShareSDK; ShareSDK is not served): hands out
// the platforms by name; none has a client here (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

public class ShareSDK {
    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * The app key is ignored in this stub, whereas ShareSDK's initSDK uses it to register the app.
     */
    public static void initSDK(Context context, String appKey) {
        initSDK(context);
    }

    public static void stopSDK(Context context) {
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static void logDemoEvent(int event, Platform platform) {
    }

    public static Platform getPlatform(String name) {
        return getPlatform(sContext, name);
    }

    /** The platform of that name; null for an unknown name. */
    public static Platform getPlatform(Context context, String name) {
        if (Wechat.NAME.equals(name)) return new Wechat(context);
        if (WechatMoments.NAME.equals(name)) return new WechatMoments(context);
        if (QQ.NAME.equals(name)) return new QQ(context);
        if (QZone.NAME.equals(name)) return new QZone(context);
        if (SinaWeibo.NAME.equals(name)) return new SinaWeibo(context);
        if (TencentWeibo.NAME.equals(name)) return new TencentWeibo(context);
        if (Renren.NAME.equals(name)) return new Renren(context);
        if (YixinMoments.NAME.equals(name)) return new YixinMoments(context);
        if (ShortMessage.NAME.equals(name)) return new ShortMessage(context);
        return null;
    }
}
