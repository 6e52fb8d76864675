/*
 * Turns a URI string or Uri into an in-app action. The two shorter doUriAction overloads funnel
 * into the three-argument one, which sorts by scheme. The two app schemes are handled by host and
 * path: a few im and customer routes go directly to chat, share and call-list helpers, and
 * everything else is handed to Router. http, https and wx URIs open a common web view titled by
 * the URI's title parameter. Any other scheme only shows a toast, and the class keeps no state.
 */
package com.cydetec.alliance.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

public class SchemeAction {

    /**
     * Schemes are compared with TextUtils.equals, which is case-sensitive, so only these exact
     * lowercase forms match uri.getScheme().
     */
    public  static final String WEEX_PREFIX = "wx";
    public  static final String LOCAL_PREFIX = "lianjiaatom://";
    public  static final String HTTPS_PREFIX = "https";
    public  static final String HTTP_PREFIX = "http";
    public static final String SCHEME_LINK = "lianjiaatom";
    public static final String SCHEME_LINKALLIANCE = "linkalliance";

    /**
     * These are the hosts and paths matched by doUriAction. The paths carry their leading slash
     * because they are compared with uri.getPath().
     */
    public interface ACTION_URL {
        String HOST_CUSTOMER = "customer";
        String HOST_ERSHOU = "ershou";
        String HOST_STORE = "store";
        String HOST_IM = "im";
        String HOUSE_PATH_REFRESH_HOUSE_DETAIL = "/house/refreshHouseDetail";
        String PATH_IM_SHARE = "/share";
        String PATH_GO_CHAT_WITH_MSG = "/im/sendMessageToUser";
        String PATH_IM_PICTURE_EVERYDAY = "/subscription";
        String PATH_HOUSE_DETAIL = "/housedetail";
        String PATH_SHOW_NOTE_VIEW = "/showNoteView";
        String HOUSE_ADD = "/addhouse";
        String CUSTOMER_CALLLIST = "/callList";
    }

    /**
     * 根据 scheme 跳转到指定页面
     *
     * @param context 上下文
     * @param scheme  需要跳转的 scheme
     */
    public static void doUriAction(Context context, @NonNull String scheme) {
        // Uri.parse does not validate its input, so a string with no scheme yields a null scheme
        // and ends in the toast branch.
        doUriAction(context, Uri.parse(scheme));
    }

    /**
     * 根据 scheme 跳转到指定页面
     *
     * @param context 上下文
     * @param uri     需要跳转的 scheme
     */
    public static void doUriAction(Context context, @NonNull Uri uri) {
        // Same as the three-argument form, with a null callback.
        doUriAction(context, uri, null);
    }

    /**
     * 根据 scheme 跳转到指定页面
     *
     * @param context  上下文
     * @param uri      需要跳转的 scheme
     * @param callback 回调，当前未被调用
     */
    public static void doUriAction(Context context, @NonNull Uri uri, UriActionCallback callback) {
        // NonNull is not enforced at run time, so a null Uri is caught here and reported with a
        // toast instead of failing later.
        if (uri == null) {
            ToastUtilWrapper.toast("uri scheme must not be null");
            return;
        }

        if (TextUtils.equals(uri.getScheme(), SCHEME_LINK) || TextUtils.equals(uri.getScheme(), SCHEME_LINKALLIANCE)) {
            String actionHost = uri.getHost();
            // An app-scheme URI with an empty host does nothing at all: there is no direct action
            // and no router call.
            if (TextUtils.isEmpty(actionHost)) {
                return;
            }
            switch (actionHost) {
                case ACTION_URL.HOST_IM:
                    String actionPath = uri.getPath();
                    // Every im branch returns, so im URIs never reach the router. For example,
                    // host im with path /share and the parameters agent_id and share_model goes to
                    // doActionShareToLink.
                    switch (actionPath) {
                        case ACTION_URL.PATH_IM_SHARE:
                            doActionShareToLink(uri);
                            return;
                        case ACTION_URL.PATH_IM_PICTURE_EVERYDAY:
                            doActionGoToChat(context, uri);
                            return;
                        default:
                            // Any other im path is read as a plain chat request. agent_id wins
                            // when both parameters are set, office_id is the fallback, and with
                            // neither nothing happens.
                            String agentId = uri.getQueryParameter("agent_id");
                            String ucid = uri.getQueryParameter("office_id");
                            if (!TextUtils.isEmpty(agentId)) {
                                CommonMethodRouterUtil.goToChat(agentId);
                            } else if (!TextUtils.isEmpty(ucid)) {
                                CommonMethodRouterUtil.gotoChatWithUcid(ucid);
                            }
                            return;
                    }

                case ACTION_URL.HOST_CUSTOMER:
                    String actionPath_customer = uri.getPath();
                    // Only the call-list path is handled directly. Any other customer path has no
                    // matching case, falls through to default and then reaches the router below.
                    switch (actionPath_customer) {
                        case ACTION_URL.CUSTOMER_CALLLIST:
                            NewCommonBusUtil.startCustomerCallActivity(context);
                            return;
                    }
                default:
            }
            //路由
            if (!Router.create(uri.toString()).navigate(context)) {
                // Each app-scheme URI not handled above goes to Router, first as page navigation.
                // When navigate returns false, the same URI is rebuilt and called as a method,
                // with the Context passed under the key "context".
                Router.create(uri.toString()).with("context", context).call();
            }

        } else if (TextUtils.equals(uri.getScheme(), HTTP_PREFIX)
                || TextUtils.equals(uri.getScheme(), HTTPS_PREFIX)
                || TextUtils.equals(uri.getScheme(), WEEX_PREFIX)) { //不属于本地 scheme
            // Web and wx URIs are passed whole, query included, to the common web view.
            doActionGoToCommonWebView(context, uri);
        } else {
            // Unknown schemes, including a null one, only produce a toast that shows the URI.
            ToastUtilWrapper.toast("uri scheme must be lianjiaatomor http" + uri + uri.toString());
        }
    }

    private static void doActionGoToCommonWebView(Context context, Uri uri) {
        // A missing title parameter gives null, which is forwarded as it is.
        String title = uri.getQueryParameter("title");
        NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(context, uri.toString(), title);
    }

    private static void doActionGoToChat(Context context, Uri uri) {
        // Serves the im subscription path. The chat id comes from the id parameter, and an empty
        // or absent id does nothing.
        String id = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(id)) {
            CommonMethodRouterUtil.goToChat(id);
        }
    }

    private static void doActionShareToLink(Uri uri) {
        String shareModel = uri.getQueryParameter("share_model");
        String agentId = uri.getQueryParameter("agent_id");
        String jumpConversation = uri.getQueryParameter("jump_conversation");
        // jump_conversation is parsed as an integer, and only the value 1 sets the flag; an absent
        // parameter gives false. agent_id and share_model are forwarded even when absent.
        CommonMethodRouterUtil.sendMsgDirectly(agentId, shareModel, jumpConversation != null && Integer.valueOf(jumpConversation) == 1);
    }


    /**
     * Base class whose onResponse throws until a subclass overrides it.
     */
    public static class UriActionCallback {
        public void onResponse(Result result, int requestCode) {
            throw new RuntimeException("please override method");
        }
    }

}
