/*
 * Closes the popup, then builds a BitmapShape from two of the view's bitmaps. The shape is applied
 * to the main and shape caches and then added to the view's history. Exceptions are printed and
 * swallowed, so if one is thrown before addHistory, no history entry is made.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.paint.ViewPaint;

public final class ResetClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public ResetClickListener(PaintToolsPopup p) {
        this.dialog = p;
    }

    @Override
    public final void onClick(View v) {
        PaintToolsPopup d = this.dialog;
        d.dismiss();

        MainToolsPopup paintHolder = (MainToolsPopup) this.dialog;
        ViewPaint viewPaint = paintHolder.owner.main.paintView;
        // Throws NullPointerException here if the view is null.
        viewPaint.getClass();

        try {
            BitmapShape curShape = new BitmapShape(viewPaint.jichu, viewPaint.yulan);
            // The shape is drawn into the caches before it is added to history.
            curShape.onTouchUp(viewPaint.mainDrawingCache, viewPaint.pathDrawingCache, viewPaint.mainCanvas, viewPaint.shapeCanvas);
            viewPaint.getClass();
            viewPaint.addHistory(curShape);
            viewPaint.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
