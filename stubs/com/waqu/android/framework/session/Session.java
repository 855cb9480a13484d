// Stand-in for the framework library the app is built on, which isn't served: the session's root path.
package com.waqu.android.framework.session;

import com.waqu.android.framework.Application;

public class Session {
	private static final Session instance = new Session();

	public static Session getInstance() {
		return instance;
	}

	/** A folder of the app's own files. */
	public String getRootPath() {
		return Application.getContext().getFilesDir().getAbsolutePath();
	}
}
