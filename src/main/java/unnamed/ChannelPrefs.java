package unnamed;

import android.preference.PreferenceManager;

import com.time.android.vertical_new_dizirm.WaquApplication;

/** The app's preferences. */
public class ChannelPrefs {
	public static String getString(String key, String defValue) {
		// getInstance() is null until WaquApplication.onCreate has run.
		return PreferenceManager.getDefaultSharedPreferences(WaquApplication.getInstance()).getString(key, defValue);
	}

	/** "general", or a locality such as "general_child" or "general_aged". */
	public static String getChannelLocality() {
		// No stored locality gives plain general.
		return getString("channel_locality", "general");
	}
}
