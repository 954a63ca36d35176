/*
 * Runs an image export off the UI thread and reports through the activity's handler. It first
 * sends a message with arg1 201 carrying a processing text, then one with arg1 209 carrying the
 * resulting Uri, with forceSave passed in arg2 as 1 or 0.
 */
package app.melnono.editor;

import android.net.Uri;
import android.os.Message;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.ActivityPlay;
import com.ixnelor.android.melnono.R;

public final class ExportThread extends Thread {

    public final ActivityMain activity;
    public final boolean forceSave;

    public ExportThread(ActivityMain activity, boolean isSave) {
        super();
        this.activity = activity;
        forceSave = isSave;
    }

    @Override
    public final void run() {
        try {
            Message msg = new Message();
            msg.obj = activity.getResources().getString(R.string.wenjianchulizhong);
            msg.arg1 = 201;
            activity.handler.sendMessage(msg);
            Uri uri = ActivityPlay.exportImage(activity, activity.exportData, activity.exportType, activity.exportOption);
            Message msg2 = new Message();
            msg2.obj = uri;
            msg2.arg2 = forceSave ? 1 : 0;
            msg2.arg1 = 209;
            //异步更新UI界面
            activity.handler.sendMessage(msg2);
        } catch (final Throwable localThrowable) {
            //出现异常处理
            Message msg = new Message();
            // On any failure the same arg1 209 message is still sent, but with no Uri in obj, so
            // the handler receives a completion message either way.
            msg.arg1 = 209;
            msg.arg2 = forceSave ? 1 : 0;
            activity.handler.sendMessage(msg);
            localThrowable.printStackTrace();
        } finally {
            // Cleanup runs whether the export succeeded or threw, with a flag that is true when
            // exportType is 4.
            ActivityPlay.cleanExportDirectory(activity.exportType == 4);
        }
    }
}
