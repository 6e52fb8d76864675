/*
 * Fills a caller-supplied map from route strings to the classes that serve them, while
 * getMethodMapping adds nothing. Most keys use the lianjiaatom scheme. Many are registered twice,
 * once under a newhouse path and once under a matching xinxuan path, so both strings resolve to
 * the same class. The table only writes into the map; reading keys and opening targets happens
 * elsewhere. Because Map.put replaces an existing value, a later table that puts the same key into
 * the same map would override this one.
 */
package com.cydetec.router2;

import com.torneza.newlink.fjh.activity.customerlist.CustomerSourceFragment;
import com.torneza.newlink.fjh.activity.houselist.HouseSourceFragment;
import com.torneza.newlink.fjh.activity.report.FjhNewReportActivity;
import com.torneza.newlink.ui.agent.AgentBusinessCardActivity;
import com.torneza.newlink.ui.agent.dispatch.AgentAuthorityStatusActivity;
import com.torneza.newlink.ui.agent.performance.SettlementPerformanceActivity;
import com.torneza.newlink.ui.customer.detail.CustomDetailActivity;
import com.torneza.newlink.ui.customer.dispatch.WaitDispatchActivity;
import com.torneza.newlink.ui.customer.entering.EnterCustomerActivity;
import com.torneza.newlink.ui.customer.list.NewHouseChooseCustomerListActivity;
import com.torneza.newlink.ui.customer.list.NewHouseCustomerListFragment;
import com.torneza.newlink.ui.customer.official.CustomerDynamicOfficialFragment;
import com.torneza.newlink.ui.customer.recommend.ReceiveRecommendActivity;
import com.torneza.newlink.ui.customer.search.NewhouseCustomerSearchFragment;
import com.torneza.newlink.ui.customer.sharepool.CustomerSharePoolActivity;
import com.torneza.newlink.ui.customer.sharepool.NewhouseCustomerSharePoolActivity;
import com.torneza.newlink.ui.customer.transform.SelectAgentCustomerTransferActivity;
import com.torneza.newlink.ui.house.detail.HouseDetailActivity;
import com.torneza.newlink.ui.house.feed.HouseDynamicOfficialActivity;
import com.torneza.newlink.ui.house.feed.HouseDynamicWebActivity;
import com.torneza.newlink.ui.house.file.preview.FilePreviewActivity;
import com.torneza.newlink.ui.house.file.share.ProjectFileShareActivity;
import com.torneza.newlink.ui.house.follow.MyFollowedResblockActivity;
import com.torneza.newlink.ui.house.list.NewHouseListInfoFragment;
import com.torneza.newlink.ui.house.list.NewHousesListActivity;
import com.torneza.newlink.ui.house.search.NewHouseSearchHouseFragment;
import com.torneza.newlink.ui.house.wap.HouseWapActivity;
import com.torneza.newlink.ui.shangji.cbp.MyCustomerActivity;
import com.torneza.newlink.ui.shangji.list.OpportunityActivity;
import com.torneza.newlink.ui.shangji.ljcustomer.LJwCustomerActivity;
import com.torneza.newlink.ui.shangji.manager.NewHouseOpportunityForManagersFragment;
import com.torneza.newlink.ui.shangji.official.HuokeStateOfficialActivity;
import com.torneza.newlink.ui.shangji.official.LJwCustomerOfficialActivity;
import com.torneza.newlink.ui.shangji.taojin.TaojinLibraryActivity;
import com.torneza.newlink.ui.shangji.yueche.YuecheGrabActivity;
import com.torneza.newlink.ui.work.bus.WorkBus;

import java.lang.reflect.Method;
import java.util.Map;

public class ImRouteTable implements RouteTable {

