package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.PaintHolderCommand;
import com.ixnelor.android.melnono.ResizeBitmapCommand;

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
        PaintHolderCommand paintHolder = (PaintHolderCommand) this.dialog;
        new ResizeBitmapCommand(paintHolder, paintHolder.owner.main).show();
    }
}
