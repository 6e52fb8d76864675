/*
 * Opens screens and reads home-page data for the platform module. Most start methods navigate a
 * Router to one of the route constants and pass their arguments in a Bundle. The web view and
 * open-city exam screens are started by class with an Intent, and a few calls go out as method
 * routes instead. The data helpers read the stored index config (tabs and the "my" menu) and the
 * stored home config (treasure box and feed cards), and they split the treasure box into a
 * top-five row and the rest. setTreasureBox writes the box back into that same stored config.
 */
package com.cydetec.link.platform.bus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.model.FeedCardsVo;
import com.cydetec.alliance.common.model.MainpageConfigVo;
import com.cydetec.alliance.common.storage.MainPageConfigSPUtil;
import com.cydetec.alliance.common.model.IndexConfigVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.bus.MethodRouterUri;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.link.platform.exam.OpenCityExamActivity;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.router2.IRouter;
import com.cydetec.router2.Router;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of the platform module and of other modules that the platform opens, reached through
 * their routes (or their class when the screen is the platform's own).
 */
public class PlatformBusUtil {
    public static final String URL_MAIN_ACTIVITY = "lianjiaatom://homepage";
    public static final String URL_USER_DETAIL = "lianjiaatom://platform/userProfileDetail";
    public static final String URL_UPDATE_PASSWORD = "lianjiaatom://login/modifyPassword";
    public static final String URL_NEWHOUSE_FIND_PASSWORD = "lianjiaatom://newhouse/find/password";
    public static final String URL_NEWHOUSE_AGENT_DETAIL = "lianjiaatom://newhouse/agent/detail";
    public static final String URL_HOUSE_DETAIL = "lianjiaatom://house/detail";
    public static final String URL_CUSTOMER_DETAIL = "lianjiaatom://customer/detail";
    public static final String URL_CAPTURE = "lianjiaatom://platform/qrCode";
    public static final String URL_TENANT_HOME = "lianjiaatom://tenant/homepage";
    public static final String URL_TENANT_DEMAND_DETAIL = "lianjiaatom://tenant/demand_detail";
    public static final String URL_COORD_EDIT = "lianjiaatom://house/coordEdit";
    public static final String URL_STORE_RELEVANCY = "lianjiaatom://house/storeRelevancyList";
    public static final String URL_DEBUG_MODE = "lianjiaatom://debug/projectMode";
    public static final String URL_BOOK_SHOW_DETAIL = "lianjiaatom://customer/bookshowDetail";

    private PlatformBusUtil() {
    }

    /**
     * The title form; the Bundle overload below lets a caller pass any extras.
     */
    public static void startCommonWebView(Context context, String url, String title) {
        CommonWebViewActivity.startActivity(context, url, title);
    }

    public static void startCommonWebView(Context context, String url, Bundle bundle) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        if (bundle != null) {
            // The bundle goes in before KEY_URL, so a value under that key in the bundle is
            // overwritten by the url argument.
            intent.putExtras(bundle);
        }
        intent.putExtra(CommonWebViewActivity.KEY_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startMainActivity(Context context, Bundle bundle) {
        Router.create(URL_MAIN_ACTIVITY).with(bundle).navigate(context);
    }

    /** The home screen on a fresh task (after a role or font change). */
    public static void startMainActivityNewTask(Context context) {
        // CLEAR_TASK together with NEW_TASK drops every screen of the current task, so Back from
        // the new home screen does not return to the old screens.
        Router.create(URL_MAIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigate(context);
    }

    public static void startUserDetail(Context context, String ucId, String from) {
        Bundle bundle = new Bundle();
        bundle.putString("ucId", ucId);
        bundle.putString("from", from);
        Router.create(URL_USER_DETAIL).with(bundle).navigate(context);
    }

    public static void startUpdatePasswordActivity(Context context, boolean isForce) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForce", isForce);
        Router.create(URL_UPDATE_PASSWORD).with(bundle).navigate(context);
    }

    public static void startNewHouseFindPwd(Context context) {
        Router.create(URL_NEWHOUSE_FIND_PASSWORD).navigate(context);
    }

    public static void startNewHouseAgentDetail(Context context) {
        Router.create(URL_NEWHOUSE_AGENT_DETAIL).navigate(context);
    }

    public static void startHouseDetailActivity(Context context, String houseNo) {
        // Goes through CommonMethodRouterUtil rather than a route constant of this class.
        CommonMethodRouterUtil.goToHouseDetailActivity(context, houseNo);
    }

    /** The book-show (viewing appointment) detail of the customer plug-in, by its id. */
    public static void startBookShowDetailActivity(Context context, String id) {
        // Unlike the other routes here, the id is passed as a single key and value instead of a
        // Bundle.
        Router.create(URL_BOOK_SHOW_DETAIL).with("id", id).navigate(context);
    }

    public static void startCustomerDetailActivity(Context context, String customerNo) {
        Bundle bundle = new Bundle();
        bundle.putString("id", customerNo);
        Router.create(URL_CUSTOMER_DETAIL).with(bundle).navigate(context);
    }

    /**
     * forBarCode travels under the key "isBarCode", and this form expects no result.
     */
    public static void startCaptureActivity(Context context, boolean forBarCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBarCode", forBarCode);
        Router.create(URL_CAPTURE).with(bundle).navigate(context);
    }

    public static void startCaptureForBarCodeActivity(Activity activity, boolean forBarCode, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBarCode", forBarCode);
        // Same extras as startCaptureActivity, but started from an Activity with a requestCode so
        // the result comes back to that activity.
        Router.create(URL_CAPTURE).with(bundle).requestCode(requestCode).navigate(activity);
    }

    public static void startOrgListActivity(String orgName, String orgCode) {
        Bundle bundle = new Bundle();
        bundle.putString("orgName", orgName);
        bundle.putString("orgCode", orgCode);
        // A method route to IM; no Context is passed, only the org name and code.
        MethodRouterUtil.call(MethodRouterUri.IM.URL_START_ORGLIST_ACTIVITY, bundle);
    }

    public static void startTenantHomeActivity(Context context, int demandType) {
        Bundle bundle = new Bundle();
        bundle.putInt("demandType", demandType);
        Router.create(URL_TENANT_HOME).with(bundle).navigate(context);
    }

    public static void startTenantDemandDetailActivity(Context context, String demandId) {
        Bundle bundle = new Bundle();
        bundle.putString("demandId", demandId);
        Router.create(URL_TENANT_DEMAND_DETAIL).with(bundle).navigate(context);
    }

    public static void startCoordEdit(Activity activity, int requestCode) {
        // The result of the edit comes back to the activity's onActivityResult under requestCode.
        Router.create(URL_COORD_EDIT).requestCode(requestCode).navigate(activity);
    }

    public static void startStoreRelevancyListActivityForResult(Activity activity, int requestCode) {
        Router.create(URL_STORE_RELEVANCY).requestCode(requestCode).navigate(activity);
    }

    public static void startDebugMode(Context context) {
        Router.create(URL_DEBUG_MODE).navigate(context);
    }

    /** The open-city exam page with the exam status (JSON) the server gave. */
    public static void startOpenCityExamActivity(Context context, String examStatusJson) {
        Intent intent = new Intent(context, OpenCityExamActivity.class);
        intent.putExtra("data", examStatusJson);
        // Same rule as in startCommonWebView: from a non-Activity context the screen needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The home tabs of the stored index config (the login module keeps it); empty when none. */
    public static List<ConfigItemVo> getTab() {
        // Served by the login module's getTab, which answers with the tab list as JSON text.
        Object result = MethodRouterUtil.call("lianjiaatom://login/method/getTab");
        if (result instanceof String) {
            List<ConfigItemVo> list = GsonUtils.getInstance().fromJson((String) result,
                    new TypeToken<List<ConfigItemVo>>() { }.getType());
            if (list != null) {
                return list;
            }
        }
        // A non-String answer, or JSON that parses to null, ends here as a new empty list.
        return new ArrayList<>();
    }

    /** The "my" menu of the stored index config; never null. */
    public static List<ConfigItemVo> getMymenu() {
        IndexConfigVo configVo = CommonMethodRouterUtil.getIndexConfigVo();
        if (configVo != null && configVo.mymenu != null) {
            // The config's own list is returned, so changes to it change that config object.
            return configVo.mymenu;
        }
        return new ArrayList<>();
    }

    public static void setUserAvator(String avatar) {
        Bundle bundle = new Bundle();
        bundle.putString("avatar", avatar);
        MethodRouterUtil.call("lianjiaatom://login/method/setUserAvator", bundle);
    }

    // ---- the home card page (link.platform.main.tab_fragments.MainCardPageFragment) ----

    public static final String URL_HOUSE_SEARCH = "lianjiaatom://house/search";
    /** Code of the "my" menu entry that opens customer service. */
    public static final String CODE_CUSTOMER_SERVICE = "customer_service";

    public static void startHouseSearchActivity(Context context) {
        Router.create(URL_HOUSE_SEARCH).navigate(context);
    }

    public static void startTenantCustomerDemandDetailActivity(Context context, String demandId, int demandType) {
        Bundle bundle = new Bundle();
        bundle.putString("demandId", demandId);
        bundle.putInt("demandType", demandType);
        Router.create(URL_TENANT_DEMAND_DETAIL).with(bundle).navigate(context);
    }

    /** The "my" menu entry for customer service; null when the agent's menu has none. */
    public static ConfigItemVo getCustomerServiceItem() {
        // The first entry whose code matches wins. Null entries are skipped, and getMymenu never
        // returns null, so the loop needs no check of its own.
        for (ConfigItemVo item : getMymenu()) {
            if (item != null && CODE_CUSTOMER_SERVICE.equals(item.code)) {
                return item;
            }
        }
        return null;
    }

    /** The treasure box entries of the first row (marked top five); never null. */
    public static List<ConfigItemVo> getTopFiveItems(List<ConfigItemVo> box) {
        // Example: a box of [A top, B, null, C top] gives [A, C] here and [B] from
        // getSelectedItems. Null entries are left out of both lists, and every other entry lands
        // in exactly one of them.
        List<ConfigItemVo> items = new ArrayList<>();
        if (box != null) {
            for (ConfigItemVo item : box) {
                if (item != null && item.isTopFive) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** The other treasure box entries, in box order; never null. */
    public static List<ConfigItemVo> getSelectedItems(List<ConfigItemVo> box) {
        List<ConfigItemVo> items = new ArrayList<>();
        if (box != null) {
            for (ConfigItemVo item : box) {
                if (item != null && !item.isTopFive) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** Top five entries of the stored home config; null when no config is stored. */
    public static List<ConfigItemVo> getTopFiveItems() {
        MainpageConfigVo config = MainPageConfigSPUtil.getMainPageConfigVo();
        // Null, rather than an empty list, tells the caller that no home config is stored. A
        // stored config whose box is null gives an empty list.
        return config == null ? null : getTopFiveItems(config.box);
    }

    /** Other entries of the stored home config; null when no config is stored. */
    public static List<ConfigItemVo> getSelectedItems() {
        MainpageConfigVo config = MainPageConfigSPUtil.getMainPageConfigVo();
        // Same null rule as the no-argument getTopFiveItems.
        return config == null ? null : getSelectedItems(config.box);
    }

    /** Stores a new treasure box order in the home config, so later reads see it. */
    public static void setTreasureBox(List<ConfigItemVo> box) {
        MainpageConfigVo config = MainPageConfigSPUtil.getMainPageConfigVo();
        if (config == null) {
            // With no stored config a new one is created, so the saved config then holds only this
            // box.
            config = new MainpageConfigVo();
        }
        // The whole config is written back, so its other fields keep the values just read.
        config.box = box;
        MainPageConfigSPUtil.getInstance().saveMainPageConfig(config);
    }

    /** The feed card descriptions of a home config; never null. */
    public static List<FeedCardsVo> getFeedCard(MainpageConfigVo config) {
        if (config == null || config.feedCards == null) {
            return new ArrayList<>();
        }
        // The config's own list is returned, not a copy.
        return config.feedCards;
    }
}
