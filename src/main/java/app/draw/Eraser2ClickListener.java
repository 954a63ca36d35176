package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.PaintHolderCommand;

/**
 * Selects the eraser for closed strokes, which removes what a stroke marks, filling it from its
 * surroundings.
 */
public final class Eraser2ClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public Eraser2ClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ((PaintHolderCommand) dialog).owner.main.selectShape(new MagicSelectTool(true));
    }
}
