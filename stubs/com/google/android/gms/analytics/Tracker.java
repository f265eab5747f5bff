// Stand-in: Google Analytics' tracker; logs each hit.
package com.google.android.gms.analytics;

public class Tracker {
	private final String trackingId;
	private String screenName;
	Tracker(String trackingId) { this.trackingId = trackingId; }
	public void setScreenName(String screenName) { this.screenName = screenName; }
	/**
	 * Only logs; the library dispatches the hit.
	 */
	public void send(java.util.Map<String, String> hit) { android.util.Log.i("Analytics", trackingId + " " + screenName + " " + hit); }
}
