/*
 * Asks for consent to the use terms through the same once-only dialog, stored under its own title
 * key.
 */
package com.evvolia.minesweeper;

public class AgreedUseInfo {
	public static void openAgreedDialog(android.content.Context context, android.content.DialogInterface.OnClickListener listener) {
		AgreedPersonInfo.openAgreedDialog(context, listener, R.string.agreed_use_title, R.string.agreed_use_text);
	}
}
