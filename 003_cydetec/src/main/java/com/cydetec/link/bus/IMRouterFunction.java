/*
 * Exposes IM screens and actions as static route targets. Each @Route binds a method to
 * MethodRouterUri.IM strings, and each @Param names the argument it receives. Most methods build
 * an Intent for a chat UI activity from the plugin context, add FLAG_ACTIVITY_NEW_TASK and start
 * it. clearCache uses the host context instead, and clearConvUnreadCount passes an id to IMProxy
 * without opening any screen.
 */
package com.cydetec.link.bus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.plugin.fjhim.IMProxy;
import com.cydetec.plugin.linkim.event.ClearConvUnreadCountEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ke.lanvanix.LanvaNix;
import com.cydetec.link.util.CityDataHelper;
import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.chatui.contacts.org.OrgListActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.group.GroupJoinByQrCodeActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;

public class IMRouterFunction {

    /**
     * 清除缓存
     */
    @Route(MethodRouterUri.IM.CLEAR_CACHE)
    public static void clearCache() {
        // This is the only route here that uses the host context rather than the plugin context.
        CityDataHelper.clearCache(LanvaNix.getHostContext());
    }

    /**
     * 机构列表
     *
     * @param orgCode 指定需要展示架构列表的机构信息
     */
    @Route(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY)
    public static void goToOrgListActivity(@Param("orgName") String orgName, @Param("orgCode") String orgCode) {
        Context context = LanvaNix.getPluginContext();
        final Intent intent = OrgListActivity.getStartIntent(context, orgName, orgCode);
        // Android requires this flag when an activity is started from a context that is not an
        // Activity. Every launcher here sets it because it starts from the plugin context, not
        // from a caller's activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到联系人搜索页面
     */
    @Route(MethodRouterUri.IM.URL_START_SEARCH_CONTACT_ACTIVITY)
    public static void goToSearchContactActivity() {
        Context context = LanvaNix.getPluginContext();
        final Intent intent = new Intent(context, TotalSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     * 跳转到群聊的创建页面
     * @param info 用户信息列表
     */
    @Route(MethodRouterUri.IM.URL_START_CREATE_GROUPCONV_ACTIVITY)
    public static void goToGroupConvCreateActivity(@Param("info") String info) {
        Context context = LanvaNix.getPluginContext();
        // info must be a JSON array of ShortUserInfo objects; for example, two objects give a
        // two-element list. The TypeToken keeps the generic element type, which erasure would
        // otherwise lose.
        final ArrayList<ShortUserInfo> userList = new Gson().fromJson(info, new TypeToken<ArrayList<ShortUserInfo>>() {
        }.getType());
        Intent intent = new Intent(context, CreateGroupConvActivity.class);
        intent.putExtras(CreateGroupConvFragment.makeCreateGroupArgument(userList));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     * 跳转到官方帐号详情页面
     * @param userId 官方帐号的userId
     */
    @Route(MethodRouterUri.IM.URL_START_ACCOUNTCONV_DETAIL_ACTIVITY)
    public static void goToOfficialAccountDetailActivity(@Param("userId") String userId) {
        Context context = LanvaNix.getPluginContext();
        Intent intent = AccountConvDetailActivity.getStartIntent(context, userId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     * 群二维码的入口
     * @param qrCodeUrl  二维码url
     */
    @Route(MethodRouterUri.IM.URL_START_GROUP_JOIN_BY_QRCODE_ACTIVITY)
    public static void goToGroupJoinByQrCodeActivity(@Param("qrCodeUrl") String qrCodeUrl) {
        Context context = LanvaNix.getPluginContext();
        Intent intent = GroupJoinByQrCodeActivity.getStartIntent(context, qrCodeUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转通讯录，传入的context不使用，始终用插件context启动
     */
    @Route({MethodRouterUri.IM.URL_START_CONTACT_LIST_ACTIVITY, MethodRouterUri.IM.URL_SCHEME_COLLEAGUE,
            MethodRouterUri.IM.URL_METHOD_COLLEAGUE})
    public static void goToContactsListActivity(@Param("context") Context context) {
        // Three URIs route here: the contact-list route, the bare colleague scheme and the
        // colleague method route. All three open the same list.
        Context source = LanvaNix.getPluginContext();
        final Intent intent = new Intent(source, ContactsListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        source.startActivity(intent);
    }

    /**
     * 清空会话未读数：data 为 ClearConvUnreadCountEvent 的 JSON（会话 id 或用户 id），由宿主的 IMProxy 清除
     */
    @Route(MethodRouterUri.IM.URL_CLEAR_CONV_UNREAD_COUNT)
    public static void clearConvUnreadCount(@Param("data") String data) {
        // If fromJson yields null, the method returns and nothing is cleared.
        ClearConvUnreadCountEvent event = JsonTools.fromJson(data, ClearConvUnreadCountEvent.class);
        if (event == null) {
            return;
        }
        // ucid wins when it is non-empty; otherwise convId is used. For example, ucid "" with
        // convId "c1" clears c1, while ucid "u1" clears u1 whatever convId holds. If ucid is
        // empty, convId is passed on as it is, even when it is empty or null.
        IMProxy.clearConvUnreadCount(TextUtils.isEmpty(event.ucid) ? event.convId : event.ucid);
    }
}
