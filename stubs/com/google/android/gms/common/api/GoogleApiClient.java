// Stand-in for Play services' client: connect() signs the player in at once.
package com.google.android.gms.common.api;

public class GoogleApiClient {
	private boolean connected;
	public GoogleApiClient(android.content.Context context) {}
	public void connect() { connected = true; }
	public void disconnect() { connected = false; }
	public boolean isConnected() { return connected; }
}
