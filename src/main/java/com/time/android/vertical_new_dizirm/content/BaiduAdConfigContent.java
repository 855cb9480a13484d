package com.time.android.vertical_new_dizirm.content;

import java.util.List;

public class BaiduAdConfigContent {
	/** Request page ads on every page load, not only while the main list is empty. */
	public boolean adGet;
	/**
	 * Null when the JSON has no ad_config; Gson fills only keys present.
	 */
	public AdConfig ad_config;

	public static class AdConfig {
		public List<Splash> splash;
		public List<Page> flow;
		public List<Pre> pre;
	}

	public static class Splash {
		public String adId;
		public boolean skip;
		public int duration;
	}

	/**
	 * One flow slot, matched by refer; numbers absent from the JSON stay 0 and flags false.
	 */
	public static class Page {
		public String adId;
		public String refer;
		public int styleId;
		public int start;
		public int interval;
		public boolean loop;
		public boolean cardBlow;
	}

	public static class Pre {
		public String adId;
	}
}
