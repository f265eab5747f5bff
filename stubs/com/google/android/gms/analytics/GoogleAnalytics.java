// Stand-in: Google Analytics.
package com.google.android.gms.analytics;

public class GoogleAnalytics {
	/**
	 * Unlike the library, no singleton here.
	 */
	public static GoogleAnalytics getInstance(android.content.Context context) { return new GoogleAnalytics(); }
	public Tracker newTracker(String trackingId) { return new Tracker(trackingId); }
	public Tracker newTracker(int configResId) { return new Tracker("xml " + configResId); }
}
