/*
 * Loads a full-screen interstitial on creation and shows it only when one is loaded, then requests
 * the next ad right after each show.
 */
package com.evvolia.admob;

import com.google.android.gms.ads.*;

public class AdmobIntestitial {
	private final InterstitialAd _interstitial;

	public AdmobIntestitial(android.content.Context context, String unitId, boolean show) {
		_interstitial = new InterstitialAd(context);
		_interstitial.setAdUnitId(unitId);
		_interstitial.loadAd(new AdRequest.Builder().build());
		if (show) showInterstitial();
	}

	public void showInterstitial() {
		// A call made before an ad has loaded does nothing and is not queued.
		if (_interstitial.isLoaded()) {
			_interstitial.show();
			_interstitial.loadAd(new AdRequest.Builder().build());
		}
	}
}
