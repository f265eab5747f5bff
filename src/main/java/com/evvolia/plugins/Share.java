/*
 * Builds a chooser over plain-text send targets whose text is the title, a space and the URL; the
 * title also heads the chooser.
 */
package com.evvolia.plugins;

import android.content.Intent;

public class Share {
	public static Intent showShareList(String title, String url) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, title + " " + url);
		return Intent.createChooser(send, title);
	}
}
