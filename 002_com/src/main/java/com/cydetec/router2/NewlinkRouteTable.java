package com.cydetec.router2;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Routes of the new-house plug-in's screens that are built while the plug-in's own ImRouteTable
 * still names screens that are not in the build. Same routes and classes as that table (only the
 * built ones); Module_managerRouteTable and Module_operationRouteTable are built themselves.
 */
public class NewlinkRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> paramMap) {
        paramMap.put("lianjiaatom://reportcreater", com.torneza.newlink.fjh.activity.report.FjhNewReportActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/opportunity/manager", com.torneza.newlink.ui.shangji.manager.NewHouseOpportunityForManagersFragment.class);
        paramMap.put("lianjiaatom://newhouse/opportunity", com.torneza.newlink.ui.shangji.list.OpportunityActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/recommendpoollist", com.torneza.newlink.ui.customer.recommend.ReceiveRecommendActivity.class);
        paramMap.put("lianjiaatom://newhouse/recommend/agentlist", com.torneza.newlink.ui.customer.transform.SelectAgentCustomerTransferActivity.class);
        paramMap.put("lianjiaatom://newhouse/resblock/dynamic", com.torneza.newlink.ui.house.feed.HouseDynamicOfficialActivity.class);
        paramMap.put("lianjiaatom://newhouse/conversion/addcustomer", com.torneza.newlink.ui.work.bus.WorkBus.class);
        paramMap.put("lianjiaatom://newhouse/addcustomer", com.torneza.newlink.ui.work.bus.WorkBus.class);
        paramMap.put("lianjiaatom://newhouse/store/share", com.torneza.newlink.ui.work.bus.WorkBus.class);
        paramMap.put("lianjiaatom://newhouse/customer/detail/private", com.torneza.newlink.ui.customer.detail.CustomDetailActivity.class);
        paramMap.put("lianjiaatom://newhouse/wap/share", com.torneza.newlink.ui.house.wap.HouseWapActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/recommend", com.torneza.newlink.ui.shangji.ljcustomer.LJwCustomerActivity.class);
        paramMap.put("lianjiaatom://newhouse/message/customer/recommend", com.torneza.newlink.ui.shangji.official.LJwCustomerOfficialActivity.class);
        paramMap.put("lianjiaatom://newhouse/performance/deal", com.torneza.newlink.ui.agent.performance.MyPerformanceActivity.class);
        paramMap.put("lianjiaatom://newhouse/agent/mainpageinfo", com.torneza.newlink.ui.agent.AgentBusinessCardActivity.class);
        paramMap.put("lianjiaatom://newhouse/datum/file/preview", com.torneza.newlink.ui.house.file.preview.FilePreviewActivity.class);
        paramMap.put("lianjiaatom://resblock/followed", com.torneza.newlink.ui.house.follow.MyFollowedResblockActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/distributionlist", com.torneza.newlink.ui.customer.dispatch.WaitDispatchActivity.class);
        paramMap.put("lianjiaatom://web/dm/newhouse/detail", com.torneza.newlink.ui.house.feed.HouseDynamicWebActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/choose", com.torneza.newlink.ui.customer.list.NewHouseChooseCustomerListActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/resblock/search", com.torneza.newlink.ui.house.search.NewHouseSearchHouseFragment.class);
        paramMap.put("lianjiaatom://newhouse/message/agent/dynamic", com.torneza.newlink.ui.shangji.official.HuokeStateOfficialActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/businessopportunity", com.torneza.newlink.ui.shangji.cbp.MyCustomerActivity.class);
        paramMap.put("lianjiaatom://newhouse/datum/image/preview", com.torneza.newlink.ui.house.file.share.ProjectFileShareActivity.class);
        paramMap.put("lianjiaatom://newhouse/resblock/detail", com.torneza.newlink.ui.house.detail.HouseDetailActivity.class);
        paramMap.put("lianjiaatom://newhouse/vipopportunity", com.torneza.newlink.ui.shangji.yueche.YuecheGrabActivity.class);
        paramMap.put("lianjiaatom://newhouse/houselist", com.torneza.newlink.ui.house.list.NewHousesListActivity.class);
        paramMap.put("lianjiaatom://newhouse/agent/dispatchStatus", com.torneza.newlink.ui.agent.dispatch.AgentAuthorityStatusActivity.class);
        paramMap.put("lianjiaatom://newhouse/customer/detail/public", com.torneza.newlink.ui.customer.sharepool.CustomerSharePoolActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/customer/list", com.torneza.newlink.ui.customer.list.NewHouseCustomerListFragment.class);
        paramMap.put("lianjiaatom://newhouse/fragment/customer/feed", com.torneza.newlink.ui.customer.official.CustomerDynamicOfficialFragment.class);
        paramMap.put("lianjiaatom://newhouse/customer/share", com.torneza.newlink.ui.customer.sharepool.NewhouseCustomerSharePoolActivity.class);
        paramMap.put("lianjiaatom://newhouse/fragment/customer/search", com.torneza.newlink.ui.customer.search.NewhouseCustomerSearchFragment.class);
        paramMap.put("local://entercustomer", com.torneza.newlink.ui.customer.entering.EnterCustomerActivity.class);
        paramMap.put("lianjiaatom://customer/fragment/source", com.torneza.newlink.fjh.activity.customerlist.CustomerSourceFragment.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> paramMap) {
    }
}
