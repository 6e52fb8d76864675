/*
 * Hands a web card or a local image to the Weibo client through the Weibo share SDK and reports
 * the outcome as a toast. The static starters pack the content and a type code into the launching
 * intent. onCreate registers with the SDK, reads the type, builds a media object and passes it to
 * shareToWeibo. shareToWeibo picks a multi-message or a single-message request by the client's API
 * level. The client's answer comes back through onNewIntent into handleWeiboResponse, which calls
 * onResponse; onResponse shows a toast and finishes.
 */
package com.telreza.fxb.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.telreza.fxb.R;
import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.router2.annotation.Route;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

@Route("lianjiaatom://share/weibo")
public class ShareWeiboHandlerActivity extends Activity implements IWeiboHandler.Response {
    /**
     * Passed to createWeiboAPI in onCreate to identify this app to the Weibo SDK.
     */
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * Set in onCreate and reused by shareToWeibo and onNewIntent, so both rely on onCreate having
     * run first.
     */
    private IWeiboShareAPI mWeiboShareApi;

    /**
     * Stored under KEY_TYPE by the starters; onCreate reads the type with a default of -1, so an
     * intent without it matches neither type and takes the default branch.
     */
    private static final int TYPE_CARD = 0;

    private static final int TYPE_BITMAP = 1;

    /**
     * Extra keys written by the static starters and read back in onCreate; both sides must use the
     * same names.
     */
    private static final String KEY_TITLE = "title";

    private static final String KEY_DESCRIPTION = "description";

    private static final String KEY_URL = "url";

    private static final String KEY_THUMB_DATA = "thumb_data";

    private static final String KEY_BITMAP_PATH = "bitmap_path";

    private static final String KEY_TYPE = "type";


    //分享图片
    public static void sharePicture(Context context, String bitmapUrl) {
        // The path becomes the ImageObject's imagePath; an empty or null path makes onCreate
        // finish without sharing or showing a toast.
        Intent intent = new Intent(context, ShareWeiboHandlerActivity.class);
        intent.putExtra(KEY_BITMAP_PATH, bitmapUrl);
        intent.putExtra(KEY_TYPE, TYPE_BITMAP);
        context.startActivity(intent);
    }

    /**
     * The title is required: onCreate finishes without sharing if it is empty. A null or empty
     * thumbData is replaced by the bundled Weibo icon in getWebPageObject.
     */
    public static void shareWebCard(Context context, String title, String description, String actionUrl, byte[] thumbData) {
        Intent intent = new Intent(context, ShareWeiboHandlerActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_DESCRIPTION, description);
        intent.putExtra(KEY_URL, actionUrl);
        intent.putExtra(KEY_THUMB_DATA, thumbData);
        intent.putExtra(KEY_TYPE, TYPE_CARD);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建微博 SDK 接口实例
        mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, APP_KEY);

        // 注册到新浪微博
        if (!mWeiboShareApi.registerApp()) {
            ToastUtil.toast(LibConfig.getContext(), R.string.blog_register_failed);
            finish();
        } else {
            Intent intent = getIntent();
            // An intent with no KEY_TYPE yields -1, so onCreate takes the default branch.
            int type = intent.getIntExtra(KEY_TYPE, -1);
            switch (type) {
                case TYPE_CARD:
                    String title = intent.getStringExtra(KEY_TITLE);
                    if (!TextUtils.isEmpty(title)) {
                        byte[] thumbData = intent.getByteArrayExtra(KEY_THUMB_DATA);
                        String description = intent.getStringExtra(KEY_DESCRIPTION);
                        String url = intent.getStringExtra(KEY_URL);
                        shareToWeibo(this, getWebPageObject(title, description, url, thumbData));
                    } else {
                        finish();
                    }
                    break;
                case TYPE_BITMAP:
                    String imagePath = intent.getStringExtra(KEY_BITMAP_PATH);
                    if (!TextUtils.isEmpty(imagePath)) {
                        shareToWeibo(this, getImageObj(imagePath));
                    } else {
                        finish();
                    }
                    break;
                default:
                    // With no type, the intent is passed to the SDK only when the activity is
                    // being recreated from saved state; a fresh launch without a type does nothing
                    // here.
                    if (savedInstanceState != null) {
                        mWeiboShareApi.handleWeiboResponse(intent, this);
                    }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client delivers its result as a new intent; handleWeiboResponse parses it and
        // calls back onResponse on this activity.
        mWeiboShareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // 0 shows success, 1 shows cancel, and 2 shows failure with the SDK's errMsg appended.
            // Any other code shows no toast, but the activity still finishes below.
            switch (baseResp.errCode) {
                case 0:
                    ToastUtil.toast(LibConfig.getContext(), R.string.share_success);
                    break;
                case 1:
                    ToastUtil.toast(LibConfig.getContext(), R.string.share_cancel);
                    break;
                case 2:
                    ToastUtil.toast(LibConfig.getContext(), getString(R.string.share_failed) + "Error Message: " + baseResp.errMsg);
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes 500 ms after any activity result, whatever the request or result codes are.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Accepts any media object, not only text. If the client is missing or too old, or sendRequest
     * returns false, it shows a toast and finishes. On success the activity stays open until the
     * response or an activity result arrives.
     */
    private void shareToWeibo(Activity activity, BaseMediaObject textObject) {
        IWeiboShareAPI weiboShareAPI = mWeiboShareApi;
        if (weiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApiLevel = weiboShareAPI.getWeiboAppSupportAPI();
            // Clients reporting 10351 or higher get a WeiboMultiMessage request, and lower levels
            // get the single WeiboMessage form; both carry the same media object.
            if (supportApiLevel >= 10351) {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.mediaObject = textObject;
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The transaction id is the current time in milliseconds, as a string.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                // 向微博客户端分享
                if (!weiboShareAPI.sendRequest(activity, request)) {
                    ToastUtil.toast(LibConfig.getContext(), R.string.share_failed);
                    finish();
                }

            } else {
                WeiboMessage weiboMessage = new WeiboMessage();
                weiboMessage.mediaObject = textObject;
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                // 向微博客户端分享
                if (!weiboShareAPI.sendRequest(activity, request)) {
                    ToastUtil.toast(LibConfig.getContext(), R.string.share_failed);
                    finish();
                }
            }
        } else {
            ToastUtil.toast(LibConfig.getContext(), R.string.weibo_share_unsupported);
            finish();
        }
    }

    private WebpageObject getWebPageObject(String title, String description, String actionUrl, byte[] thumbData) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        // Null fields become empty strings. defaultText takes the raw title, which onCreate has
        // already checked is not empty.
        mediaObject.title = (title == null) ? "" : title;
        mediaObject.description = (description == null) ? "" : description;
        mediaObject.actionUrl = (actionUrl == null) ? "" : actionUrl;
        mediaObject.defaultText = title;
        if (thumbData != null && thumbData.length != 0) {
            mediaObject.thumbData = thumbData;
        } else {
            // Fallback thumbnail: the bundled Weibo icon is decoded and compressed by BitmapUtil
            // with the arguments 150 and 20.
            mediaObject.thumbData = BitmapUtil.compressBitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon_weibo), 150, 20);
        }
        return mediaObject;
    }

    private BaseMediaObject getImageObj(String imagePath) {
        ImageObject imageObject = new ImageObject();
        // Only the file path is set, not the image bytes.
        imageObject.imagePath = imagePath;
        return imageObject;
    }

}
