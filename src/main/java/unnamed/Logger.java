/*
 * Logs debug lines and errors under the tag waqu, which tests read back.
 */
package unnamed;

import android.util.Log;

public class Logger {
	private static final String TAG = "waqu";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void logException(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
