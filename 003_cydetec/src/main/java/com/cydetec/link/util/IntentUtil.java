/*
 * Opens app screens through the string-routed Router: each helper fills a Bundle with keys from
 * ConstantUtil and navigates to a fixed route, and some helpers choose between two route variants
 * with UIConfig.isXinxuan. Feed-style entries first clear the matching conversation's unread count
 * before navigating. They use the Long id when one is given and a fixed conversation name
 * otherwise. start and startForResult are the shared entry points and skip routing when the
 * Context is null. goToNewHouseSourceActivity is the one helper that waits on CityDataHelper
 * before navigating.
 */
package com.cydetec.link.util;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.link.bean.CityCodeInfo;
import com.cydetec.link.bus.MethodRouterUtil;
import com.cydetec.link.im.ui.ChatRelayListActivity;
import com.cydetec.link.im.R;
import com.cydetec.plugin.linkim.event.ClearConvUnreadCountEvent;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.util.ToastUtil;

import static com.cydetec.link.util.ConstantUtil.*;

public class IntentUtil {
    /**
     * Returns false for a null context without routing; otherwise returns navigate's result.
     */
    public static boolean start(Context context, String action, Bundle bundle) {
        if (context == null) return false;
        return Router.create(action).with(bundle).navigate(context);
    }

    /**
     * Same null guard as start, but the navigation carries a request code and its outcome is not
     * reported back.
     */
    public static void startForResult(Context context, String action, Bundle bundle, int requestCode) {
        if (context == null) return;
        Router.create(action).with(bundle).requestCode(requestCode).navigate(context);
    }

