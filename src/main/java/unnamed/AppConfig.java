package unnamed;

public class AppConfig {
	/**
	 * Not final, so code anywhere may replace it at runtime.
	 */
	public static String channelName = "general";
	/** The database of the app's earlier versions. */
	public static final String OLD_DATABASE_NAME = "waqu_video";
}
