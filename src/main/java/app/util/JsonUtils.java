package app.util;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keys and values are quoted and escaped as JSON strings, so quotes, backslashes and newlines
 * inside them stay valid JSON.
 */
public final class JsonUtils {

	/**
	 * Given a map of (key,value) string pairs, it appends them to the {@code sb} in the following
	 * format:
	 *
	 * {"key":"value","key2":"value2",...}
	 */
	public static void appendJsonMap(
			@NonNull StringBuilder sb, @NonNull HashMap<String, String> jsonObj) {
		sb.append("{");
		boolean firstItem = true;
		Iterator<String> keyIterator = jsonObj.keySet().iterator();
		while (keyIterator.hasNext()) {
			if (!firstItem) {
				sb.append(",");
			}
			String key = keyIterator.next();
			firstItem = false;
			String value = jsonObj.get(key);
			sb.append(JSONObject.quote(key));
			sb.append(":");
			// A null value is written as the bare literal null; an empty map gives {}.
			if (value == null) {
				sb.append("null");
			} else {
				sb.append(JSONObject.quote(value));
			}
		}
		sb.append("}");
	}
}
