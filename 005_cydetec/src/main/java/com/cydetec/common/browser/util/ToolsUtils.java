/*
 * Groups helpers for the browser UI and the bridge: tinting drawables, copying text to the
 * clipboard with a toast, saving images from a URL or from Base64 through ImageUtil, and building
 * a signed Authorization value. Both save helpers react to success the same way: they toast the
 * saved path, broadcast a media scan of the file, and report success to the JS callback when one
 * is given. On failure they only toast, and the callback is not called. createAuthorizationStr
 * reads credentials from CommonWebBrowserSdk's dependency, builds a fixed-order string to sign,
 * and has sign produce an HMAC-SHA256 signature for it.
 */
package com.cydetec.common.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.cydetec.common.browser.CommonWebBrowserSdk;
import com.cydetec.common.browser.HybridBridge;
import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.LogUtil;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 工具类
 */
public class ToolsUtils {

    private static final String TAG = "ToolsUtils";

    /**
     * 图标着色
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable,
                                        int tintColor) {
        // The drawable is wrapped before tinting, and the result may be a different object, so
        // callers must use the returned drawable and not their original one.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, tintColor);
        return drawable;
    }

    /**
     * 字符串拷贝，使用系统拷贝
     *
     * @param context 上下文
     * @param val     字符内容
     */
    public static void copyString(Context context, String val) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", val);
        // 将ClipData内容放到系统剪贴板里。
        systemService.setPrimaryClip(mClipData);
        // The toast is shown right after the clip is set, with no check that setting it worked.
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * 保存图片到本地相册,
     *
     * @param activity           Activity
     * @param imageUrl           图片地址
     * @param nativeResultCallBack JS回传接口回调
     */
    public static void savePictureFromUrl(final Activity activity,
                                          String imageUrl,
                                          final HybridBridge.NativeResultCallBack nativeResultCallBack) {
        // A null or empty URL only shows a toast; ImageUtil is not called and the JS callback is
        // never invoked.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageUtil.saveImageFromUrl(activity, imageUrl, new ImageUtil.SaveListener() {
                @Override
                public void onSuccess(final File file) {
                    // The toast and the broadcast are posted with runOnUiThread, so they run on
                    // the UI thread whichever thread ImageUtil calls back on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "图片已保存到"
                                    + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                            //加这个广播会让相册里马上能看到我们保存的图，否则要过一会才能看到
                            activity.sendBroadcast(new Intent
                                    (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            // The JS callback is optional; a null callback only skips the
                            // notification.
                            if (nativeResultCallBack != null) {
                                nativeResultCallBack.onSuccess();
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "图片保存失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            Toast.makeText(activity, "imageUrl 为空",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存图片到本地相册,
     *
     * @param context            Context
     * @param imageBase64        imagebase64地址
     * @param nativeResultCallBack JS回传接口回调
     */
    public static void saveImageFromBase64(final Context context,
                                           String imageBase64,
                                           final HybridBridge.NativeResultCallBack nativeResultCallBack) {
        // This listener touches the UI directly without posting to the UI thread, unlike the URL
        // variant.
        ImageUtil.SaveListener saveListener = new ImageUtil.SaveListener() {
            @Override
            public void onSuccess(File file) {
                Toast.makeText(context, "图片已保存到"
                        + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                //加这个广播会让相册里马上能看到我们保存的图，否则要过一会才能看到
                context.sendBroadcast(new Intent
                        (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                if (nativeResultCallBack != null) {
                    nativeResultCallBack.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT)
                        .show();
            }
        };
        // Empty Base64 input only shows a toast, so neither listener method and no callback is
        // triggered.
        if (!TextUtils.isEmpty(imageBase64)) {
            ImageUtil.saveImageFromBase64(context, imageBase64, saveListener);
        } else {
            Toast.makeText(context, "ImageBase64 为空", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * 创建 authorization String
     */
    public static String createAuthorizationStr(String methodStr,
                                                String pathVal,
                                                String urlHost,
                                                Map<String, String> params) {
        // The key id and secret are read from the SDK dependency on every call rather than cached.
        String accessKeyId = CommonWebBrowserSdk.getDependency().getAccessKeyId();
        String accessKeySecret = CommonWebBrowserSdk.getDependency().getAccessKeySecret();
        // The nonce is the MD5 of a fresh random UUID, so each header carries a different nonce.
        String nonceStr = HashUtil.md5(UUID.randomUUID().toString());
        String host = urlHost;
        String method = methodStr;
        // pathVal is expected without a leading slash; GET_FUNCLIST_PATH, for example, becomes
        // "/platform/authority/webview/list".
        String path = "/" + pathVal;
        StringBuilder queryBuilder = new StringBuilder();
        // Pairs are joined as key=value with no separator between pairs, in the map's iteration
        // order. For example, {authority_code=abc} gives "authority_code=abc", and two entries
        // a=1, b=2 give "a=1b=2".
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            queryBuilder.append(stringStringEntry.getKey()).append("=").append(stringStringEntry
                    .getValue());
        }
        String queryStr = queryBuilder.toString();
        // The timestamp is in milliseconds since the epoch and appears both in the signed string
        // and in the returned header.
        String timestampStr = System.currentTimeMillis() + "";
        // The fields are appended in a fixed alphabetical order. For example, id K, host H, GET,
        // nonce N, path /p, query a=1 and time T give
        // "accessKeyId=K&host=H&method=GET&nonce=N&path=/p&query=a=1&timestamp=T".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("accessKeyId=");
        stringBuilder.append(accessKeyId);
        stringBuilder.append("&host=");
        stringBuilder.append(host);
        stringBuilder.append("&method=");
        stringBuilder.append(method);
        stringBuilder.append("&nonce=");
        stringBuilder.append(nonceStr);
        stringBuilder.append("&path=");
        stringBuilder.append(path);
        stringBuilder.append("&query=");
        stringBuilder.append(queryStr);
        stringBuilder.append("&timestamp=");
        stringBuilder.append(timestampStr);
        String stringToSign = stringBuilder.toString();
        // sign returns an empty string on failure, and the header is still built, with an empty
        // signature.
        String sign = sign(stringToSign, accessKeySecret);
        //把得到的auth拼接成一个完整的字符串
        return "LJ-HMAC-SHA256" + " "
                + "accessKeyId=" + accessKeyId + "; "
                + "nonce=" + nonceStr + "; "
                + "timestamp=" + timestampStr + "; "
                + "signature=" + sign + "; ";


    }

    /**
     * 使用HMAC-SHA256生成签名
     *
     * @param text          待签名文本
     * @param accessKeySecret 密钥
     * @return Base64 编码的签名，失败时返回空串
     */
    private static String sign(String text, String accessKeySecret) {
        // The full string to sign is written to the debug log.
        LogUtil.d(TAG, "stringToSign: " + text);
        String nativeSignature = "";
        try {
            Mac sha256mac = Mac.getInstance("HmacSHA256");
            // Both the key and the text use the platform default charset through getBytes().
            SecretKeySpec secret = new SecretKeySpec(accessKeySecret.getBytes(), "HmacSHA256");
            sha256mac.init(secret);
            String samEncode = Base64.encodeToString(sha256mac.doFinal(text.getBytes()), Base64
                    .DEFAULT);
            // Base64.DEFAULT inserts line breaks, so they are stripped to keep the signature on a
            // single header line.
            nativeSignature = samEncode.replaceAll("\n", "");
        } catch (Exception e) {
            // Any failure during signing is logged and leaves the empty-string result in place.
            LogUtil.e(TAG, "HmacSHA256 signature error: " + e.getMessage());
        }
        return nativeSignature;
    }
}
