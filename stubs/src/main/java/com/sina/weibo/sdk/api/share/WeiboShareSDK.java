// Stand-in for the Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk; not served). No Weibo client is
// installed here: registering works, the client supports no API, and a response comes only as an intent
// with the extras _weibo_resp_errcode, _weibo_resp_errstr, _weibo_transaction.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WeiboShareSDK {
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    public static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return !TextUtils.isEmpty(appKey);
            }

            @Override
            public boolean isWeiboAppInstalled() {
                // Fixed false in this stub, unlike the Weibo SDK, which checks whether the Weibo
                // client is installed on the device.
                return false;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return false;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return -1;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                // Nothing is sent in this stub, unlike the Weibo SDK, which hands the request to
                // the Weibo client.
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse resp = new BaseResponse();
                resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
                resp.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(resp);
                return true;
            }
        };
    }
}
