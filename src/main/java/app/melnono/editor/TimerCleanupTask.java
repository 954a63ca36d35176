/*
 * Timer task that stops and drops both of the activity's timers, then, unless timerLock.finished
 * is set, posts setRecording(false) to the activity's handler.
 */
package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;

import java.util.TimerTask;

public final class TimerCleanupTask extends TimerTask {
    public final ActivityMain activity;

    public TimerCleanupTask(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timer.purge();
        activity.timer.cancel();
        activity.timer = null;

        activity.extraTimer.purge();
        activity.extraTimer.cancel();
        activity.extraTimer = null;

        // finished is read while holding the lock's monitor, and recording is stopped through the
        // handler rather than on the timer thread.
        synchronized (activity.timerLock) {
            if (!activity.timerLock.finished) {
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.setRecording(false);
                    }
                });
            }
        }
    }
}
