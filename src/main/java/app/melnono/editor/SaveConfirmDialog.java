/*
 * Confirmation dialog that moves ActivityMain on with proceed() whichever button is pressed; only
 * the positive button calls saveDrawing with saveFlag first.
 */
package app.melnono.editor;

import android.app.Activity;

import app.ui.ConfirmDialog;

import com.ixnelor.android.melnono.ActivityMain;

public final class SaveConfirmDialog extends ConfirmDialog {
    public final ActivityMain main;
    public final boolean saveFlag;

    public SaveConfirmDialog(ActivityMain main, Activity context, String message, boolean saveFlag) {
        super(context, message);
        this.main = main;
        this.saveFlag = saveFlag;
    }

    @Override
    public void onNegativeClick() {
        main.handler.post(new Runnable() {
            @Override
            public void run() {
                main.proceed();
            }
        });
    }

    @Override
    public void onPositiveClick() {
        // The save runs inside the click callback, while proceed is posted to main.handler, so it
        // runs later, after saveDrawing has returned.
        ActivityMain.saveDrawing(main, saveFlag);
        main.handler.post(new Runnable() {
            @Override
            public void run() {
                main.proceed();
            }
        });
    }
}
