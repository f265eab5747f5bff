/*
 * Shows a consent dialog that cannot be cancelled, at most until it is agreed, once per title.
 * Agreeing stores true in the private "agreed" preferences and then calls the listener if one is
 * given. Once agreed, neither the dialog nor the listener runs again.
 */
package com.evvolia.minesweeper;

import android.app.AlertDialog;
import android.content.*;

public class AgreedPersonInfo {
	public static void openAgreedDialog(Context context, DialogInterface.OnClickListener listener) {
		openAgreedDialog(context, listener, R.string.agreed_person_title, R.string.agreed_person_text);
	}

	/**
	 * Package-private so other consents can reuse it with their own title and text.
	 */
	static void openAgreedDialog(Context context, DialogInterface.OnClickListener listener, int title, int text) {
		SharedPreferences agreed = context.getSharedPreferences("agreed", Context.MODE_PRIVATE);
		// The flag is keyed by the title's resource entry name, so each title keeps a separate
		// agreement.
		String key = context.getResources().getResourceEntryName(title);
		if (!agreed.getBoolean(key, false)) {
			new AlertDialog.Builder(context).setTitle(title).setMessage(text).setCancelable(false)
					.setPositiveButton(R.string.agree, (dialog, which) -> {
						agreed.edit().putBoolean(key, true).apply();
						if (listener != null) listener.onClick(dialog, which);
					}).show();
		}
	}
}
