package app.util;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Keys and values are not escaped, so a quote or backslash inside them produces invalid JSON.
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
			sb.append("\"");
			sb.append(key);
			sb.append("\":");
			// A null value is written as the bare literal null; an empty map gives {}.
			if (value == null) {
				sb.append("null");
			} else {
				sb.append("\"");
				sb.append(value);
				sb.append("\"");
			}
		}
		sb.append("}");
	}
}
