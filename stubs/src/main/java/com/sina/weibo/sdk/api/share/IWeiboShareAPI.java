// Stand-in for the Weibo SDK's IWeiboShareAPI (com.sina.weibo.sdk; the Weibo SDK is not served).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean sendRequest(Activity activity, BaseRequest request);

    /** Hands a response the Weibo client sent back (see WeiboShareSDK) to handler; false when intent holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
