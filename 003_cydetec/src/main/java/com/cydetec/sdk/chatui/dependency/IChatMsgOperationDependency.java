package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.List;

public interface IChatMsgOperationDependency {

    /**
     * 单击电话链接文本后,上层需要执行的操作
     * @param context
     * @param telNumber
     */
    void onTelLinkClick(@NonNull Context context, String telNumber);

    /**
     * 单击网络链接文本后,上层需要执行的操作
     * @param context
     * @param targetUrl
     */
    void onUrlClick(@NonNull Context context, String targetUrl);

    /**
     * 对点击图片进行逻辑操作,比如点击网络图片去加载高清图等
     * @param context
     * @param conv
     * @param curSelectedMsg
     * @param anchorView
     * @param imgs
     * @param curSelectedImgPos
     */
    void onImageMsgClick(@NonNull Context context, @NonNull ConvBean conv, @NonNull Msg curSelectedMsg, @NonNull View anchorView, @NonNull List<ChatImageBrowseBean> imgs, int curSelectedImgPos);

    /**
     * 单击消息后,上层需要执行的操作
     * @param context
     * @param conv
     * @param msg
     * @param view
     */
    void onMsgClick(@NonNull Context context, @NonNull ConvBean conv, @NonNull Msg msg, @NonNull View view);

    /**
     * 消息长按，上层需要的操作
     * @param context
     * @param conv
     * @param msg
     * @param view
     */
    void onMsgLongClick(@NonNull Context context, @NonNull ConvBean conv, @NonNull Msg msg, @NonNull View view);
}
