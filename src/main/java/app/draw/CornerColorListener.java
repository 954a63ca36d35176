/*
 * Handles a click by closing the popup and sampling the four corner pixels of the main drawing.
 * Each corner color is turned into a color string, and the strings are joined with semicolons and
 * passed to the cut-out color dialog as its options.
 */
package app.draw;

import android.graphics.Bitmap;
import android.view.View;

import color.ColorCodec;

import com.ixnelor.android.melnono.CutOutColorEffectDialog;
import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Reads the four corner pixels of the main drawing and opens a CutOutColorEffectDialog with them as options.
 */
public final class CornerColorListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public CornerColorListener(PaintToolsPopup p) {
        this.dialog = p;
    }

    @Override
    public final void onClick(View v) {
        PaintToolsPopup d = this.dialog;
        d.dismiss();

        // The popup must also be a MainToolsPopup; for any other PaintToolsPopup this cast throws
        // ClassCastException.
        MainToolsPopup paintHolder = (MainToolsPopup) this.dialog;
        Bitmap image = paintHolder.owner.main.paintView.getMainDrawingCache();
        int col1 = image.getPixel(0, 0);
        int col2 = image.getPixel(0, image.getHeight() - 1);
        int col3 = image.getPixel(image.getWidth() - 1, 0);
        int col4 = image.getPixel(image.getWidth() - 1, image.getHeight() - 1);
        // The order is top-left, bottom-left, top-right, bottom-right. For a 1x1 image all four
        // entries come from the same pixel.
        String colorOptions = ColorCodec.toColorString(col1) + ";" + ColorCodec.toColorString(col2) + ";" + ColorCodec.toColorString(col3) + ";" + ColorCodec.toColorString(col4);
        new CutOutColorEffectDialog(paintHolder, paintHolder.owner.main, colorOptions).show();
    }
}
