/*
 * Shares a web card or an image to Sina Weibo through the Weibo SDK and reports the outcome to
 * ShareManager's listeners. Callers use the static shareWebCard or sharePicture, which pack extras
 * into an Intent and start this activity. onCreate registers the app with the SDK, reads KEY_TYPE,
 * builds a WebpageObject or ImageObject and hands it to shareToWeibo. The Weibo client's reply
 * comes back through onNewIntent, where handleWeiboResponse leads to onResponse, which reports
 * through onShareResult and finishes. mShareSuccUrl is read in onCreate and must be set before any
 * success report, since onShareResult passes it to the listeners.
 */
package com.cydetec.alliance.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.alliance.share.MultiAppHelper;
import com.cydetec.alliance.share.R;
import com.cydetec.alliance.share.ShareManager;
import com.cydetec.alliance.share.util.BitmapUtil;
import com.cydetec.alliance.share.util.BitmapUtils;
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

import java.util.ArrayList;

@Route({
        ShareWeiboHandlerActivity.ROUTER_URI_FOR_ALLIANCE,
        ShareWeiboHandlerActivity.ROUTER_URI_FOR_LINK
})
public class ShareWeiboHandlerActivity extends Activity implements IWeiboHandler.Response {

    public static final String ROUTER_URI_FOR_ALLIANCE = "lianjiaalliance://main/shareWeibo";
    public static final String ROUTER_URI_FOR_LINK = "lianjialink://main/shareWeibo";

    // Extra keys shared by the static starters and onCreate; if a key changes on only one side,
    // onCreate reads null or the default value.
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_THUMB_DATA = "thumb_data";
    public static final String KEY_URL = "url";
    public static final String KEY_TYPE = "type";
    public static final String KEY_BITMAP_PATH = "bitmap_path";
    public static final String KEY_SUCC_URL = "share_success_url";

    // Values stored under KEY_TYPE that pick the branch in onCreate; a missing type reads as -1
    // and takes the default branch.
    public static final int TYPE_CARD = 0;
    public static final int TYPE_BITMAP = 1;

    /**
     * 用来存储分享成功后所需要上报的url传递
     */
    private ArrayList<String> mShareSuccUrl;

    /**
     * 微博微博分享接口实例
     */
    private IWeiboShareAPI mWeiboShareApi;

