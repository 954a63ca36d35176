package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Dismisses the popup and selects the eraser that removes along an open stroke.
 */
public final class OpenEraserClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public OpenEraserClickListener(PaintToolsPopup p) {
        this.dialog = p;
    }

    @Override
    public final void onClick(View v) {
        PaintToolsPopup d = this.dialog;
        // The popup closes first, then the cast requires a MainToolsPopup. false picks the
        // open-stroke eraser.
        d.dismiss();
        MainToolsPopup paintHolder = (MainToolsPopup) this.dialog;
        ActivityMain main = paintHolder.owner.main;
        main.selectEraser(false);
    }
}
