/*
 * Reuses the banner as a medium-rectangle ad centred on screen, with its own show and hide names
 * that forward to the banner's.
 */
package com.evvolia.admob;

public class AdmobMiddle extends AdmobBanner {
	public AdmobMiddle(android.app.Activity activity, String unitId, boolean show) {
		super(activity, unitId, show, com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE, android.view.Gravity.CENTER);
	}

	public void showMiddleAD() { showBannerAD(); }
	public void hideMiddleAD() { hideBannerAD(); }
}
