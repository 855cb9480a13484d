package com.time.android.vertical_new_dizirm;

import com.waqu.android.framework.Application;

import unnamed.BaiduAdManager;
import unnamed.UserDataUpgrader;

/**
 * The app's start: upgrades the old user data, then loads the ad config and the startup ads.
 */
public class WaquApplication extends Application {
	private static WaquApplication instance;

	public static WaquApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Null until onCreate runs; set before the upgrade and ad init, which reach preferences
		// through it.
		instance = this;
		UserDataUpgrader.upgradeUserData();
		BaiduAdManager.getInstance().init();
	}
}
