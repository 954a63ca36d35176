/*
 * Click handler for the tools popup that passes false to ActivityMain.selectCurve;
 * ClosedCurveClickListener makes the same call with true. The popup is cast to MainToolsPopup to
 * reach the activity.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Selects the open curve after closing the tools popup.
 */
public final class OpenCurveClickListener implements View.OnClickListener {
    public final  PaintToolsPopup dialog;

    public OpenCurveClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ((MainToolsPopup) dialog).owner.main.selectCurve(false);
    }
}
