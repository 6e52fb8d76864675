/*
 * Static helpers that open pages by route. Most methods pack their arguments into a Bundle, with
 * list and object arguments turned into JSON strings or Serializable values. They then pass it to
 * start, or to startForResult when the caller wants a result back by request code. A few choose
 * the route at run time, and some hand off to the shared CommonMethodRouterUtil instead. One
 * helper builds a Fragment with arguments instead of opening a page, and getCustomerTabConfig
 * reads the customer entry of the shared config.
 */
package com.cydetec.link.customer.common.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.model.HouseDelAddForm;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.login.ConfigInfoVo;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.router2.IRouter;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面启动类
 */
public class CustomerBusUtil {

    /**
     * Returns null when either the config or its switch list is missing, so callers must handle
     * null as well as an empty list.
     */
    public static List<String> getCustomerTabConfig() {
        ConfigInfoVo configInfoVo = CommonMethodRouterUtil.getConfigInfoVo();
        if (configInfoVo != null && configInfoVo.switchVoList != null) {
            return configInfoVo.switchVoList.customer;
        }
        return null;
    }

    /**
     * A null bundle is passed through unchanged, which is how the argument-free helpers open their
     * pages.
     */
    private static void start(Context context, String url, Bundle bundle) {
        IRouter controller = Router.create(url)
                .with(bundle);
        controller.navigate(context);
    }

    /**
     * Same as start but adds the request code, so the result comes back to the calling page under
     * that code.
     */
    private static void startForResult(Context context, String url, int requestCode, Bundle bundle) {
        IRouter controller = Router.create(url)
                .with(bundle)
                .requestCode(requestCode);
        controller.navigate(context);
    }

    /**
     * 开启添加客户页面
     *
     * @param context    上下文
     * @param sourceFrom 标识进入的方式
     */
    public static void startAddCustomerActivity(Context context, String sourceFrom) {
        // The sourceFrom value travels under the "sourceFrom" key; the overload below opens the
        // same route without any arguments.
        Bundle bundle = new Bundle();
        bundle.putString("sourceFrom", sourceFrom);
        start(context, "lianjiaatom://customer/addCustomer", bundle);
    }

    public static void startAddCustomerActivity(Context context) {
        start(context, "lianjiaatom://customer/addCustomer", null);
    }

    public static void startCustomerDetailActivity(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        start(context, "lianjiaatom://customer/detail", bundle);
    }

    public static void startPotentialDetailActivity(Context context, String potentialId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("potentialId", potentialId);
        bundle.putString("type", type);
        start(context, "lianjiaatom://customer/potentialDetail", bundle);
    }

    public static void startCustomerSearchActivity(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        start(context, "lianjiaatom://customer/search", bundle);
    }


    public static void startBrokerManagerSearchActivity(Context context, HashMap<String,String> requestInfo) {
        // The "from_json" flag goes with the map, which is turned into one JSON string under
        // "info".
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_json",true);
        bundle.putString("info", JsonTools.toJson(requestInfo));
        start(context, "lianjiaatom://customer/brokerSearch", bundle);
    }

    /**
     * 客户共享池
     */
    public static void startCustomerSharePoolActivity(Context context) {
        start(context, "lianjiaatom://customer/sharePool", null);
    }

    /**
     * 客户回访列表页
     */
    public static void startCustomerCallsActivity(Context context) {
        start(context, "lianjiaatom://customer/callList", null);
    }

    public static void startHouseDetailActivity(Context context, String houseId) {
        CommonMethodRouterUtil.goToHouseDetailActivity(context, houseId);
    }

    /**
     * 开启添加房源页面
     *
     * @param context 上下文
     */
    public static void startAddNewHouseActivityForResult(Context context, HouseDelAddForm houseDelAddForm, int requestCode) {
        // Uses the same add-house route as startAddHouseActivity, but sends the form as JSON and
        // asks for a result.
        Bundle bundle = new Bundle();
        bundle.putString("json_data", JsonTools.toJson(houseDelAddForm));
        startForResult(context, "lianjiaatom://house/add", requestCode, bundle);
    }

    /**
     * 用于跳转到房源列表选择页面
     */
    public static void startHouseSelectActivity(Context context, List<HouseSourceListVo> preHouseList, int delType, int requestCode) {
        // The page reads the already chosen houses, checked, from "selectedItems".
        Bundle bundle = new Bundle();
        // The request code is sent both in the arguments and to the router itself.
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("delType", delType);
        bundle.putSerializable("selectedItems", HouseSelectListVo.mapHouseSourceList(preHouseList, true));
        startForResult(context, "lianjiaatom://house/select", requestCode, bundle);
    }

    public static void startWebViewActivity(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        start(context, "lianjiaatom://platform/commonWebview", bundle);
    }

