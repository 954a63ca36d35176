package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.PaintHolderCommand;

/**
 * Selects the eraser that removes what a stroke marks, filling it from its surroundings.
 */
public final class EraserClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public EraserClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ((PaintHolderCommand) dialog).owner.main.selectShape(new MagicSelectTool(false));
    }
}
