/*
 * Declares native methods through which Java passes coded events, optional text and activity
 * results to the game.
 */
package com.evvolia.utils;

public class JNIManager {
	public static native void refresh_plusBtn();

	public static native void receiveData(int what);

	public static native void receiveDataString(int what, String data);

	public static native void onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
