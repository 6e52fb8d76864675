/*
 * Builds the value of an HTTP Authorization header for a gateway. It signs, with HMAC-SHA256, a
 * fixed-order string made of the key id, host, method, nonce, path, sorted query and timestamp.
 * The credentials come from the static, replaceable
 * LJGatewayConfigApiHolder.sGatewayConfigApiImpl, and the caller supplies the request parts.
 */
package com.ke.non_fatal_error;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.ip.LJIPManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class LJGatewayAuthUtils {

    public static String createAuthorizationStr(String reqMethod, String reqHeadPath, String reqHost, Map<String, String> reqQueryParams) {
        String accessKeyId = LJGatewayConfigApiHolder.sGatewayConfigApiImpl.getAccessKeyId();
        String accessKeySecret = LJGatewayConfigApiHolder.sGatewayConfigApiImpl.getAccessKeySecret();
        // A new nonce on each call, together with the millisecond timestamp, keeps any two headers
        // from being equal.
        String nonce = HashUtil.md5(UUID.randomUUID().toString());
        // The path is expected without a leading slash, so "api/x" becomes "/api/x".
        String reqPath = "/" + reqHeadPath;
        String reqQuery = null;
        if (reqQueryParams != null && !reqQueryParams.isEmpty()) {
            List<String> req_queries_list = new ArrayList<>();
            for (Map.Entry<String, String> m : reqQueryParams.entrySet()) {
                // Keys and values are joined as they are, with no URL encoding.
                req_queries_list.add(m.getKey() + '=' + m.getValue());
            }
            Object[] objects = req_queries_list.toArray();
            // Sorting whole "key=value" strings orders them by key, so {b=2, a=1} becomes
            // "a=1&b=2".
            Arrays.sort(objects);
            StringBuilder reqQueryStrBuilder = new StringBuilder();
            for (int i = 0; i < objects.length; i++) {
                reqQueryStrBuilder.append(objects[i].toString());
                if (i != objects.length - 1) {
                    reqQueryStrBuilder.append("&");
                }
            }
            reqQuery = reqQueryStrBuilder.toString();
        }

        String timestamp = System.currentTimeMillis() + "";
        StringBuilder signString = new StringBuilder();
        signString.append("accessKeyId=").append(accessKeyId);
        signString.append("&").append("host=").append(reqHost);
        signString.append("&").append("method=").append(reqMethod);
        signString.append("&").append("nonce=").append(nonce);
        signString.append("&").append("path=").append(reqPath);
        // The query part is left out entirely when the params are null or empty.
        if (!TextUtils.isEmpty(reqQuery)) {
            signString.append("&").append("query=").append(reqQuery);
        }
        signString.append("&").append("timestamp=").append(timestamp);
        String signature = sign(signString.toString(), accessKeySecret);

        StringBuilder authSB = new StringBuilder();
        // Produces "LJ-HMAC-SHA256 accessKeyId=…; nonce=…; timestamp=…; signature=…; " with a
        // trailing "; ". Host, method, path and query are signed but not sent, so the receiver
        // must rebuild them from the request itself.
        authSB.append("LJ-HMAC-SHA256").append(" ").append("accessKeyId=").append(accessKeyId);
        authSB.append("; ").append("nonce=").append(nonce);
        authSB.append("; ").append("timestamp=").append(timestamp);
        authSB.append("; ").append("signature=").append(signature);
        authSB.append("; ");
        return authSB.toString();
    }

    private static String sign(String text, String key) {
        String signString = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");

            // 密钥对象
            SecretKeySpec sks = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            mac.init(sks);

            // getBytes with no charset uses the platform default, which is UTF-8 on Android.
            byte[] corpText = mac.doFinal(text.getBytes());

            // 通过密钥和模板生成签名
            signString = Base64.encodeToString(corpText, Base64.DEFAULT);
            // Base64.DEFAULT inserts line breaks, which would split the header value, so they are
            // stripped.
            signString = signString.replaceAll("\n", "");

        } catch (Exception e) {
            // On failure an empty signature is returned and the header is still built around it.
            e.printStackTrace();
            LogUtil.w("Crashly - NonFatalError", "HmacSHA256 signature error: " + e.getMessage());
        }
        return signString;
    }

    public static class LJGatewayConfigApiHolder {
        /**
         * Public and non-final, so the app can swap in its own configuration before any request is
         * signed.
         */
        public static LJGatewayConfig sGatewayConfigApiImpl = new LJGatewayConfig() {
            @Override
            public boolean isDebug() {
                return LJIPManager.getDebugMode();
            }

            @Override
            @NonNull
            public String getAccessKeyId() {
                return "YOUR_ACCESS_KEY_ID";
            }

            @Override
            @NonNull
            public String getAccessKeySecret() {
                return "YOUR_ACCESS_KEY_SECRET";
            }
        };
    }
}
