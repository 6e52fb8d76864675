/*
 * Plain holder for an app id, call id and phone; every constructor sets biz_app_id, and the
 * no-argument one defaults it to BIZ_APP_ID_IM.
 */
package com.cydetec.sdk.chatui.voip.bean;

import android.support.annotation.NonNull;

public class BizDataBean {
    public static final String BIZ_APP_ID_IM = "im";
    @NonNull
    public String biz_app_id;
    public String biz_call_id;
    public String biz_phone;

    public BizDataBean(@NonNull String biz_app_id, String biz_call_id) {
        this.biz_app_id = biz_app_id;
        this.biz_call_id = biz_call_id;
        this.biz_phone = biz_phone;
    }

    public BizDataBean(@NonNull String biz_app_id) {
        this.biz_app_id = biz_app_id;
    }

    public BizDataBean() {
        this.biz_app_id = BIZ_APP_ID_IM;
    }
}
