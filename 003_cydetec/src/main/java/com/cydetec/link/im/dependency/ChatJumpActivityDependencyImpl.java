/*
 * Routes the chat SDK's navigation requests to the host app's screens: each override picks a
 * target and launches it through IMPluginProxy, IntentUtil helpers, the router, or a dedicated
 * activity's own starter. Web URLs are split between a VR viewer and a common webview by host
 * name, system-account conversations are dispatched by account id to specific feed pages with a
 * scheme fallback, and chat function items are dispatched by type to scanning, house-source, web
 * or scheme targets. Schemes with the older prefix are rewritten before reaching the router.
 */
package com.cydetec.link.im.dependency;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cydetec.link.im.IMPluginProxy;
import com.cydetec.link.im.ui.ChatDetailActivity;
import com.cydetec.link.im.ui.ChatRelayListActivity;
import com.cydetec.link.im.ui.NewPersonalServiceActivity;
import com.cydetec.link.util.IntentUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.contacts.ui.ContactsListActivity;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListActivity;
import com.cydetec.sdk.chatui.conv.convlist.AbnormalUserConvListFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.FoldedConversationListActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.dependency.impl.DefaultChatJumpActivityDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

public class ChatJumpActivityDependencyImpl extends DefaultChatJumpActivityDependency {
    @Override
    public void jumpToUserProfileActivity(@NonNull Context context, @NonNull String userId, int accountType) {
        // Account type 3 opens the account conversation detail page for the id; every other type
        // opens the user profile.
        if (accountType == 3) {
            context.startActivity(AccountConvDetailActivity.getStartIntent(context, userId));
        } else {
            IntentUtil.startUserProfileActivity(context, userId);
        }
    }

    @Override
    public void jumpToAutoReplySettingActivity(@NonNull Context context) {
        // 跳转到自动回复设置页面
        IntentUtil.startAutoReplyActivity(context);
    }

    @Override
    public void jumpToChatActivity(@NonNull Context context, Bundle args) {
        // Chat detail opens through the plugin proxy with the caller's bundle passed as is.
        IMPluginProxy.startActivity(context, ChatDetailActivity.class, args);
    }

    @Override
    public void jumpToContactSearchActivity(@NonNull Context context) {
        IMPluginProxy.startActivity(context, TotalSearchActivity.class, new Bundle());
    }

    @Override
    public void jumpToFoldedOfficialAccountActivity(@NonNull Context context, @NonNull ConvListFoldedAccountBean foldedAccountBean) {
        // Folded official accounts open a list screen whose extras are built from the folded bean;
        // abnormal users follow the same pattern with the fragment's builder.
        IMPluginProxy.startActivity(context, FoldedConversationListActivity.class,
                FoldedConversationListActivity.buildExtras(foldedAccountBean));
    }

    @Override
    public void jumpToAbnormalUserConvListActivity(@NonNull Context context, @NonNull ConvUserFoldGroupInfo userFoldGroupInfo) {
        IMPluginProxy.startActivity(context, AbnormalUserConvListActivity.class,
                AbnormalUserConvListFragment.buildIntentExtras(userFoldGroupInfo));
    }

    @Override
    public void jumpToReplayActivity(@NonNull Context context, int role, String ucId) {
        ChatRelayListActivity.startActivity(context, role, ucId);
    }

    @Override
    public void jumpToCreateConvGroupActivity(@NonNull Context context) {
        // The create-group bundle is built from a null argument and passed unchanged to the proxy.
        Bundle bundle = CreateGroupConvFragment.makeCreateGroupArgument(null);
        IMPluginProxy.startActivity(context, CreateGroupConvActivity.class, bundle);
    }

    @Override
    public void jumpToContractActivity(@NonNull Context context) {
        IMPluginProxy.startActivity(context, ContactsListActivity.class, new Bundle());
    }

    @Override
    public void jumpToSystemAccountActivity(@NonNull Context context, @NonNull AccountInfo pushBean, @Nullable String convClientId, @Nullable Long convId) {
        // Arguments are reordered: the helper expects convId before the client id, and reads the
        // account id and schema from the push bean.
        goToSystemAccountActivnty(context, pushBean.accountId, convId, convClientId, pushBean.schema);
    }

    @Override
    public void jumpToVRWebActivity(@NonNull Context context, String url) {
        // The false flag is passed for every VR jump made here.
        IntentUtil.jumpToVRWebActivity(context, url, false);
    }

    @Override
    public void jumpToCommonWebActivity(@NonNull Context context, @Nullable String title, String url) {
        // An empty or null URL is ignored, so no page opens.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A URL without a host, such as a bare path, yields a null host and goes to the common
        // webview.
        String host = Uri.parse(url).getHost();
        // Matching is by substring, so any host containing one of these fragments opens the VR
        // viewer; for example a subdomain of the first one matches.
        if (null != host && (host.contains("panorama.company.example") || host.contains("agent-vrlab.company.example") || host.contains("vrlab.company.example") || host.contains("panorama.example"))) {
            jumpToVRWebActivity(context, url);
        } else {
            goToCommonWebviewActivity(context, title, url);
        }
    }

    private void goToCommonWebviewActivity(@NonNull Context context, @Nullable String title, @NonNull String url) {
        IntentUtil.startCommonWebViewActivity(context, url, title);
    }

    @Override
    public void jumpToUserMarkDetailActivity(@NonNull Context context, String ucId) {
        IntentUtil.gotoUserMarkDetailActivity(context, ucId);
    }