    /**
     * Every key here is distinct, and none repeats a key in the other route tables shown, so the
     * order of these puts does not change the result.
     */
    public void getClassMapping(Map<String, Class<?>> paramMap) {
        // A single entry with no host segment after the scheme, and with no xinxuan twin.
        paramMap.put("lianjiaatom://reportcreater", FjhNewReportActivity.class);
        // Each newhouse/xinxuan pair like this one must be edited together, or the two route
        // strings will open different classes.
        paramMap.put("lianjiaatom://newhouse/fragment/opportunity/manager", NewHouseOpportunityForManagersFragment.class);
        paramMap.put("lianjiaatom://xinxuan/fragment/opportunity/manager", NewHouseOpportunityForManagersFragment.class);
        paramMap.put("lianjiaatom://newhouse/opportunity", OpportunityActivity.class);
        paramMap.put("lianjiaatom://xinxuan/opportunity", OpportunityActivity.class);
        // This key and house/fragment/source further down skip the newhouse segment that most keys
        // carry, so callers must build them without it.
        paramMap.put("lianjiaatom://customer/fragment/source", CustomerSourceFragment.class);
        paramMap.put("lianjiaatom://newhouse/customer/recommendpoollist", ReceiveRecommendActivity.class);
        paramMap.put("lianjiaatom://xinxuan/customer/recommendpoollist", ReceiveRecommendActivity.class);
        paramMap.put("lianjiaatom://newhouse/recommend/agentlist", SelectAgentCustomerTransferActivity.class);
        paramMap.put("lianjiaatom://xinxuan/recommend/agentlist", SelectAgentCustomerTransferActivity.class);
        paramMap.put("lianjiaatom://newhouse/resblock/dynamic", HouseDynamicOfficialActivity.class);
        paramMap.put("lianjiaatom://xinxuan/resblock/dynamic", HouseDynamicOfficialActivity.class);
        // Four keys with three different paths resolve to WorkBus, so any behaviour that differs
        // per route has to be decided inside that class.
        paramMap.put("lianjiaatom://newhouse/conversion/addcustomer", WorkBus.class);
        paramMap.put("lianjiaatom://newhouse/addcustomer", WorkBus.class);
        paramMap.put("lianjiaatom://newhouse/store/share", WorkBus.class);
        paramMap.put("lianjiaatom://xinxuan/addcustomer", WorkBus.class);
        // detail/private and detail/public, further down, differ by one segment but go to
        // different classes: CustomDetailActivity and CustomerSharePoolActivity.
        paramMap.put("lianjiaatom://newhouse/customer/detail/private", CustomDetailActivity.class);
        paramMap.put("lianjiaatom://newhouse/wap/share", HouseWapActivity.class);
        paramMap.put("lianjiaatom://xinxuan/wap/share", HouseWapActivity.class);
        // newhouse/customer/recommend and newhouse/message/customer/recommend differ only by the
        // message segment and map to different classes; as separate map keys they never collide.
        paramMap.put("lianjiaatom://newhouse/customer/recommend", LJwCustomerActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/resblock/list", NewHouseListInfoFragment.class);
        paramMap.put("lianjiaatom://xinxuan/fragment/resblock/list", NewHouseListInfoFragment.class);
        paramMap.put("lianjiaatom://newhouse/message/customer/recommend", LJwCustomerOfficialActivity.class);
        paramMap.put("lianjiaatom://xinxuan/message/customer/recommend", LJwCustomerOfficialActivity.class);
        paramMap.put("lianjiaatom://newhouse/performance/deal", SettlementPerformanceActivity.class);
        paramMap.put("lianjiaatom://newhouse/agent/mainpageinfo", AgentBusinessCardActivity.class);
        paramMap.put("lianjiaatom://newhouse/datum/file/preview", FilePreviewActivity.class);
        // This key has no newhouse prefix, unlike the other resblock routes in this table.
        paramMap.put("lianjiaatom://resblock/followed", MyFollowedResblockActivity.class);
        // This key uses the local scheme rather than lianjiaatom, so the same path under the other
        // scheme is a different key and is not registered.
        paramMap.put("local://entercustomer", EnterCustomerActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/distributionlist", WaitDispatchActivity.class);
        paramMap.put("lianjiaatom://newhouse/panning/waitgrablist", TaojinLibraryActivity.class);
        // The key begins with web/dm/ rather than newhouse/, even though newhouse appears later in
        // the path.
        paramMap.put("lianjiaatom://web/dm/newhouse/detail", HouseDynamicWebActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/choose", NewHouseChooseCustomerListActivity.class);
        paramMap.put("lianjiaatom://xinxuan/customer/choose", NewHouseChooseCustomerListActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/resblock/search", NewHouseSearchHouseFragment.class);
        paramMap.put("lianjiaatom://xinxuan/fragment/resblock/search", NewHouseSearchHouseFragment.class);
        paramMap.put("lianjiaatom://newhouse/message/agent/dynamic", HuokeStateOfficialActivity.class);
        paramMap.put("lianjiaatom://xinxuan/message/agent/dynamic", HuokeStateOfficialActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/businessopportunity", MyCustomerActivity.class);
        // The image/preview key targets ProjectFileShareActivity, while file/preview above targets
        // FilePreviewActivity, so the two preview routes are not interchangeable.
        paramMap.put("lianjiaatom://newhouse/datum/image/preview", ProjectFileShareActivity.class);
        paramMap.put("lianjiaatom://newhouse/resblock/detail", HouseDetailActivity.class);
        paramMap.put("lianjiaatom://newhouse/vipopportunity", YuecheGrabActivity.class);
        paramMap.put("lianjiaatom://newhouse/houselist", NewHousesListActivity.class);
        // The only key in this table with a capital letter; String keys compare case-sensitively,
        // so a lower-case dispatchstatus would be a different key.
        paramMap.put("lianjiaatom://newhouse/agent/dispatchStatus", AgentAuthorityStatusActivity.class);
        paramMap.put("lianjiaatom://house/fragment/source", HouseSourceFragment.class);
        paramMap.put("lianjiaatom://newhouse/customer/detail/public", CustomerSharePoolActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/customer/list", NewHouseCustomerListFragment.class);
        paramMap.put("lianjiaatom://xinxuan/fragment/customer/list", NewHouseCustomerListFragment.class);
        paramMap.put("lianjiaatom://newhouse/fragment/customer/feed", CustomerDynamicOfficialFragment.class);
        paramMap.put("lianjiaatom://xinxuan/fragment/customer/feed", CustomerDynamicOfficialFragment.class);
        paramMap.put("lianjiaatom://newhouse/customer/share", NewhouseCustomerSharePoolActivity.class);
        paramMap.put("lianjiaatom://xinxuan/customer/share", NewhouseCustomerSharePoolActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/customer/search", NewhouseCustomerSearchFragment.class);
        paramMap.put("lianjiaatom://xinxuan/fragment/customer/search", NewhouseCustomerSearchFragment.class);
    }

    /**
     * Empty: this table registers no method routes, so the map passed in comes back unchanged.
     */
    public void getMethodMapping(Map<String, Method> paramMap) {
    }
}
