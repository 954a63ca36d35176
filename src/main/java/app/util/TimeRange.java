/*
 * Exposes a span as start and end times in milliseconds.
 */
package app.util;

public interface TimeRange {
	public long getStartMillis();
	public long getEndMillis();
}
