// Stand-in: Google Analytics' hit builders.
package com.google.android.gms.analytics;

public class HitBuilders {
	public static class EventBuilder extends java.util.TreeMap<String, String> {
		public EventBuilder setCategory(String category) { put("category", category); return this; }
		public EventBuilder setAction(String action) { put("action", action); return this; }
		public EventBuilder setLabel(String label) { put("label", label); return this; }
		/**
		 * Returns itself; the library builds a separate map.
		 */
		public EventBuilder build() { return this; }
	}

	public static class AppViewBuilder extends java.util.TreeMap<String, String> {
		public AppViewBuilder build() { return this; }
	}
}
