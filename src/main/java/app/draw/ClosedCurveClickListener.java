/*
 * Click handler for the tools popup that passes true to ActivityMain.selectCurve;
 * OpenCurveClickListener makes the same call with false. The popup is cast to MainToolsPopup to
 * reach the activity.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Selects the closed curve after closing the tools popup.
 */
public final class ClosedCurveClickListener implements View.OnClickListener {
    public final  PaintToolsPopup dialog;

    public ClosedCurveClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ((MainToolsPopup) dialog).owner.main.selectCurve(true);
    }
}
