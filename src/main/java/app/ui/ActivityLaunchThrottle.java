/*
 * Starts an activity for result unless a launch under the same key happened within the previous
 * 200 ms.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public final class ActivityLaunchThrottle {

	public static HashMap<String, Long> lastLaunchTimes = new HashMap<String, Long>();

	public static void startActivityThrottled(Activity activity,
			Intent intentSendImage, int REQ_CODE_SEND_IMG) {
		intentSendImage.addFlags(131072);
		// The key is the Intent object's own class name, so all plain Intent launches share one
		// entry.
		Long last = lastLaunchTimes.get(intentSendImage.getClass().toString());
		if (last == null)
			last = 0L;
		Long now = System.currentTimeMillis();
		// 距上次启动不超过200毫秒时不再启动
		if (Math.abs(now - last) > 200L)
			activity.startActivityForResult(intentSendImage, REQ_CODE_SEND_IMG);
		// The time is stored even when the launch is skipped, so calls under 200 ms apart keep
		// being suppressed.
		last = now;
		lastLaunchTimes.put(intentSendImage.getClass().toString(), last);
	}
}
