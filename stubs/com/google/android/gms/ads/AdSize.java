// Stand-in for Google mobile ads' ad sizes.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(), MEDIUM_RECTANGLE = new AdSize();
}
