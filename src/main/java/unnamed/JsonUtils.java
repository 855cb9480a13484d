package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {
	private static final Gson gson = new Gson();

	/** Fills a T from JSON by field name; malformed JSON gives null. */
	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			Logger.logException(e);
			return null;
		}
	}
}
