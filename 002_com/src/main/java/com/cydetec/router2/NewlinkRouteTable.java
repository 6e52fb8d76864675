package com.cydetec.router2;

import com.torneza.newlink.fjh.activity.busismanager.MyBussManagerActivity;
import com.torneza.newlink.operation.global.bus.OperationBus;
import com.torneza.newlink.operation.global.bus.WebRouterActivity;
import com.torneza.newlink.operation.ui.active.WorldCupActivity;
import com.torneza.newlink.ui.agent.AgentBusinessCardActivity;
import com.torneza.newlink.ui.house.feed.HouseDynamicOfficialActivity;
import com.torneza.newlink.ui.house.file.preview.FilePreviewActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Routes of the new-house plug-in's screens that are built while the plug-in's own tables
 * (ImRouteTable, Module_managerRouteTable, Module_operationRouteTable) still name screens the
 * first commit lacks. Same routes and classes as those tables.
 */
public class NewlinkRouteTable implements RouteTable {

    @Override
    public void getClassMapping(Map<String, Class<?>> paramMap) {
        paramMap.put("lianjiaatom://newhouse/agent/mainpageinfo", AgentBusinessCardActivity.class);
        paramMap.put("lianjiaatom://newhouse/resblock/dynamic", HouseDynamicOfficialActivity.class);
        paramMap.put("lianjiaatom://newhouse/datum/file/preview", FilePreviewActivity.class);
        paramMap.put("lianjiaatom://newhouse/activity/puzzle", WorldCupActivity.class);
        paramMap.put("http://", OperationBus.class);
        paramMap.put("https://", OperationBus.class);
        paramMap.put("local://webview", WebRouterActivity.class);
        paramMap.put("lianjiaatom://agent/businessmanager", MyBussManagerActivity.class);
    }

    @Override
    public void getMethodMapping(Map<String, Method> paramMap) {
    }
}
