package app.melnono.editor;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.draw.AbstractSizeDialog;
import app.draw.SizedShape;
import app.ui.ProgressDialog;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.paint.BaseShape;

/**
 * Background thread that sets the shape's position, size and rounded image from the
 * values of an {@link AbstractSizeDialog}, re-runs the effect render
 * ({@link BaseShape#renderEffects}) and then refreshes on the UI thread.
 */
public final class ImageRenderThread extends Thread
{
    public final ActivityMain activity;
    public final SizedShape paintSession;
    public final Bitmap sourceBitmap;
    public final AbstractSizeDialog exportOptions;
    public final ProgressDialog progressDialog;

    public ImageRenderThread(ActivityMain a, SizedShape shape, Bitmap paramBitmap, AbstractSizeDialog sizeDialog, ProgressDialog dialog)
    {
        this.activity = a;
        this.paintSession = shape;
        this.sourceBitmap = paramBitmap;
        this.exportOptions = sizeDialog;
        this.progressDialog = dialog;
    }

    @Override
    public final void run()
    {
        // Runs off the UI thread and mutates the shape in place while the progress dialog is
        // shown.
        SizedShape session = this.paintSession;
        ActivityMain a = this.activity;
        Bitmap paramBitmap = this.sourceBitmap;
        AbstractSizeDialog sizeDialog = this.exportOptions;

        int param13 = sizeDialog.getStartX();
        int param133 = sizeDialog.getStartY();
        int param132 = sizeDialog.getWidthValue();
        int param131 = sizeDialog.getHeightValue();
        int param1 = sizeDialog.getOuterBlurProgress();
        int param2 = sizeDialog.getInnerBlurProgress();
        int param3 = sizeDialog.getBlurProgress();
        boolean param4 = sizeDialog.isShadowEnabled();
        int param5 = sizeDialog.getOffsetX();
        int param6 = sizeDialog.getOffsetY();
        int param7 = sizeDialog.getShadowSize();
        int param8 = sizeDialog.shadowColor;
        // Start and end are set to the same point. The size comes from fixedWidth and
        // fixedHeight.
        session.startPoint = new PointF((float) param13, (float) param133);
        session.endPoint = new PointF((float) param13, (float) param133);
        session.fixedWidth = (int) (((float) param132) * session.scale);
        session.fixedHeight = (int) (((float) param131) * session.scale);
        // The bitmap-to-dialog size ratio converts the corner radii into bitmap pixels. For
        // example, a 2000 px bitmap shown at 500 with roundX 10 gives a radius of 40. A zero
        // dialog width or height would make this ratio infinite.
        float param3456 = ((float) paramBitmap.getWidth()) / ((float) param132);
        float param3457 = ((float) paramBitmap.getHeight()) / ((float) param131);
        session.sourceBitmap = BaseShape.roundCorners((int) (((float) session.offsetX) * param3456), (int) (((float) session.offsetY) * param3457), paramBitmap);
        // Stretch is always on here, and the source bitmap's own size is the render size.
        session.updateEffects(a, true, paramBitmap.getWidth(), paramBitmap.getHeight(), param1, param2, param3, param4, param5, param6, param7, param8);

        // The dialog and canvas must be touched on the UI thread.
        this.activity.handler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                ImageRenderThread.this.progressDialog.cancel();
                ImageRenderThread.this.activity.refreshCanvas();
            }
        });
    }
}
