package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixnelor.android.melnono.extend.MyCustomApplication;

import app.handler.ResultHandle;
import app.task.CompletionCallback;
import app.task.TaskHost;
import app.ui.ProgressDialog;
import finished.AdHolder;
import app.base.TaskBase;

/**
 * Load callback that closes the progress dialog and shows the loaded ad.
 */
public final class AdLoadTask extends TaskBase {

    /**
     * Reference to the application.
     */
    public final MyCustomApplication app;

    /**
     * Reference to the progress dialog.
     */
    public final ProgressDialog dialog;

    /**
     * Reference to the {@link CompletionCallback callback} invoked upon
     * the completion of the task.
     */
    public final CompletionCallback finishCallback;

    /**
     * Reference to the {@link TaskHost host} of the task.
     */
    public final TaskHost host;

    /**
     * The message to show in toast notifications.
     */
    public final String message;

    /**
     * Constructs a new task with the given parameters.
     *
     * @param h  the host to set.
     * @param fc the completion callback to set.
     * @param a  the application instance to set.
     * @param d  the progress dialog to set.
     * @param m  the text for the notifications.
     */
    public AdLoadTask(TaskHost h, CompletionCallback fc, MyCustomApplication a, ProgressDialog d, String m) {
        this.app = a;
        this.dialog = d;
        this.finishCallback = fc;
        this.host = h;
        this.message = m;
    }

    /**
     * Closes the progress dialog and shows the loaded {@link AdHolder ad}
     * on the host activity.
     */
    @Override
    public final void onSuccess(@NonNull Object ad) {
        // The loaded object is assumed to be an AdHolder, and any other type throws here.
        AdHolder adHolder = (AdHolder)ad;
        // The dialog is closed and its finish listener detached before the ad is shown, so the
        // listener cannot run the completion a second time.
        this.dialog.cancel();
        this.dialog.setFinishListener(null);
        // Cancellation and the shown ad's timeout each close the dialog and run finishCallback.
        adHolder.setCancelHandler(new TaskCancelCallback(this));
        adHolder.show((Activity)this.host, new ToastCancelCallback(this));
    }

    /**
     * Does nothing upon failures.
     */
    @Override
    public final void onFailure(@NonNull ResultHandle resultHandle) {}
}
