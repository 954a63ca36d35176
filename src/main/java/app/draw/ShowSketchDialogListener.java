/*
 * A click handler that closes a PaintToolsPopup and shows a SketchEffectDialog built from that
 * popup and its owner's main activity.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.SketchEffectDialog;

/**
 * Dismisses the popup and opens the sketch dialog for the current drawing.
 */
public final class ShowSketchDialogListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public ShowSketchDialogListener(PaintToolsPopup p) {
        this.dialog = p;
    }

    @Override
    public final void onClick(View v) {
        PaintToolsPopup d = this.dialog;
        d.dismiss();
        // The popup must also be a MainToolsPopup; otherwise this cast throws ClassCastException.
        MainToolsPopup paintHolder = (MainToolsPopup) this.dialog;
        new SketchEffectDialog(paintHolder, paintHolder.owner.main).show();
    }
}
