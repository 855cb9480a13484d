package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/** Says whether ads are turned off, by the preference "ad_disabled". */
public class AdGate {
	private static final AdGate instance = new AdGate();

	public static AdGate getInstance() {
		return instance;
	}

	public boolean isAdDisabled(Context context) {
		// No stored value means ads are on; read afresh each call, so a change applies at once.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ad_disabled", false);
	}
}
