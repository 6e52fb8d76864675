/*
 * Fetches tabbed content lists for a feed card, scoped to the agent's city, and wraps the nested
 * tab-list result in a MarkingContentCardInfo.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.base.DataSupport;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.MarkingContentCardInfo;
import com.cydetec.link.platform.main.model.ContentCardTabListVo;
import com.cydetec.link.platform.main.model.ContentCardTabVo;
import com.cydetec.link.platform.main.model.ContentCardVo;

/**
 * 精品内容
 */
public class MarkingContentAsynCardInfo extends MainPageAsynCardInfo<MarkingContentCardInfo, ContentCardTabListVo<ContentCardTabVo<ContentCardVo>>> {

    @Override
    public HttpCall<Result<ContentCardTabListVo<ContentCardTabVo<ContentCardVo>>>> getHttpCall() {
        // The agent info is looked up when the call is built, so its cityCode reflects whoever is
        // signed in at that moment.
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        if (agentInfo != null) {
            // The URL comes from the feed card and the city from the agent; the three trailing
            // numeric arguments are fixed.
            return ServiceGenerator.createService(MainApi.class).getNewContentList(feedCardsVo.url, agentInfo.cityCode, 1, 0, 0);
        }

        // Without agent info, no request is created and the method returns null.
        return null;
    }

    @Override
    public MarkingContentCardInfo loadCompletedCard() {
        return new MarkingContentCardInfo();
    }
}
