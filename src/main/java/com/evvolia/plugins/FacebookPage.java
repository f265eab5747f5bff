package com.evvolia.plugins;

import android.content.Intent;

public class FacebookPage {
	public static Intent openFacebookPage(boolean inApp) {
		String page = "https://www.facebook.com/evvolia";
		// With inApp true, the web URL is appended unencoded after href=.
		return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(inApp ? "fb://facewebmodal/f?href=" + page : page));
	}
}
