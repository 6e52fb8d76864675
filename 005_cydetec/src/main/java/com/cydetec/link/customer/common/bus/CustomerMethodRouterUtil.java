/*
 * Calls method routes through MethodRouterUtil with small Bundles. Each argument is stored under a
 * key the target route reads, and the book-show card is sent as one JSON string.
 * startLocationUploadService is the exception: it starts UploadLocationService directly with the
 * context from LibConfig.
 */
package com.cydetec.link.customer.common.bus;

import android.os.Bundle;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.link.customer.bookshow.location.UploadLocationService;
import com.cydetec.link.customer.bookshow.model.BookShowCardBean;

/**
 * 方法路由
 */

public class CustomerMethodRouterUtil {

    /**
     * 进入已认证账号聊天
     *
     * @param userId 用户id
     */
    public static void startOfficialAccountsActivity(String userId) {
        Bundle data = new Bundle();
        data.putString("userId", userId);
        MethodRouterUtil.call("lianjiaatom://im/method/accountConvDetail", data);
    }

    /**
     * 清除下IM未读数
     *
     * @param ucid ucid
     */
    public static void clearIMUnreadCount(Long ucid) {
        Bundle data = new Bundle();
        // A null ucid would fail here, because putLong takes a primitive long and the Long is
        // unboxed.
        data.putLong("id", ucid);
        MethodRouterUtil.call("lianjiaatom://main/method/clearConvUnreadCount", data);
    }

    public static void startLocationUploadService() {
        UploadLocationService.startService(LibConfig.getContext());
    }

    public static void goToChatWithBookShowCard(String uid,BookShowCardBean bookShowCardBean){
        Bundle data = new Bundle();
        data.putString("ucid", uid);
        String json = GsonUtils.getInstance().toJson(bookShowCardBean);
        data.putString("bookShowData",json);
        MethodRouterUtil.call("lianjiaatom://main/method/goToChatWithBookShowCard", data);
    }
}
