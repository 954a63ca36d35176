/*
 * Worker thread that recomputes the shape's effects from ShadowDialog values, with bounds[4] and
 * bounds[5] in the size slots. It decides whether the shape is dirty and adds enabled shapes to
 * the paint view history. It then posts to the activity handler to close the progress dialog and
 * redraw. bounds needs at least six entries.
 */
package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.paint.BaseShape;

import app.draw.ShadowDialog;
import app.ui.ProgressDialog;

/**
 * Background thread that runs the shape effect render
 * ({@link com.ixnelor.android.melnono.paint.BaseShape#updateEffects}) using the parameters from
 * {@link app.draw.ShadowDialog}, then refreshes the canvas on the UI thread.
 */
public final class PaintRenderThread extends Thread
{
    public final ActivityMain activity;
    public final BaseShape shape;
    public final ShadowDialog shadowDialog;
    /**
     * Only indices 2 to 5 are read; the pair 2-3 is compared against the pair 4-5.
     */
    public final int[] bounds;
    public final int offsetX;
    public final int offsetY;
    public final ProgressDialog progressDialog;

    public PaintRenderThread(ActivityMain a, BaseShape shape, ShadowDialog shadowDialog, int[] bounds, int offsetX, int offsetY, ProgressDialog dialog)
    {
        this.activity = a;
        this.shape = shape;
        this.shadowDialog = shadowDialog;
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.progressDialog = dialog;
    }

    @Override
    public final void run()
    {
        this.shape.updateEffects(this.activity,
                            this.shadowDialog.isStretchEnabled(),
                            this.bounds[4],
                            this.bounds[5],
                            this.shadowDialog.getOuterBlurProgress(),
                            this.shadowDialog.getInnerBlurProgress(),
                            this.shadowDialog.getBlurProgress(),
                            this.shadowDialog.isShadowEnabled(),
                            this.shadowDialog.getOffsetX(),
                            this.shadowDialog.getOffsetY(),
                            this.shadowDialog.getShadowSize(),
                            this.shadowDialog.shadowColor);
        // Dirty only when stretch is on or an offset is nonzero, and the 2-3 pair also differs
        // from the 4-5 pair. Stretch on with {…,100,80,120,80} marks the shape; stretch off with
        // both offsets 0 never does.
        if (this.shadowDialog.isStretchEnabled() || this.offsetX != 0 || this.offsetY != 0)
        {
            if (this.bounds[2] != this.bounds[4] || this.bounds[3] != this.bounds[5])
            {
                this.shape.dirty = true;
            }
        }
        // Shapes whose isEnabled is false are still rendered but are left out of history.
        if (this.shape.isEnabled())
        {
            this.activity.paintView.addHistory(this.shape);
        }
        this.activity.handler.post(new Runnable()
        {
            @Override
            public final void run()
            {
                PaintRenderThread.this.progressDialog.cancel();
                // This check runs on the UI thread and marks the shape dirty whenever
                // effectSettings has bounds, whatever the earlier test decided.
                if (PaintRenderThread.this.activity.effectSettings != null && PaintRenderThread.this.activity.effectSettings.bounds != null)
                {
                    PaintRenderThread.this.shape.dirty = true;
                }
                PaintRenderThread.this.activity.refreshCanvas();
            }
        });
    }
}
