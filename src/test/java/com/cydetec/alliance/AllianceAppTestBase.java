package com.cydetec.alliance;

import com.cydetec.alliance.common.AllianceApplication;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** An AllianceTestBase test whose alliance application is set up (after the server stand-in) before each test method. */
public abstract class AllianceAppTestBase extends AllianceTestBase {
    @Before
    public void initApp() {
        AllianceApplication.init(RuntimeEnvironment.getApplication());
    }
}
