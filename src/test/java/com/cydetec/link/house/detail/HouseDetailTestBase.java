package com.cydetec.link.house.detail;

import com.cydetec.alliance.AllianceTestBase;
import com.cydetec.alliance.common.AllianceApplication;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** What the house detail tests share: the alliance application and the server stand-in, with no recommended houses. */
public abstract class HouseDetailTestBase extends AllianceTestBase {
    @Before
    public void initDetail() {
        AllianceApplication.init(RuntimeEnvironment.getApplication());
        server.answer("secondhand/house/recommend/search.json", "{\"errno\":0,\"data\":{\"voList\":[]}}");
    }
}
