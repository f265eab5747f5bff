/*
 * Creates an AdMob banner, adds it over the activity's content in a wrap-content frame placed by
 * the given gravity, and starts loading an ad at once. Show and hide switch it between visible and
 * gone. The public constructor places a standard banner at bottom centre.
 */
package com.evvolia.admob;

import android.app.Activity;
import android.view.*;

import com.google.android.gms.ads.*;

public class AdmobBanner {
	private final AdView _adView;

	public AdmobBanner(Activity activity, String unitId, boolean show) {
		this(activity, unitId, show, AdSize.BANNER, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	AdmobBanner(Activity activity, String unitId, boolean show, AdSize size, int gravity) {
		_adView = new AdView(activity);
		_adView.setAdSize(size);
		_adView.setAdUnitId(unitId);
		// GONE rather than INVISIBLE, so a hidden banner takes no layout space.
		_adView.setVisibility(show ? View.VISIBLE : View.GONE);
		activity.addContentView(_adView, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		_adView.loadAd(new AdRequest.Builder().build());
	}

	public void showBannerAD() { _adView.setVisibility(View.VISIBLE); }
	public void hideBannerAD() { _adView.setVisibility(View.GONE); }
}
