package com.cydetec.alliance;

import com.cydetec.stub.server.LocalServer;

import org.junit.After;
import org.junit.Before;

/** A test with AllianceTestSupport's server stand-in (and signed-in agent) up around each test method. */
public abstract class AllianceTestBase {
    protected LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = AllianceTestSupport.start();
    }

    @After
    public void stopServer() {
        AllianceTestSupport.stop(server);
    }
}
