package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.List;

public interface IChatConvListDependency {
    /**
     * 会话列表中，点击聊天会话/群聊会话时，如果SDK需要做其他事情，则打开这个回调。如上报统计数据等。仅做一般性的打开会话页面跳转不在其中处理。
     * 跳转页面已经在SDK内部处理了
     * @param context
     * @param conv
     * @param view
     */
    void onConvListChatAndGroupItemClick(@NonNull Context context, @NonNull ConvBean conv, @NonNull View view);

    /**
     * 会话列表中，长按点击聊天会话/群聊会话时，如果SDK需要做其他事情，则打开这个回调。如底部弹出长按具体操作项
     * @param context
     * @param conv
     * @param view
     * @return true 表示下面没有需要执行的长按弹窗操作项了，i.e. SDK中不需要处理长按事件，false表示sdk内部执行长按弹窗操作项
     */
    boolean onConvListChatAndGroupItemLongClick(@NonNull Context context, @NonNull ConvBean conv, @NonNull View view);

    /**
     * 会话列表中，点击折叠的异常用户会话（包括折叠的内部经纪人会话）历史记录时，如果SDK需要做其他事情，则打开这个回调。如上报统计数据等
     * @param context
     * @param foldGroupInfo
     * @param convs
     * @param view
     */
    void onFoldedAbnormalUserItemClicked(@NonNull Context context, ConvUserFoldGroupInfo foldGroupInfo, List<ConvBean> convs, View view);

    /**
     * 会话列表中，长按点击折叠的异常用户会话（包括折叠的内部经纪人会话）历史记录时，如果SDK需要做其他事情，则打开这个回调。如底部弹出长按具体操作项
     * @param context
     * @param foldGroupInfo
     * @param convs
     * @param view
     * @return true 表示下面没有需要执行的长按弹窗操作项了，i.e. SDK中不需要处理长按事件，false表示sdk内部执行长按弹窗操作项
     */
    boolean onFoldedAbnormalUserItemLongClick(@NonNull Context context, ConvUserFoldGroupInfo foldGroupInfo, List<ConvBean> convs, View view);

    /**
     * 会话列表中，点击被折叠到订阅号tab的Fold会话时，如果SDK需要做其他事情，则打开这个回调。如上报统计数据等。仅做一般性的打开会话页面跳转不在其中处理
     * @param context
     * @param foldedAccount
     * @param view
     */
    void onFoldedAccountItemClicked(@NonNull Context context, ConvListFoldedAccountBean foldedAccount, View view);

    /**
     * 会话列表中，长按点击折叠的Fold历史记录时，如果SDK需要做其他事情，则打开这个回调。如底部弹出长按具体操作项
     * @param context
     * @param foldedAccount
     * @param view
     * @return true 表示下面没有需要执行的长按弹窗操作项了，i.e. SDK中不需要处理长按事件，false表示sdk内部执行长按弹窗操作项
     */
    boolean onFoldedAccountItemLongClick(@NonNull Context context, ConvListFoldedAccountBean foldedAccount, @NonNull View view);

    /**
     * 会话列表中，点击显示在订阅号tab的系统会话时，如果SDK需要做其他事情，则打开这个回调。如上报统计数据等。仅做一般性的打开会话页面跳转不在其中处理
     * @param context
     * @param systemAccount
     * @param view
     */
    void onOfficialAccountItemClicked(@NonNull Context context, @NonNull ConvListAccountBean systemAccount, @NonNull View view);

    /**
     * 会话列表中，长按订阅号tab的订阅会话时，如果SDK需要做其他事情，则打开这个回调。如底部弹出长按具体操作项
     * @param context
     * @param systemAccount
     * @param view
     * @return true 表示下面没有需要执行的长按弹窗操作项了，i.e. SDK中不需要处理长按事件，false表示sdk内部执行长按弹窗操作项
     */
    boolean onSubscriptionAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean systemAccount, @NonNull View view);

    /**
     * 会话列表中，长按订阅号tab的系统会话时，如果SDK需要做其他事情，则打开这个回调。如底部弹出长按具体操作项
     * @param context
     * @param systemAccount
     * @param view
     * @return true 表示下面没有需要执行的长按弹窗操作项了，i.e. SDK中不需要处理长按事件，false表示sdk内部执行长按弹窗操作项
     */
    boolean onSystemAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean systemAccount, @NonNull View view);

    /**
     * 会话列表中，长按服务通知tab的系统会话时，如果SDK需要做其他事情，则打开这个回调。如底部弹出长按具体清理未读数项
     * @param context
     * @param systemAccount
     * @param view
     * @return true 表示下面没有需要执行的长按弹窗操作项了，i.e. SDK中不需要处理长按事件，false表示sdk内部执行长按弹窗操作项
     */
    boolean onNotityAccountItemLongClick(@NonNull Context context, @NonNull ConvListAccountBean systemAccount, @NonNull View view);

    /**
     * 弹出确认对话框
     * @param context
     * @param removeConvs
     */
    void showClearTargetConvsConfirmDiaog(Context context, List<ConvBean> removeConvs);

    /**
     * 弹出确认对话框
     * @param context
     */
    void showClearNotifyConfirmDiaog(Context context);
}
