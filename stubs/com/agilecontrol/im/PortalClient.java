// Stand-in for the portal's link to its IM server (a server, not rebuilt): always connected.
package com.agilecontrol.im;

public class PortalClient {

	private static PortalClient instance = new PortalClient();

	public static PortalClient getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return true;
	}
}
