package com.cydetec.router2;

import com.torneza.newlink.operation.global.bus.OperationBus;
import com.torneza.newlink.operation.global.bus.WebRouterActivity;
import com.torneza.newlink.operation.ui.active.WorldCupActivity;
import com.torneza.newlink.operation.ui.exhibition.ExhibitionListActivity;
import com.torneza.newlink.operation.ui.integral.IntegralRankActivity;
import com.torneza.newlink.operation.ui.performancerank.PerformanceRankActivity;
import com.torneza.newlink.operation.ui.subscribenews.SubscribeNewsListActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class Module_operationRouteTable implements RouteTable {

    public void getClassMapping(Map<String, Class<?>> paramMap) {
        paramMap.put("lianjiaatom://newhouse/dealnews", SubscribeNewsListActivity.class);
        paramMap.put("lianjiaatom://xinxuan/dealnews", SubscribeNewsListActivity.class);
        paramMap.put("lianjiaatom://newhouse/activity/puzzle", WorldCupActivity.class);
        // exhibitionList, and rankList on the next line, are mixed-case, so callers must build
        // these keys with the same capital L.
        paramMap.put("lianjiaatom://newhouse/agent/exhibitionList", ExhibitionListActivity.class);
        paramMap.put("lianjiaatom://sales/rankList", PerformanceRankActivity.class);
        paramMap.put("lianjiaatom://newhouse/agent/integralrank", IntegralRankActivity.class);
        // Both web schemes go to OperationBus and are stored as bare scheme strings with no host
        // or path.
        paramMap.put("http://", OperationBus.class);
        paramMap.put("https://", OperationBus.class);
        paramMap.put("local://webview", WebRouterActivity.class);
    }

    public void getMethodMapping(Map<String, Method> paramMap) {
    }
}
