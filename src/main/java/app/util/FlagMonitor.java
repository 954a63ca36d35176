package app.util;

/**
 * A boolean flag whose object is also the monitor that guards it: threads wait on it and are
 * woken with notifyAll when the flag or the work it guards changes.
 */
public class FlagMonitor {

	/**
	 * The field is not volatile, so a reader sees changes only while it holds this object's lock.
	 */
	public boolean flag;

	public FlagMonitor(boolean flag) {
		this.flag = flag;
	}
}
