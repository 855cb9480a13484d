package com.time.android.vertical_new_dizirm.content;

/**
 * The asset waqu_adconfig: one ad config for the child locality and one for all others.
 */
public class AdConfigContent {
	/**
	 * Gson leaves a key missing from the asset as null.
	 */
	public BaiduAdConfigContent child;
	public BaiduAdConfigContent adult;
}
