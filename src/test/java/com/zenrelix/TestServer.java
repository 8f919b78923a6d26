package com.zenrelix;

import com.zenrelix.server.BackendServer;

/** The backend replacement, started once on the port Maven reserved (the app reaches it through zenrelix.server). */
public final class TestServer {

	private static BackendServer server;

	private TestServer() {
	}

	public static synchronized BackendServer get() throws java.io.IOException {
		if (server == null) {
			server = BackendServer.start(Integer.getInteger("backend.port"));
		}
		return server;
	}
}
