// Stand-in: Google mobile ads' sizes.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(), MEDIUM_RECTANGLE = new AdSize();
}
