/*
 * Timer task that measures the time since activity.recordStartTime on the timer thread. It then
 * posts the label update to recordTimeText, so the text is set on the UI thread.
 */
package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

import java.util.TimerTask;

/** Updates the elapsed-time label of the recording. */
public final class ElapsedTimeTask extends TimerTask
{
    public final ActivityMain activity;

    public ElapsedTimeTask(ActivityMain a)
    {
        this.activity = a;
    }

    @Override
    public final void run()
    {
        // Measured when the timer fires, not when the posted Runnable runs. Integer division shows
        // 4500 ms as 4.
        final long elapsed = System.currentTimeMillis() - this.activity.recordStartTime;
        this.activity.recordTimeText.post(new Runnable()
        {
            @Override
            public final void run()
            {
                // Reads stopped while holding the recordState lock, so the test and the label
                // write stay consistent with other code that locks the same object.
                synchronized (ElapsedTimeTask.this.activity.recordState)
                {
                    if (!ElapsedTimeTask.this.activity.recordState.stopped)
                    {
                        ElapsedTimeTask.this.activity.recordTimeText.setText(ElapsedTimeTask.this.activity.getResources()
                                                            .getString(R.string.tingzhisource) + String.valueOf(elapsed / 1000));
                    }
                    else
                    {
                        ElapsedTimeTask.this.activity.recordTimeText.setText(ElapsedTimeTask.this.activity.getResources()
                                                            .getString(R.string.savegif));
                    }
                }
            }
        });
    }
}
