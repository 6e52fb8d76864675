/*
 * Fetches guest content for a feed card, scoped to the signed-in agent's city, and wraps it in a
 * GuestsContentCardInfo.
 */
package com.cydetec.link.platform.main.card.asynccardinfo;

import com.cydetec.base.DataSupport;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.card.cardinfo.GuestsContentCardInfo;
import com.cydetec.link.platform.main.model.GuestsContent;

public class GuestsContentAsynCardInfo extends MainPageAsynCardInfo<GuestsContentCardInfo, GuestsContent> {

    @Override
    public HttpCall<Result<GuestsContent>> getHttpCall() {
        // The agent info is read each time the call is built, so a change of city shows up on the
        // next load.
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        if (agentInfo != null) {
            // Only cityCode comes from the agent; the URL comes from the feed card, and the
            // remaining arguments are fixed.
            return ServiceGenerator.createService(MainApi.class).getGuestsContent(feedCardsVo.url, agentInfo.cityCode, "", "", 1, 0, 0);
        }

        // With no stored agent info, no request object is made and null is returned instead.
        return null;
    }

    @Override
    public GuestsContentCardInfo loadCompletedCard() {
        return new GuestsContentCardInfo();
    }
}