    /**
     * 分享网页
     *
     * @param context
     * @param title
     * @param description
     * @param url
     * @param thumbData
     * @param shareSuccUrl
     */
    public static void shareWebCard(Context context, String title,
                                    String description, String url,
                                    byte[] thumbData,
                                    ArrayList<String> shareSuccUrl) {
        // thumbData may be null or empty, in which case getWebPageObject substitutes a default
        // thumbnail.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_DESCRIPTION, description);
        bundle.putString(KEY_URL, url);
        bundle.putByteArray(KEY_THUMB_DATA, thumbData);
        bundle.putInt(KEY_TYPE, TYPE_CARD);
        //保存上来的分享成功的url
        bundle.putStringArrayList(KEY_SUCC_URL, shareSuccUrl);
        Intent intent = new Intent(context, ShareWeiboHandlerActivity.class);
        intent.putExtras(bundle);
        // Needed because context may be an Application or a Service, and starting an activity from
        // a non-activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 分享图片
     *
     * @param context
     * @param bitmapPath
     * @param shareSuccUrl
     */
    public static void sharePicture(Context context, String bitmapPath,
                                    ArrayList<String> shareSuccUrl) {
        // An empty bitmapPath makes onCreate finish without sending anything.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_BITMAP_PATH, bitmapPath);
        bundle.putInt(KEY_TYPE, TYPE_BITMAP);
        //保存上来的分享成功的url
        bundle.putStringArrayList(KEY_SUCC_URL, shareSuccUrl);
        Intent intent = new Intent(context, ShareWeiboHandlerActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取微博分享API实例
        mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, MultiAppHelper.getWeiboKey(this));

        //注册微博至新浪微博 sdk
        boolean registerValue = mWeiboShareApi.registerApp();

        //注册失败则回报分享失败并关闭页面
        if (!registerValue) {
            // Reports failure before mShareSuccUrl is read; onShareResult only uses that list on
            // success.
            onShareResult(4, false);
            Toast.makeText(this, R.string.share_blog_register_failed, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        Intent intent = getIntent();
        //获取分享成功的url
        mShareSuccUrl = intent.getStringArrayListExtra(KEY_SUCC_URL);

        //获取分享的类型
        int type = intent.getIntExtra(KEY_TYPE, -1);
        switch (type) {
            case TYPE_CARD: {
                //获取分享的标题
                String title = intent.getStringExtra(KEY_TITLE);
                // With an empty title no request is sent and the page closes. The same holds for
                // an empty bitmap path below.
                if (!TextUtils.isEmpty(title)) {
                    //获取分享ICON的二进制数据流
                    byte[] thumb = intent.getByteArrayExtra(KEY_THUMB_DATA);
                    //分享内容组装(分享标题，分享描述，分享的URL，分享图标二进制数据)
                    WebpageObject webPageObject = getWebPageObject(title,
                            intent.getStringExtra(KEY_DESCRIPTION),
                            intent.getStringExtra(KEY_URL),
                            thumb);
                    //调用分享微博接口，分享URL
                    shareToWeibo(this, webPageObject);
                } else {
                    finish();
                }
                break;
            }
            case TYPE_BITMAP: {
                String bitmapPath = intent.getStringExtra(KEY_BITMAP_PATH);
                if (!TextUtils.isEmpty(bitmapPath)) {
                    //调用分享微博接口，分享图片
                    shareToWeibo(this, getImageObj(bitmapPath));
                } else {
                    finish();
                }
                break;
            }
            default: {
                // With no known type and no saved state, nothing is sent and the activity does not
                // finish here. It waits for a later intent or result.
                if (savedInstanceState != null) {
                    //当 Activity 被系统杀死时候的恢复处理机制
                    mWeiboShareApi.handleWeiboResponse(intent, this);
                }
                break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns to this activity with a new intent. Passing this as the handler
        // lets the SDK deliver the parsed result to onResponse.
        super.onNewIntent(intent);

        //处理微博客户端返回的分享结果
        mWeiboShareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Codes 0, 1 and 2 map to success, cancel and failure, and only 0 reaches the
            // listeners as a success. A null response or any other code skips onShareResult, so
            // removeTransientStateListener is not called on that path, yet the page still closes.
            switch (baseResponse.errCode) {
                case 0: {
                    onShareResult(4, true);
                    Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
                    break;
                }
                case 1: {
                    onShareResult(4, false);
                    Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_LONG).show();
                    break;
                }
                case 2: {
                    onShareResult(4, false);
                    Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the page half a second after any activity result, whatever the request or result
        // code. The no-argument Handler posts to the looper of the thread this callback runs on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * 调用分享微博接口分享
     *
     * @param activity
     * @param baseMediaObject
     */
    private void shareToWeibo(Activity activity, BaseMediaObject baseMediaObject) {
        IWeiboShareAPI iWeiboShareAPI = mWeiboShareApi;

        //判断微博客户端是否支持该接口
        if (iWeiboShareAPI.isWeiboAppSupportAPI()) {

            //判断微博版本 支持微博多消息 >= 10351
            if (iWeiboShareAPI.getWeiboAppSupportAPI() >= 10351) {

                //微博分享多数据接口
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.mediaObject = baseMediaObject;
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();

                // The current time in milliseconds, as text, is the request's transaction id; the
                // single-message branch below builds its id the same way.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;

                // After a successful send the activity stays open and waits for the client's reply
                // in onNewIntent; only a refused send fails here.
                if (!iWeiboShareAPI.sendRequest(activity, request)) {
                    //发送失败
                    onShareResult(4, false);
                    Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

            } else {

                //微博分享单数据接口
                WeiboMessage weiboMessage = new WeiboMessage();
                weiboMessage.mediaObject = baseMediaObject;
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = weiboMessage;
                if (!iWeiboShareAPI.sendRequest(activity, request)) {
                    onShareResult(4, false);
                    Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

            }

        } else {

            //微博客户端不支持分享接口，提示
            onShareResult(4, false);
            Toast.makeText(this, R.string.share_weibo_share_unsupported, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * 创建新浪微博分享链接内容
     *
     * @param title
     * @param description
     * @param url
     * @param thumData    二进制数据格式
     * @return
     */
    private WebpageObject getWebPageObject(String title, String description, String url, byte[] thumData) {
        // A null title, description or url becomes an empty string. defaultText takes the title as
        // it is, which onCreate has already checked is non-empty.
        WebpageObject webObject = new WebpageObject();
        //唯一标识
        webObject.identify = Utility.generateGUID();
        //标题
        webObject.title = title == null ? "" : title;
        //简单描述
        webObject.description = description == null ? "" : description;
        //URL
        webObject.actionUrl = url == null ? "" : url;
        //默认文本
        webObject.defaultText = title;
        //二进制数据
        if (thumData != null && thumData.length != 0) {
            //设置分享图标二进制
            webObject.thumbData = thumData;
        } else {//设置默认图标二进制数据
            // Without a usable thumbnail, the default one is scaled to at most 150 and
            // recompressed toward a 20 KB JPEG limit. It can still end up larger if quality 0 is
            // not small enough, and it is empty if scaling returns null.
            webObject.thumbData = BitmapUtils.compressBitmapToBytes(BitmapUtil.getDefThumb(getApplicationContext()), 150, 20);
        }
        return webObject;
    }

    /**
     * 分享图片需要用到
     *
     * @param bitmapPath
     * @return
     */
    private BaseMediaObject getImageObj(String bitmapPath) {
        ImageObject imageObject = new ImageObject();
        // Passes the image by file path only; no bitmap data is loaded here.
        imageObject.imagePath = bitmapPath;
        return imageObject;
    }

    /**
     * 新浪微博最终分享结果的回调
     *
     * @param type
     * @param success
     */
    private void onShareResult(int type, boolean success) {
        // On success the persistent listener and then the transient one each receive the type and
        // mShareSuccUrl, which is null if the caller passed no list.
        if (success) {
            if (ShareManager.getInstance().getStateListener() != null) {
                ShareManager.getInstance().getStateListener().onShareSucc(type, mShareSuccUrl);
            }
            //将分享成功的url交给临时监听器
            if (ShareManager.getInstance().getTransientStateListener() != null) {
                ShareManager.getInstance().getTransientStateListener().onShareSucc(type, mShareSuccUrl);
            }
        }
        // removeTransientStateListener runs after every reported result, whether success or
        // failure.
        ShareManager.getInstance().removeTransientStateListener();
    }

}