    /**
     * For a Long id, the notification tagged with the id's decimal text and notification id 1 is
     * cancelled, and the event carries the long value, so 42L cancels tag "42". A String id only
     * posts the event, and any other type does nothing.
     */
    public static void clearConvUnreadCount(Context context, @NonNull Object id) {
        if (id instanceof Long) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(String.valueOf(id), 1);
            PluginEventBusIPC.post(new ClearConvUnreadCountEvent((long) id));
        } else if (id instanceof String) {
            PluginEventBusIPC.post(new ClearConvUnreadCountEvent((String) id));
        }
    }

    public static void startSecondHouseActivity(Context context) {
        // Any non-Boolean answer from the router method, including null, counts as no house tab,
        // so the fallback web page opens instead of the picker.
        Object object = Router.create("lianjiaatom://main/method/hasHouseTab").with(null).call();
        boolean hasHouseTab = object instanceof Boolean ? (boolean) object : false;
        if (hasHouseTab) {
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", FROM_IM);
            if (!IntentUtil.start(context, "lianjiaatom://house/select", bundle)) return;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", "");
            bundle.putBoolean("need_send", true);
            bundle.putBoolean("data", false);
            bundle.putBoolean("house_wap", true);
            bundle.putString("url", "http://m.cydetec.com/");
            if (!IntentUtil.start(context, "lianjiaatom://platform/commonWebview", bundle)) return;
        }
    }

    public static void goToNewHouseLoupanFeedActivity(Context context, Long id, String url) {
        Bundle bundle = new Bundle();
        // A null id clears the shared ALLIANCE_BUILD_DYNAMIC conversation instead of a specific
        // one, and no ID extra is added.
        if (null != id) {
            IntentUtil.clearConvUnreadCount(context, id);
            bundle.putLong(ID, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "ALLIANCE_BUILD_DYNAMIC");
        }
        if (TextUtils.equals("fjh", FLAVOR_FJH)) {
            IntentUtil.start(context, "lianjiaatom://newhouse/resblock/dynamic", bundle);
            return;
        }
        if (StringUtil.isBlanks(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String realUrl = uri.getQueryParameter("htmlurlstring");
        String title = uri.getQueryParameter("navtitle");
        bundle.putString(URL, realUrl);
        bundle.putString(TITLE, title);
        IntentUtil.start(context, UIConfig.getInstance().isXinxuan() ? "lianjiaatom://xinxuan/resblock/dynamic" : "lianjiaatom://newhouse/resblock/dynamic", bundle);
    }

    public static void goToNewHouseSourceActivity(final Context context) {
        // The callback may fire synchronously on a cache hit or later on the main thread after a
        // request; if the router reports no current city code it never fires and nothing is shown.
        CityDataHelper.getCurrCityDataInfo(context, new CityDataHelper.IGetData<CityCodeInfo>() {
            @Override
            public void start() {}

            @Override
            public void end(CityCodeInfo cityCodeInfo, boolean isSuccess) {
                // A null result covers both a failed request and a response without data; in
                // either case the user only sees a toast.
                if (null != cityCodeInfo) {
                    String url = cityCodeInfo.mWeb;
                    Router.create(UIConfig.getInstance().isXinxuan() ? "lianjiaatom://xinxuan/wap/share" : "lianjiaatom://newhouse/wap/share")
                            .with(URL, url)
                            .navigate(context);
                } else {
                    ToastUtil.toast(context, R.string.get_city_info_failed);
                }
            }
        });
    }

    public static void startCaptureActivity(Context context) {
        if (!IntentUtil.start(context, "lianjiaatom://platform/qrCode", null)) return;
    }

    /**
     * The Context is handed to MethodRouterUtil.callWithContext under the CONTEXT name, alongside
     * the bundle that holds the house id.
     */
    public static void startHouseSourceActivity(Context context, String sellid) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantUtil.HOUSE_ID, sellid);
        MethodRouterUtil.callWithContext("lianjiaatom://house/detail", ConstantUtil.CONTEXT, context, bundle);
    }

    public static void startHouseWapActivity(Context context, Bundle mBundle) {
        // The caller's bundle is modified in place, and a null bundle means no navigation at all.
        if (null != mBundle) {
            mBundle.putBoolean("data", true);
            mBundle.putBoolean("house_wap", true);
            if (!IntentUtil.start(context, "lianjiaatom://platform/commonWebview", mBundle)) return;
        }
    }

    public static void startCommonWebViewActivity(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        if (!IntentUtil.start(context, "lianjiaatom://platform/commonWebview", bundle)) return;
    }

    public static void startUserProfileActivity(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(ID, userId);
        // Unlike start, this invokes the route with call() and passes the Context as the CONTEXT
        // parameter rather than navigating from it; a null context skips it.
        if (context == null) return;
        Router.create("lianjiaatom://platform/userProfileDetail").with(bundle).with(CONTEXT, context).call();
    }

    public static void startAutoReplyActivity(Context context) {
        if (!IntentUtil.start(context, "lianjiaatom://platform/autoReply", null)) return;
    }

    public static void startHouseFeedActivity(Context context, Long id) {
        Bundle bundle = new Bundle();
        // Same pattern as the other feed helpers: a given id is both passed on and cleared, while
        // a null id clears the ALLIANCE_FANGYUAN conversation.
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "ALLIANCE_FANGYUAN");
        }
        if (!IntentUtil.start(context, "lianjiaatom://house/feed", bundle)) return;
    }

    public static void startCustomerFeedActivity(Context context, Long id) {
        Bundle bundle = new Bundle();
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "ALLIANCE_KEYUAN");
        }
        if (!IntentUtil.start(context, "lianjiaatom://customer/feed", bundle)) return;
    }

    public static void goToSimpleMessageActivity(Context context, Long id, int type) {
        Bundle bundle = new Bundle();
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            // Without an id, only types 60 and 50 clear a fixed conversation and any other type
            // clears nothing, yet the type is always forwarded.
            if (type == SIMPLE_MESSAGE_ITEM.TYPE_CYDETEC_SHOP) {
                IntentUtil.clearConvUnreadCount(context, "LMALL_ORDER");
            } else if (type == SIMPLE_MESSAGE_ITEM.TYPE_BUILD_DICTIONARY) {
                IntentUtil.clearConvUnreadCount(context, "REDS_MESSAGE");
            }
        }
        bundle.putInt("type", type);
        if (!IntentUtil.start(context, "lianjiaatom://platform/simpleMessage", bundle)) return;
    }

    public static void gotoBookShowActivity(Context context, Long id) {
        Bundle bundle = new Bundle();
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "YueDaiKan");
        }
        if (!IntentUtil.start(context, "lianjiaatom://customer/bookshowPool", bundle)) return;
    }

    public static void gotoCustomerListActivity(Context context, Bundle bundle) {
        if (!IntentUtil.start(context, "lianjiaatom://customer/selectList", bundle)) return;
    }

    public static void gotoUserMarkDetailActivity(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(ID, userId);
        if (!IntentUtil.start(context, "lianjiaatom://platform/userMark", bundle)) return;
    }

    public static void goToPuzzleTemplateActivity(Context context, String puzzleUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("data", puzzleUrl);
        bundle.putInt("from", 1);
        bundle.putString("type", "url");
        if (!IntentUtil.start(context, "lianjiaatom://platform/puzzleTemplate", bundle)) return;
    }

    public static void goToErrorCorrectionActivity(Context context, String id, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString("data", type);
        // Goes through startForResult with REQUEST_CODE_ERROR_CORRECTION (1001), and the type
        // travels under the generic "data" key.
        startForResult(context, "lianjiaatom://platform/errorCorrection", bundle, ConstantUtil.REQUEST_CODE_ERROR_CORRECTION);
    }

    public static void goToRushiOrderWebView(Context context, Long id, String title, String url) {
        Bundle bundle = new Bundle();
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "ALLIANCE_RUSHI");
        }
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        // FROM_IM_RUSHI_ORDER is set here as a boolean flag, not as a source string.
        bundle.putBoolean(FROM_IM_RUSHI_ORDER, true);
        if (!IntentUtil.start(context, "lianjiaatom://platform/rushiOrderWebview", bundle)) return;
    }

    public static void jumpToVRWebActivity(Context context, String url, boolean isDock) {
        Bundle bundle = new Bundle();
        // Dock pages ask for the default cover, and other pages send an empty cover URL instead;
        // both pass the page address under KEY_URL.
        if (isDock) {
            bundle.putString(KEY_URL, url);
            bundle.putBoolean(KEY_SHOW_DEFAULT_COVER, true);
        } else {
            bundle.putString(KEY_URL, url);
            bundle.putString(KEY_COVER_URL, "");
        }
        if (!IntentUtil.start(context, "lianjiaatom://vr/common/webview", bundle)) return;
    }

    public static void startNewHouseCard(Context context, Bundle bundle) {
        if (null == bundle) return;
        // Mutates the caller's bundle: its URL extra, or an empty string when absent, is copied
        // into FROM before the web-view flags are set.
        bundle.putString(ConstantUtil.FROM, bundle.getString(ConstantUtil.URL, ""));
        bundle.putBoolean(ConstantUtil.NEED_SEND, true);
        bundle.putBoolean("data", true);
        bundle.putBoolean(ConstantUtil.FROM_HOUSE_WAP, true);
        if (!IntentUtil.start(context, "lianjiaatom://platform/commonWebview", bundle)) return;
    }

    public static void gotoNewHouseChooseCustomerList(Context context, Bundle bundle) {
        // The type 3 marker is added only when a bundle exists, but navigation still happens with
        // a null bundle.
        if (bundle != null) {
            bundle.putInt("type", 3);
        }
        IntentUtil.start(
                context,
                UIConfig.getInstance().isXinxuan() ? "lianjiaatom://xinxuan/customer/choose" : "lianjiaatom://newhouse/customer/choose",
                bundle
        );
    }

    public static void gotoOverseasChooseCustomerList(Context context, Bundle bundle) {
        Router.create("lianjiaatom://web/compaign")
                .with(bundle)
                .requestCode(ChatRelayListActivity.OVERSEA_REQUESTCODE)
                .navigate(context);
    }

    public static void goToNewHouseCustomerFeedActivity(Context context, Long id) {
        Bundle bundle = new Bundle();
        // A null id clears ALLIANCE_CUSTOMER_CYDETEC, and the route then depends on
        // UIConfig.isXinxuan.
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "ALLIANCE_CUSTOMER_CYDETEC");
        }
        IntentUtil.start(context, UIConfig.getInstance().isXinxuan() ? "lianjiaatom://xinxuan/message/customer/recommend" : "lianjiaatom://newhouse/message/customer/recommend", bundle);
    }

    public static void goToExhibitionAndAuthorityFeedActivity(Context context, Long id) {
        Bundle bundle = new Bundle();
        // Same flow as goToNewHouseCustomerFeedActivity, with ALLIANCE_AGENT_STATUS as the
        // fallback conversation name.
        if (null != id) {
            bundle.putLong(ID, id);
            IntentUtil.clearConvUnreadCount(context, id);
        } else {
            IntentUtil.clearConvUnreadCount(context, "ALLIANCE_AGENT_STATUS");
        }
        IntentUtil.start(context, UIConfig.getInstance().isXinxuan() ? "lianjiaatom://xinxuan/message/agent/dynamic" : "lianjiaatom://newhouse/message/agent/dynamic", bundle);
    }
}
