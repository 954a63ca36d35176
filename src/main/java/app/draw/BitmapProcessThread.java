package app.draw;

import android.graphics.Bitmap;

import app.ui.ProgressDialog;
import com.ixnelor.android.melnono.paint.ViewPaint;

/**
 * 位图处理线程类
 *
 */
public final class BitmapProcessThread extends Thread {
    /**
     * Blurs the main bitmap off the UI thread, then records a blur step and closes the progress
     * dialog on the UI thread.
     */
    public final ViewPaint paint;
    public final int size;
    public final ProgressDialog task;

    public BitmapProcessThread(ViewPaint paint, int size, ProgressDialog task) {
        this.paint = paint;
        this.size = size;
        this.task = task;
    }

    @Override
    public final void run() {
        Bitmap bitmap = paint.mainDrawingCache;
        // The main bitmap is changed on this thread while the view still draws the preview.
        BlurFilter.blur(bitmap, size, size);
        // Releasing the preview, recording the step, dismissal and redraw are posted because the
        // view draws the preview and keeps the history on the UI thread.
        paint.post(new Runnable() {

            @Override
            public final void run() {
                if (!paint.melnonoPreview.isRecycled()) {
                    paint.melnonoPreview.recycle();
                }
                // The preview is released before the blur step is pushed.
                paint.melnonoPreview = null;
                BlurFilter blur = new BlurFilter();
                paint.addHistory(blur);
                task.cancel();
                paint.invalidate();
            }
        });

    }
}
