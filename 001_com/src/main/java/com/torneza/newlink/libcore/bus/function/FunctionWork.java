package com.torneza.newlink.libcore.bus.function;

import android.app.Activity;

import com.torneza.newlink.libcore.callback.DigOnTelephoneClickListener;
import com.torneza.newlink.libcore.model.bean.NewhouseReportUserBean;
import com.torneza.newlink.libcore.model.bean.PhoneWrap;

import java.util.List;

/**
 * Operations that the main business module provides to other modules: opening a chat after a
 * permission check, and placing a call for a house.
 */
public interface FunctionWork {
    /**
     * 主业务模块
     * 跳转到在线聊天页面,带权限验证
     * @param customerName
     */
    void gotoChatWithCheck(String  customerName, NewhouseReportUserBean userBean);

    /**
     * 主业务模块
     * @param houseId
     * @param phoneWrapList
     * @param buttonName
     * @param areaName
     * @param houseType
     * @param activity
     * @param onTelephoneClickListener
     */
    /**
     * The 002_com form of this call, which the plug-in's FunctionWorkImpl implements: the customer's
     * id and name, phones, then the backup contact (name, number, whether it may be called).
     */
    void goToCall(String customerId, String customerName, List<PhoneWrap> phoneWraps, String agentId, String displayId,
                  int type, Activity activity, com.torneza.newlink.libbase.analytics.DigOnTelephoneClickListener listener);

    /** The 001_com form: the same call without the customer's id. */
    default void goToCall(String houseId, List<PhoneWrap> phoneWrapList, final String buttonName,
                  final String areaName, int houseType, Activity activity, final DigOnTelephoneClickListener onTelephoneClickListener) {
        goToCall(null, houseId, phoneWrapList, buttonName, areaName, houseType, activity,
                onTelephoneClickListener == null ? null : onTelephoneClickListener::onTelephoneClick);
    }
}
