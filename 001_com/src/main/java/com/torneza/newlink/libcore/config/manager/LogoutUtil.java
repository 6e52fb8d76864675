/*
 * Inspects a response and, for certain non-zero error codes, opens a screen through the router.
 * Authentication failures open login, the new-version code opens an update dialog, and the
 * API-expired code opens an expiry dialog. A separate method sends a broadcast about
 * preview-version expiry.
 */
package com.torneza.newlink.libcore.config.manager;

import android.content.Intent;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.ConstantUtil;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.router2.Router;

/**
 * 登录工具类
 */
public class LogoutUtil {

    /**
     * Returns false only when the entity is a Result whose errno is one of the three auth-failure
     * codes. A null entity, a non-Result, errno 0 and every other error code all give true.
     */
    public static <T> boolean check(T entity) {
        boolean logout = true;
        if (null != entity && entity instanceof Result) {
            Result result = (Result) entity;
            if (0 != result.errno) {
                if (isAuthFail(result.errno)) {
                    logout = false;

                    // CLEAR_TASK takes effect only together with NEW_TASK. The pair empties the
                    // existing task before login opens, and NEW_TASK also allows starting from a
                    // non-activity context.
                    Router.create("lianjiaatom://login/login")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .with("DIALOG_MSG", result.error)
                            .navigate(LibConfig.getContext());
                } else if (result.errno == ConstantUtil.IErrorCode.errorCodeNewVersion) {
                    Router.create("lianjiaatom://login/updateDialog")
                            .navigate(LibConfig.getContext());
                } else if (result.errno == ConstantUtil.IErrorCode.errorCodeApiExpire) {
                    Router.create("lianjiaatom://common/apioverduedialog")
                            .with("key_dialog_msg", result.error)
                            .navigate(LibConfig.getContext());
                }
            }
            // Logged for every Result, including errno 0.
            LogUtil.e("LogoutUtil", String.format("errno=%d,error=%s", result.errno, result.error));
        }
        return logout;
    }

    public static boolean isAuthFail(int errno) {
        if (errno == ConstantUtil.IErrorCode.errorCodeUnLogin || errno == ConstantUtil.IErrorCode.errorCodeTokenFail || errno == ConstantUtil.IErrorCode.errorCodeTokenExpire) {
            return true;
        }
        return false;
    }

    /**
     * 发送预览版过期消息
     */
    public static void sendPreviewVerBroadcast(int errorNo, String data) {
        Intent intent = new Intent();
        intent.setAction("com.telreza.fxb.preview");
        // The error number goes out as an int extra under "info" and the text under "data".
        intent.putExtra("info", errorNo);
        intent.putExtra("data", data);
        LibConfig.getContext().getApplicationContext().sendBroadcast(intent);
    }

}
