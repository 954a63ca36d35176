/*
 * Recomputes a bucket-fill preview whenever the edge settings change: it downscales the paint
 * view's drawing cache and flood-fills the copy from the stored touch point, using the current
 * paint color and the given erode and feather values, then installs the copy as
 * viewPaint.melnonoPreview and redraws.
 */
package app.melnono.editor;

import android.content.Context;
import android.graphics.Bitmap;

import app.draw.BufferedShape;
import app.draw.EdgeSettingsDialog;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;
import com.ixnelor.android.melnono.paint.ViewPaint;

import java.util.ArrayList;

public final class BucketFillEdgeDialog extends EdgeSettingsDialog {
    public final ActivityMain main;
    public final int startX;
    public final int startY;

    public BucketFillEdgeDialog(ActivityMain main, Context context, int startX, int startY) {
        super(context);
        this.main = main;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onEdgeChanged(int erodeEdge, int feather) {
        ViewPaint viewPaint = main.paintView;
        int startX = this.startX;
        int startY = this.startY;

        // The pending list is emptied first so results from an earlier edge setting never pile up
        // with the new fill.
        viewPaint.jiesuoImages.clear();

        if (viewPaint.melnonoPreview != null && !viewPaint.melnonoPreview.isRecycled())
            viewPaint.melnonoPreview.recycle();

        Bitmap source = viewPaint.mainDrawingCache;
        ArrayList pend = viewPaint.jiesuoImages;

        // The touch point is divided by viewPaint.suofang to get a position in source-bitmap
        // pixels, which is checked against the source size below.
        int ox = (int) (startX / viewPaint.suofang);
        int oy = (int) (startY / viewPaint.suofang);
        int fillColor = viewPaint.paint.getColor();

        int w = source.getWidth();
        int h = source.getHeight();

        Bitmap bmxp = BufferedShape.downscale(source);

        // only fill when the start point lies inside the picture
        if (ox >= 0 && ox < w && oy >= 0 && oy < h) {
            // The point is rescaled into the downscaled copy: with a 1000-pixel-wide source, a
            // 500-pixel-wide copy and ox 400, x becomes 500*400/1000 = 200.
            pend.addAll(DrawShapeYouqitong.floodFillBitmap(bmxp, null, bmxp.getWidth() * ox / w, bmxp.getHeight() * oy / h, erodeEdge, feather, fillColor));
        }
        viewPaint.melnonoPreview = bmxp;
        viewPaint.invalidate();
    }
}
