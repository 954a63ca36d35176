package app.melnono.editor;

import app.widget.AsyncWorker;

import com.ixnelor.android.melnono.ActivityMain;

/**
 * Worker callback bound to the main activity, giving posted runnables access to it.
 */
public final class MainCallback implements AsyncWorker.Callback {
    public final ActivityMain activity;

    public MainCallback(ActivityMain activity) {
        this.activity = activity;
    }
}
