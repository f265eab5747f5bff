/*
 * Builds ACTION_VIEW intents that open either a product page or a publisher search in one of
 * several app stores, each store chosen by its URI scheme. The caller must start the returned
 * intent.
 */
package com.evvolia.moregames;

import android.content.*;

public class callShop {
	private static Intent view(String uri) { return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)); }

	public static Intent shopProductGoogle(String id) { return view("market://details?id=" + id); }
	public static Intent shopSearchGoogle(String name) { return view("market://search?q=pub:" + name); }
	public static Intent shopProductSK(Context context, String id) { return view("tstore://PRODUCT/" + id); }
	public static Intent shopSearchSK(String name) { return view("tstore://SEARCH/" + name); }
	public static Intent shopProductNaver(Context context, String id) { return view("appstore://PRODUCT/" + id); }
	public static Intent shopSearchNaver(String name) { return view("appstore://SEARCH/" + name); }
	public static Intent shopProductKT(String id) { return view("cstore://PRODUCT/" + id); }
	public static Intent shopSearchKT(String name) { return view("cstore://SEARCH/" + name); }
	public static Intent shopProductLG(Context context, String id) { return view("ozstore://PRODUCT/" + id); }
	public static Intent shopSearchLG(Context context, String name) { return view("ozstore://SEARCH/" + name); }
}
