// Stand-in for the framework library the app is built on, which isn't served: the application that keeps its context.
package com.waqu.android.framework;

import android.content.Context;

public class Application extends android.app.Application {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
}
