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

    public ImageRenderThread(ActivityMain a, SizedShape shape, Bitmap bitmap, AbstractSizeDialog sizeDialog, ProgressDialog dialog)
    {
        this.activity = a;
        this.paintSession = shape;
        this.sourceBitmap = bitmap;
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
        Bitmap bitmap = this.sourceBitmap;
        AbstractSizeDialog sizeDialog = this.exportOptions;

        int startX = sizeDialog.getStartX();
        int startY = sizeDialog.getStartY();
        int width = sizeDialog.getWidthValue();
        int height = sizeDialog.getHeightValue();
        int outerBlur = sizeDialog.getOuterBlurProgress();
        int innerBlur = sizeDialog.getInnerBlurProgress();
        int blur = sizeDialog.getBlurProgress();
        boolean shadow = sizeDialog.isShadowEnabled();
        int offsetX = sizeDialog.getOffsetX();
        int offsetY = sizeDialog.getOffsetY();
        int shadowSize = sizeDialog.getShadowSize();
        int shadowColor = sizeDialog.shadowColor;
        // Start and end are set to the same point. The size comes from fixedWidth and
        // fixedHeight. Both are in view pixels, like the size, so the frame sits on them at any zoom.
        session.startPoint = new PointF(startX * session.scale, startY * session.scale);
        session.endPoint = new PointF(startX * session.scale, startY * session.scale);
        session.fixedWidth = (int) (((float) width) * session.scale);
        session.fixedHeight = (int) (((float) height) * session.scale);
        // The bitmap-to-dialog size ratio converts the corner radii into bitmap pixels. For
        // example, a 2000 px bitmap shown at 500 with roundX 10 gives a radius of 40. A zero
        // dialog width or height would make this ratio infinite.
        float scaleX = ((float) bitmap.getWidth()) / ((float) width);
        float scaleY = ((float) bitmap.getHeight()) / ((float) height);
        session.sourceBitmap = BaseShape.roundCorners((int) (((float) session.offsetX) * scaleX), (int) (((float) session.offsetY) * scaleY), bitmap);
        // Stretch is always on here, and the source bitmap's own size is the render size.
        session.updateEffects(a, true, bitmap.getWidth(), bitmap.getHeight(), outerBlur, innerBlur, blur, shadow, offsetX, offsetY, shadowSize, shadowColor);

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
