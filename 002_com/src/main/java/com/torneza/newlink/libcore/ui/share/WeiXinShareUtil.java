/*
 * Builds WeChat share messages for text, local images, web pages and mini-programs and sends them
 * through the WeChat open SDK. Each public method fills a WXMediaMessage with the matching media
 * object, title, description and thumbnail bytes. It then calls shareToWechat, which checks that
 * WeChat is installed, registers APP_ID and sends the request to either the chat scene or the
 * moments scene. The String-logo overload of shareWebpageToWechat first loads the logo
 * asynchronously behind a progress dialog and then delegates to the Bitmap overload.
 */
package com.torneza.newlink.libcore.ui.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.torneza.im.wxapi.WXEntryActivity;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.view.MyProgressBar;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.base.BitmapUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class WeiXinShareUtil {
    /**
     * Byte ceiling for the compressed image data: 512 × 1024 = 524288 bytes.
     */
    public static final int IMAGE_SIZE_LIMIT = 512 * 1024;
    /**
     * 微信开放平台申请的ID，按当前APP区分
     */
    public static String APP_ID;

    static {
        // APP_ID is fixed at class load; DEYOU is checked before isFjhApp, so DEYOU takes
        // priority.
        CurrentAppConfig.CurrentApp currentApp = CurrentAppConfig.getCurrentApp();
        if (CurrentAppConfig.CurrentApp.DEYOU == currentApp) {
            APP_ID = "YOUR_WECHAT_APP_ID_DEYOU";
        } else if (CurrentAppConfig.isFjhApp()) {
            APP_ID = "YOUR_WECHAT_APP_ID_FJH";
        } else {
            APP_ID = "YOUR_WECHAT_APP_ID";
        }
    }

    /**
     * 微信分享文本信息
     *
     * @param context 上下文
     * @param text    分享的文本信息
     */
    public static void shareTextToWechat(Context context, String text, boolean toFriendCircle) {
        // Empty or null text returns without sending anything or showing a message.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = textObject;
        wxMediaMessage.description = text;

        shareToWechat(context, "text", wxMediaMessage, toFriendCircle);
    }

    /**
     * 微信分享图片
     *
     * @param context 上下文
     * @param imgPath 图片本地地址
     */
    public static boolean shareImgToWechat(Context context, String imgPath, boolean toFriendCircle) {
        // Returns false without sending for a null path, a missing file, or a file BitmapFactory
        // cannot decode.
        if (imgPath == null) {
            return false;
        }
        File file = new File(imgPath);
        if (!file.exists()) {
            return false;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imgPath);
        // 逐步降低质量压缩图片，直到小于 512KB
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        if (bmp != null) {
            ByteArrayOutputStream baos = null;
            // Tries JPEG qualities 100, 90, 80, 70, 60 and 50 and keeps the first result under
            // IMAGE_SIZE_LIMIT; an image that encodes to 600 KB at 100 and 480 KB at 90 stops at
            // 90 and keeps those bytes.
            for (int i = 100; i >= 50; i -= 10) {
                baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, i, baos);
                imageObject.imageData = baos.toByteArray();
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An oversize result is cleared, so if every quality stays too large, imageData is
                // null after the loop.
                if (imageObject.imageData != null && imageObject.imageData.length >= IMAGE_SIZE_LIMIT) {
                    imageObject.imageData = null;
                } else {
                    break;
                }
            }

            // When no quality fits the limit, the message carries only the file path.
            if (imageObject.imageData == null) {
                imageObject.setImagePath(imgPath);
            }


            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = imageObject;
            // The thumbnail is read from the same file through BitmapUtil with the arguments 150
            // and 20, and that thumbnail bitmap is recycled once its bytes are taken.
            Bitmap thumb = BitmapUtil.getBitmapFromFile(imgPath, 150);
            if (thumb != null) {
                mediaMessage.thumbData = BitmapUtil.compressBitmapToBytes(thumb, 150, 20);
                if (thumb != null) {
                    thumb.recycle();
                }
            }
            // The return value reports whether WeChat accepted the request; it is false when
            // WeChat is not installed.
            return shareToWechat(context, "img", mediaMessage, toFriendCircle);
        }
        return false;
    }

    /**
     * 微信分享网页
     *
     * @param context     上下文
     * @param url         网页地址
     * @param title       标题
     * @param description 描述
     * @param logo        缩略图 只做缩放处理
     */

    public static void shareWebpageToWechat(Context context, String url, String title, String description, Bitmap logo, boolean toFriendCircle) {
        shareWebpageToWechat(context, url, title, description, logo, null, null, toFriendCircle);
    }

    /**
     * Returns silently when the mini-program id or path is empty; otherwise it always sends to a
     * chat, never to moments.
     */
    public static void shareMiniProgramToWechat(Context context, String webPageUrl, String title, String userName, String path) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path)) {
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webPageUrl; // 兼容低版本的网页链接
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        miniProgramObj.withShareTicket = false;//不携带shareTicket
        // The mini-program type follows UriConfig.isDebug rather than a parameter.
        if (UriConfig.isDebug()) {
            miniProgramObj.miniprogramType = 2;// 正式版:0，测试版:1，体验版:2
        } else {
            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2

        }

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        // The description repeats the title, because this method takes no separate description.
        msg.description = title;               // 小程序消息desc

        // The cover is always the album_default drawable, compressed through BitmapUtil.
        msg.thumbData = BitmapUtil.compressBitmapToBytes(BitmapFactory.decodeResource(context.getResources(), R.drawable.album_default), 150, 20); // 小程序消息封面图片

        shareToWechat(context, "webpage", msg, false);
    }

    public static void shareWebpageToWechat(Context context, String url, String title, String description, Bitmap logo, String miniProgramId, String miniProgramPath, boolean toFriendCircle) {
        // An empty URL returns before any message is built, even for mini-program shares.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        WXMediaMessage mediaMessage;
        // A mini-program card needs both a non-empty id and a non-empty path; if either is
        // missing, the URL is shared as an ordinary web page.
        if (!TextUtils.isEmpty(miniProgramId) && !TextUtils.isEmpty(miniProgramPath)) {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
            miniProgramObj.userName = miniProgramId;     // 小程序原始id
            miniProgramObj.path = miniProgramPath;            //小程序页面路径
            miniProgramObj.withShareTicket = false;//不携带shareTicket
            if (UriConfig.isDebug()) {
                miniProgramObj.miniprogramType = 2;// 正式版:0，测试版:1，体验版:2
            } else {
                miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2

            }
            mediaMessage = new WXMediaMessage(miniProgramObj);
        } else {
            WXWebpageObject webGFpage = new WXWebpageObject();
            webGFpage.webpageUrl = url;
            mediaMessage = new WXMediaMessage(webGFpage);
        }
        mediaMessage.title = title;
        mediaMessage.description = description;

        // A null logo, including a failed load in the String overload, falls back to the
        // album_default drawable.
        Bitmap logo2 = logo != null ? logo : BitmapFactory.decodeResource(context.getResources(), R.drawable.album_default);
        mediaMessage.thumbData = BitmapUtil.compressBitmapToBytes(logo2, 150, 20);
        shareToWechat(context, "webpage", mediaMessage, toFriendCircle);
    }

    /**
     * Creates a fresh IWXAPI from the application context on every call.
     */
    private static boolean shareToWechat(Context context, String type, WXMediaMessage wxMediaMessage, boolean toFriendCircle) {
        String appID = APP_ID;
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appID, true);
        if (api.isWXAppInstalled()) {
            api.registerApp(appID);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction(type);
            req.message = wxMediaMessage;
            req.scene = toFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean flag = api.sendReq(req);
            // The channel is recorded in WXEntryActivity.sChannel only when sendReq returns true;
            // a failed send leaves the previous value.
            if (flag) {
                // 分享渠道: 1 朋友圈, 0 微信好友
                WXEntryActivity.sChannel = toFriendCircle ? 1 : 0;
            }
            return flag;
        }
        // Reached only when WeChat is not installed; the user sees a toast and the caller gets
        // false.
        ToastUtil.toast(LibConfig.getContext(), R.string.uninstall_wechat);
        return false;
    }

    /**
     * 构造一个用于标识的事物的唯一的字符串
     *
     * @param type 分享网页传: webpage 文字传: text
     */
    private static String buildTransaction(final String type) {
        // Builds the transaction id as the type followed by the current time in milliseconds, so
        // ids from separate calls usually differ; a null type gives just the millisecond value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 微信分享网页
     *
     * @param context     上下文
     * @param url         网页地址
     * @param title       标题
     * @param description 描述
     * @param logoUrl        缩略图 只做缩放处理
     */
    public static void shareWebpageToWechat(Context context, String url, String title, String description, String logoUrl, boolean toFriendCircle) {
        // String-logo variant without mini-program fields; the logo URL is loaded before sending.
        shareWebpageToWechat(context, url, title, description, logoUrl, null, null, toFriendCircle);
    }

    public static void shareWebpageToWechat(final Context context, final String url, final String title, final String description, final String logoUrl, final String miniProgramId, final String miniProgramPath, final boolean toFriendCircle) {
        // The (Bitmap) cast selects the Bitmap overload; an uncast null would match both
        // eight-argument overloads and would not compile.
        if(TextUtils.isEmpty(logoUrl)){
            shareWebpageToWechat(context,url,title,description, (Bitmap)null,miniProgramId,miniProgramPath,toFriendCircle);
        }else{
            // The progress dialog stays up until the image loader calls back, and both callbacks
            // dismiss it before sharing.
            final Dialog progressDialog = new MyProgressBar(context);
            progressDialog.show();
            LJImageLoader.with(context.getApplicationContext())
                    .url(  logoUrl)
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            progressDialog.dismiss();
                            shareWebpageToWechat(context,url,title,description,bitmap,miniProgramId,miniProgramPath,toFriendCircle);
                        }

                        @Override
                        public void onFail() {
                            progressDialog.dismiss();
                            // A failed logo load still shares, using the default drawable as the
                            // thumbnail.
                            shareWebpageToWechat(context,url,title,description, (Bitmap)null,miniProgramId,miniProgramPath,toFriendCircle);
                        }
                    });
        }

    }
}
