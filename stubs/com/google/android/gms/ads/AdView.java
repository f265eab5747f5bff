// Stand-in: Google mobile ads' banner, an empty view.
package com.google.android.gms.ads;

public class AdView extends android.view.View {
	private String adUnitId;
	public AdView(android.content.Context context) { super(context); }
	public void setAdSize(AdSize adSize) {}
	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
	public void loadAd(AdRequest request) { android.util.Log.i("Ads", "request " + adUnitId); }
}
