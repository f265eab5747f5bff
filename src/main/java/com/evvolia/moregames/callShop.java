package com.evvolia.moregames;

import android.content.Context;
import android.content.Intent;

public class callShop {
	private static Intent view(String uri) { return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(uri)); }

	public static Intent shopProductGoogle(String id) { return view("market://details?id=" + id); }
	public static Intent shopSearchGoogle(String name) { return view("market://search?q=pub:" + name); }
	public static Intent shopProductSK(Context context, String id) { return view("tstore://PRODUCT_VIEW/" + id + "/0"); }
	public static Intent shopSearchSK(String name) { return view("tstore://SEARCH/" + name); }
	public static Intent shopProductNaver(Context context, String id) { return view("appstore://store?action=view&packageName=" + id); }
	public static Intent shopSearchNaver(String name) { return view("appstore://store?action=search&query=" + name); }
	public static Intent shopProductKT(String id) { return view("cstore://detail/PRODUCT_ID/" + id); }
	public static Intent shopSearchKT(String name) { return view("cstore://search/KEYWORD/" + name); }
	public static Intent shopProductLG(Context context, String id) { return view("ozstore://STORE/PID=" + id); }
	public static Intent shopSearchLG(Context context, String name) { return view("ozstore://SEARCH/KEYWORD=" + name); }
}
