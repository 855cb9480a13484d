package unnamed;

import android.text.TextUtils;

/** No stats server here: each event is logged. */
public class StatsReporter {
	private static final StatsReporter instance = new StatsReporter();

	public static StatsReporter getInstance() {
		return instance;
	}

	public void sendEvent(String event, String[] params) {
		// The tests match events by this text in the waqu log.
		Logger.log("stats " + event + " " + TextUtils.join(",", params));
	}
}
