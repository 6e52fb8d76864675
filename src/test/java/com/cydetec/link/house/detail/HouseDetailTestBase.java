package com.cydetec.link.house.detail;

import com.cydetec.alliance.AllianceAppTestBase;

import org.junit.Before;

/** What the house detail tests share: the alliance application and the server stand-in, with no recommended houses. */
public abstract class HouseDetailTestBase extends AllianceAppTestBase {
    @Before
    public void answerNoRecommendations() {
        server.answer("secondhand/house/recommend/search.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
    }
}