    /**
     * Dispatches on the exact, case-sensitive account id; ids mapped to the same page share a case
     * group, and unmatched ids fall to the scheme-based default.
     */
    private void goToSystemAccountActivnty(@NonNull Context context, String accountId, Long convId, String clientId, String schem) {

        switch (accountId) {
            case "LINK_HOUSE_NEWS":
            case "ALLIANCE_FANGYUAN":
                IntentUtil.startHouseFeedActivity(context, convId);
                break;
            case "FANG_KEYUAN":
            case "ALLIANCE_KEYUAN":
            case "CUSTOMER_MESSAGE":
                IntentUtil.startCustomerFeedActivity(context, convId);
                break;
            // 楼盘动态
            case "FANG_FANGYUAN":
            case "NEWH_BUILD_DYNAMIC":
            case "ALLIANCE_BUILD_DYNAMIC":
                IntentUtil.goToNewHouseLoupanFeedActivity(context, convId, schem);
                break;
            case "NEWH_AGENT_STATUS":
            case "ALLIANCE_AGENT_STATUS":
                IntentUtil.goToExhibitionAndAuthorityFeedActivity(context, convId);
                break;
            case "NEWH_CUSTOMER_CYDETEC":
            case "ALLIANCE_CUSTOMER_CYDETEC":
                IntentUtil.goToNewHouseCustomerFeedActivity(context, convId);
                break;
            case "LMALL_ORDER":
                // This account and REDS_MESSAGE share one page and differ only in the integer
                // passed to it.
                IntentUtil.goToSimpleMessageActivity(context, convId, 60);
                break;
            case "ALLIANCE_RUSHI":
            case "LINK_SURVEY":
                IntentUtil.goToRushiOrderWebView(context, convId, clientId, schem);
                break;
            case "REDS_MESSAGE":
                IntentUtil.goToSimpleMessageActivity(context, convId, 50);
                break;
            // Both personal-service accounts open the same activity, told apart by the service
            // type integer, 1 here and 0 for the next case.
            case "yezhuweituo": {
                goToNewPersonalServiceActivity(context, convId, 1);
                break;
            }
            case "yezhudongtai_agent": {
                goToNewPersonalServiceActivity(context, convId, 0);
                break;
            }
            case "YueDaiKan": {
                IntentUtil.gotoBookShowActivity(context, convId);
                break;
            }
            // 通用跳转,优先级最低
            default:
                // Without a schema, an unknown account opens nothing and its unread count stays as
                // is.
                if (TextUtils.isEmpty(schem)) return;
                Bundle mDataBundle = new Bundle();
                // Unread count is cleared by conversation id when one exists, and by account id
                // otherwise; the bundle carries the id only in the first case.
                if (convId != null) {
                    mDataBundle.putLong("id", convId);
                    IntentUtil.clearConvUnreadCount(context, convId);
                } else {
                    IntentUtil.clearConvUnreadCount(context, accountId);
                }
                IntentUtil.start(context, schem, mDataBundle);
                break;
        }
    }


    /**
     * Builds the bundle for the personal-service screen; the conversation id key is omitted when
     * convId is null, while the type key is always set.
     */
    private void goToNewPersonalServiceActivity(Context context, Long convId, int extra) {
        Bundle arguments = new Bundle();
        if (convId != null) {
            arguments.putLong("com.torneza.im.owner.KEY_SERVICE_CONV_ID", convId);
        }
        arguments.putInt("com.torneza.im.owner.KEY_SERVICE_TYPE", extra);
        IMPluginProxy.startActivity(context, NewPersonalServiceActivity.class, arguments);
    }

    @Override
    public boolean jumpToSchemeActivity(@NonNull Context context, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        if (scheme.startsWith("lianjiaim")) scheme = scheme.replace("lianjiaim", "lianjiaatom");
        // House-detail routes are invoked with the context as a parameter and always report
        // success; all other schemes report whatever navigate returns.
        if (scheme.startsWith("lianjiaatom://house/detail") || scheme.startsWith("lianjiaatom://ershou/housedetail") || scheme.startsWith("lianjiaatom://ershou/house/detail")) {
            Router.create(scheme).with("context", context).call();
            return true;
        } else {
            return Router.create(scheme).navigate(context);
        }
    }

    @Override
    public void jumpToStrategyActivity(@NonNull Context context, String title, String url, String goodId) {
        super.jumpToStrategyActivity(context, title, url, goodId);
    }

    @Override
    public void jumpToChatFunctionItemActivity(@NonNull Context context, ConvBean convBean, @NonNull ChatFunctionItem item) {
        // 特殊类型处理
        if (null == item) return;
        // Unknown function types do nothing; the return value of the scheme jump is discarded.
        switch (item.funcType) {
            case ChatFunctionItem.FUNCTION_TYPE_SCAN:
                IntentUtil.startCaptureActivity(context);
                break;
            case ChatFunctionItem.FUNCTION_TYPE_HOUSE_SOURCE:
                IntentUtil.startSecondHouseActivity(context);
                break;
            case ChatFunctionItem.FUNCTION_TYPE_NEW_HOUSE:
                IntentUtil.goToNewHouseSourceActivity(context);
                break;
            case ChatFunctionItem.FUNCTION_TYPE_COMMON_WEB:
                // Common-web items go through the host check, so a VR host still opens the VR
                // viewer, and an empty title is passed.
                jumpToCommonWebActivity(context, "", item.url);
                break;
            case ChatFunctionItem.FUNCTION_TYPE_VR_WEB:
                jumpToVRWebActivity(context, item.url);
                break;
            case ChatFunctionItem.FUNCTION_TYPE_SCHEME:
                jumpToSchemeActivity(context, item.url);
                break;
            default:
                break;
        }
    }

    /**
     * Starts any activity class through the plugin proxy with the given arguments.
     */
    @Override
    public void jumpToActivityByAppContext(@NonNull Context context, Class<?> activityClass, @NonNull Bundle args) {
        IMPluginProxy.startActivity(context, activityClass, args);
    }
}
