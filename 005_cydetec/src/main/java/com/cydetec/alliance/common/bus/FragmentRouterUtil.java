/*
 * Turns router URIs into support-library Fragments, so one module's screen can host another
 * module's Fragment without depending on its class. Each factory method passes a single URI,
 * mostly a FragmentRouterUri constant, to createFragment. createFragment asks Router to resolve
 * that URI and casts the result. No state is kept between calls, and each call runs its own router
 * lookup.
 */
package com.cydetec.alliance.common.bus;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cydetec.router2.Router;

public class FragmentRouterUtil {

    public static Fragment createFragment(Context context, String url) {
        // getFragment returns a general type that is cast to the support Fragment, so any route
        // used here must resolve to one. A null from the router passes through the cast unchanged
        // and reaches the caller.
        Fragment fragment = (Fragment) Router.create(url).getFragment(context);
        return fragment;
    }

    /**
     * 新房新选客户跟进列表
     */
    public static Fragment createNewHouseCustomerListFragment(Context context) {
        // A thin wrapper. The NewHouse and Xinxuan variants below differ only in which nested URI
        // class they read.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.NewHouse.CUSTOMER_LIST);
    }

    /**
     * 新选客户跟进列表
     */
    public static Fragment createXinxuanCustomerListFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Xinxuan.CUSTOMER_LIST);
    }

    /**
     * 新房机会点管理
     */
    public static Fragment createNewHouseOpportunityManagerFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.NewHouse.OPPORTUNITY_MANAGER);
    }

    /**
     * 新选机会点管理
     */
    public static Fragment createXinxuanManagerFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Xinxuan.OPPORTUNITY_MANAGER);
    }

    /**
     * 新房客户搜索
     */
    public static Fragment createNewHouseCustomerSearchListFragemnt(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.NewHouse.CUSTOMER_SEARCH);
    }

    /**
     * 新选客户搜索
     */
    public static Fragment createXinxuanCustomerSearchListFragemnt(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Xinxuan.CUSTOMER_SEARCH);
    }

    /**
     * 新房楼盘搜索列表
     */
    public static Fragment createNewHouseSearchFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.NewHouse.HOUSE_SEARCH);
    }

    /**
     * 新房楼盘列表
     */
    public static Fragment createNewHouseListFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.NewHouse.HOUSE_LIST);
    }

    /**
     * 新选楼盘搜索列表
     */
    public static Fragment createXinxuanSearchFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Xinxuan.HOUSE_SEARCH);
    }

    /**
     * 新选楼盘列表
     */
    public static Fragment createXinxuanHouseListFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Xinxuan.HOUSE_LIST);
    }

    /**
     * 新房客户跟进列表
     */
    public static Fragment createNewHouseCustomerFeedFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.NewHouse.CUSTOMER_FEED);
    }


    /**
     * 新选客户跟进列表
     */
    public static Fragment createXinxuanCustomerFeedFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Xinxuan.CUSTOMER_FEED);
    }

    /**
     * 多房房源模块：选房源
     */
    public static Fragment createHouseSelectGroupedFragment(Context context) {
        // Routes to House.HOUSE_SELECT; nothing besides the Context is passed to the Fragment.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.House.HOUSE_SELECT);
    }

    /**
     * 公寓频道资源
     */
    public static Fragment createRentChannelFragment(Context context) {
        // Comes from the RentChannel module; the filter Fragment below lives one path segment
        // deeper, under "/apartment/filter".
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.RentChannel.APARTMENT_LIST);
    }

    /**
     * 公寓频道筛选
     */
    public static Fragment createRentChannelFilterFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.RentChannel.RENT_CHANNEL_FILTER);
    }

    /**
     * 在功能界面聊天按钮的实现
     */
    public static Fragment createChatBtnFragment(Context context) {
        // The chat button Fragment is resolved through the Platform module's route.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Platform.CHAT_BTN);
    }

    /**
     * 房源模块
     */
    public static Fragment createHouseSourceFragment(Context context) {
        // House.HOUSE_SOURCE and Customer.CUSTOMER_SOURCE share the "/source" suffix and differ
        // only in the module segment.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.House.HOUSE_SOURCE);
    }

    /**
     * 全部客户
     */
    public static Fragment createAllCustomerFragment(Context context) {
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Customer.CUSTOMER_SOURCE);
    }


    /**
     * 底部tab我的页面
     */
    public static Fragment createSelfHomePageFragment(Context context) {
        // Resolved through Platform's "/self" route.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Platform.SELF_HOME_PAGE);
    }

    public static Fragment createMainPageFragment(Context context) {
        // The home tab Fragment comes from Platform's "/home" route.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Platform.MAIN_PAGE);
    }

    public static Fragment createMessageListFragment(Context context) {
        // The message list is resolved through Platform's "/message/list" route.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Platform.MESSAGE_LIST);
    }

    public static Fragment createConversationListFragment(Context context) {
        // This URI is a literal in the im module's space, not a FragmentRouterUri constant, and it
        // has no "/fragment" segment. It has to be edited here directly if that route changes.
        return FragmentRouterUtil.createFragment(context, "lianjiaatom://im/category_conversation_list_fragment");
    }

    public static Fragment createMultiRentFragment(Context context) {
        // Resolved through House's "/multirent" route.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.House.HOUSE_MULTI_RENT_LIST);
    }

    public static Fragment createHostingRentListFragment(Context context) {
        // The hosting screens use Lease routes, whose prefix lacks "/fragment"; the main list maps
        // to URL_TRUSTEESHIP_MAIN_FRAGMENT.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Lease.URL_TRUSTEESHIP_MAIN_FRAGMENT);
    }

    public static Fragment createHostingSearchFragment(Context context) {
        // Search opens on the suggestion Fragment route, not the result Fragment route.
        return FragmentRouterUtil.createFragment(context, FragmentRouterUri.Lease.URL_TRUSTEESHIP_SEARCH_SUG_FRAGMENT);
    }

}
