package com.quamedex.zhw.pro;

import server.StubServer;

/** The backend stand-in for the tests: one per test JVM, on a free port, set as the app's api.base.url before the app reads it. */
final class Backend {
    private static StubServer server;

    static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }
}
