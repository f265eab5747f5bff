// Stand-in: Google mobile ads' interstitial; loaded once requested.
package com.google.android.gms.ads;

import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private boolean loaded;
	public InterstitialAd(android.content.Context context) {}
	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	/**
	 * Loads instantly here; the real SDK loads asynchronously.
	 */
	public void loadAd(AdRequest request) { loaded = true; Log.i("Ads", "request " + adUnitId); }
	public boolean isLoaded() { return loaded; }
	public void show() { loaded = false; Log.i("Ads", "show " + adUnitId); }
}