    /**
     * 房源选择页面
     *
     * @param selectedItemJsonStr 选中的房源
     */
    public static Fragment getHouseSelectGroupedFragment(Context context, int comeFromType, int delType, ArrayList<HouseSelectListVo> selectedItemJsonStr) {
        // The fragment comes from FragmentRouterUtil; its selections go in as a JSON string under
        // "selectItemsJson", while the other helpers in this class send their selection lists
        // under "selectedItems".
        Fragment fragment = FragmentRouterUtil.createHouseSelectGroupedFragment(context);
        Bundle bundle = new Bundle();
        bundle.putInt("comeFromType", comeFromType);
        bundle.putInt("delType", delType);
        bundle.putString("selectItemsJson", GsonUtils.getInstance().toJson(selectedItemJsonStr));
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void startSelectSearchActivity(Activity activity, int shouldFill, List<HouseSelectListVo> selectedItems, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", 5);
        bundle.putInt("delType", shouldFill);
        // A null list is swapped for an empty one, so an empty list is serialized instead of null.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        bundle.putString("selectedItems", GsonUtils.getInstance().toJson(selectedItems));
        startForResult(activity, "lianjiaatom://ershou/house/select/search", requestCode, bundle);
    }

    public static void startSelectedEditorActivity(Activity activity, List<HouseSelectListVo> selectListVo, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", 5);
        bundle.putBoolean("from_json",true);
        // As above, null becomes an empty list; this helper uses JsonTools and sets "from_json",
        // while the search helper above uses GsonUtils.
        if (selectListVo == null) {
            selectListVo = new ArrayList<>();
        }
        bundle.putString("selectedItems", JsonTools.toJson(selectListVo));
        startForResult(activity, "lianjiaatom://ershou/house/selected", requestCode, bundle);
    }


    public static void startNewHouseBusinessActivity(Context context) {
        start(context, "lianjiaatom://newhouse/opportunity", null);
    }

    public static void startXinxuanBusinessActivity(Context context) {
        start(context, "lianjiaatom://xinxuan/opportunity", null);
    }

    public static void startNewHouseSharePoolActivity(Context context) {
        start(context, "lianjiaatom://newhouse/customer/share", null);
    }

    public static void startXinxuanSharePoolActivity(Context context) {
        start(context, "lianjiaatom://xinxuan/customer/share", null);
    }

    public static void startNewHouseAddCustomer(Context context) {
        // Only this new-house add-customer route receives the "fromMainCustomerList" flag; the
        // other add-customer helper sends no arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMainCustomerList", true);
        start(context, "lianjiaatom://newhouse/addcustomer", bundle);
    }

    public static void startXinxuanAddCustomer(Context context) {
        start(context, "lianjiaatom://xinxuan/addcustomer", null);
    }

    public static void startNewHouseRecommendCustomer(Context context) {
        start(context, "lianjiaatom://newhouse/customer/recommendpoollist", null);
    }

    public static void startXinxuanRecommendCustomer(Context context) {
        start(context, "lianjiaatom://xinxuan/customer/recommendpoollist", null);
    }

    /**
     * 跳转添加房源
     */
    public static void startAddHouseActivity(Context context) {
        start(context, "lianjiaatom://house/add", null);
    }

    /**
     * 标记用户类型
     *
     * @param context      上下文
     * @param type         类型
     * @param phone        手机号码
     * @param activityName 来源页面名
     */
    public static void startMarkUserTypeActivity(Context context, int type, String phone, String activityName) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("phone", phone);
        bundle.putString("activityName", activityName);
        start(context, "lianjiaatom://platform/remark", bundle);
    }

    public static void startResBlockSearchActivityForResult(Context context, int requestCode){
        startForResult(context, "lianjiaatom://house/resblock", requestCode, null);
    }
    public static void startMarkUserTypeActivity(Context context, int type, String potentialId, String phone, String name) {
        // This overload opens the same remark route as the one above, but sends "id" and "name"
        // instead of "activityName".
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("id", potentialId);
        bundle.putString("phone", phone);
        bundle.putString("name", name);
        start(context, "lianjiaatom://platform/remark", bundle);
    }

    /**
     * 跳转线索收件箱
     *
     * @param context 上下文
     */
    public static void startCustomerClueActivity(Context context) {
        Bundle args = new Bundle();
        // The page gets its label type as the fixed string "clue".
        args.putString("labelType", "clue");
        start(context, "lianjiaatom://customer/clue", args);
    }


    public static void startUnFollowActivityForResult(Context context, int requestCode, CustomerVo customerVo) {
        Bundle bundle = new Bundle();
        // The whole customer object is sent as one JSON string under "data".
        String data = GsonUtils.getInstance().toJson(customerVo);
        bundle.putString("data", data);
        startForResult(context, "lianjiaatom://customer/unfollow", requestCode, bundle);
    }


    public static void transToNewHouseCustomer(Context context, Bundle args) {
        // The same arguments go to one of two agent-list routes, chosen by
        // ManagerPredictor.isXinxuan().
        if (ManagerPredictor.isXinxuan()) {
            start(context, "lianjiaatom://xinxuan/recommend/agentlist", args);
        } else {
            start(context, "lianjiaatom://newhouse/recommend/agentlist", args);
        }
    }

    /**
     * 开启托管房源详情
     */
    public static void startHostingHouseDetailActivity(Context context, String houseId) {
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        // The status is always the fixed string "3"; callers can only choose the house id.
        bundle.putString("delStatus", "3");
        start(context, "lianjiaatom://lease/trusteeship/detail", bundle);
    }
    /**
     * 开启托管房源/在售出租房详情
     * @param houseId 房源id
     * @param cydetecHosted 为6时打开托管房源详情
     */
    public static void startHostingOrHouseDetailActivity(Context context, int cydetecHosted, String houseId) {
        // For example, 6 opens the hosting detail route and any other value, such as 0, opens the
        // shared house detail page.
        if (6 == cydetecHosted) {
            startHostingHouseDetailActivity(context, houseId);
        } else {
            CommonMethodRouterUtil.goToHouseDetailActivity(context, houseId);
        }
    }
}
