/*
 * Worker thread that builds a finished bitmap from sourceBitmap and the ShadowDialog settings:
 * rounded corners, then effects at the paint view's getSuofang value with cropRect[4] and
 * cropRect[5], then rotation and opacity. It writes the result as a PNG to outputUri. When
 * outputUri is null it creates a new UUID-named image instead: a SAFFile in the camera directory
 * before API 29, or a MediaStore row from API 29 on. Afterwards lastSavedUri may be updated, and a
 * runnable posted to the paint view closes the progress dialog and reports success.
 */
package app.melnono.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import app.draw.ShadowDialog;
import app.storage.MediaOpener;
import app.io.SAFOutputStream;
import app.ui.ProgressDialog;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Background thread that applies rounded corners, stretch, shadow, rotation and opacity
 * using the parameters stored in the {@link ShadowDialog}, saves the result as a PNG
 * (into the given Uri, or into a new image when none is given), and then shows a Toast
 * on the UI thread.
 */
public final class SaveBitmapThread extends Thread
{
    public final ActivityMain activity;
    public final Bitmap sourceBitmap;
    public final ShadowDialog shadowDialog;
    /**
     * Only entries 4 and 5 are read, so the array needs at least six entries.
     */
    public final int[] cropRect;
    /**
     * Null asks for a new image to be created.
     */
    public final Uri outputUri;
    /**
     * When true, lastSavedUri takes the outcome, which is null after a failed write.
     */
    public final boolean rememberUri;
    public final ProgressDialog progressDialog;

    public SaveBitmapThread(ActivityMain a, Bitmap bitmap, ShadowDialog shadowDialog, int[] cropRect, Uri outputUri, boolean rememberUri, ProgressDialog dialog)
    {
        this.activity = a;
        this.sourceBitmap = bitmap;
        this.shadowDialog = shadowDialog;
        this.cropRect = cropRect;
        this.outputUri = outputUri;
        this.rememberUri = rememberUri;
        this.progressDialog = dialog;
    }

    @Override
    public final void run()
    {
        // 先圆角 再拉伸 再阴影 再翻转
        Bitmap rounded = BaseShape.roundCorners(this.shadowDialog.getRoundX(), this.shadowDialog.getRoundY(), this.sourceBitmap);
        Bitmap result = BaseShape.applyEffects(this.activity,
                                    rounded,
                                    this.activity.paintView.getSuofang(),
                                    this.shadowDialog.isStretchEnabled(),
                                    this.cropRect[4],
                                    this.cropRect[5],
                                    this.shadowDialog.getOuterBlurProgress(),
                                    this.shadowDialog.getInnerBlurProgress(),
                                    this.shadowDialog.getBlurProgress(),
                                    this.shadowDialog.isShadowEnabled(),
                                    this.shadowDialog.getOffsetX(),
                                    this.shadowDialog.getOffsetY(),
                                    this.shadowDialog.getShadowSize(),
                                    this.shadowDialog.shadowColor);
        // The fresh PointF starts at 0,0, and nothing here reads it after the call.
        result = BaseShape.transformBitmap(result,
                                this.shadowDialog.getZRotation(),
                                this.shadowDialog.getXRotation(),
                                this.shadowDialog.getYRotation(),
                                this.shadowDialog.getOpacity(),
                                new PointF());
        int width = result.getWidth();
        int height = result.getHeight();
        Bitmap output;
        if (width == result.getWidth() && height == result.getHeight())
        {
            output = result;
        }
        else
        {
            Canvas canvas = new Canvas();
            output = Bitmap.createBitmap(width, height, result.getConfig());
            canvas.setBitmap(output);
            canvas.drawBitmap(result, new Rect(0, 0, result.getWidth(), result.getHeight()),
                    new Rect(0, 0, output.getWidth(), output.getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG));
            result.recycle();
        }
        Uri target = this.outputUri;
        OutputStream stream = null;
        try
        {
            // A random UUID gives each new image a distinct name. The name is used only when no
            // target was given.
            String name = UUID.randomUUID().toString() + ".png";
            Uri scanUri;
            if (target == null)
            {
                // From API 29, scoped storage means new images go through MediaStore instead of a
                // direct file path.
                if (Build.VERSION.SDK_INT < 29)
                {
                    // The camera directory string is joined to the name with no separator, so it
                    // must end in one.
                    SAFFile file = new SAFFile(MelnonoApplication.getCameraDir() + name);
                    file.getParentFile().mkdirs();
                    stream = new SAFOutputStream(file);
                    // The scanner gets a file Uri, while target keeps the SAFFile's own Uri.
                    scanUri = Uri.fromFile(file);
                    target = file.getUri();
                }
                else
                {
                    ContentValues values = new ContentValues();
                    // These raw keys are the MediaStore column names for display name, description
                    // and MIME type.
                    values.put("_display_name", name);
                    values.put("description", name);
                    values.put("mime_type", "image/png");
                    target = this.activity.getContentResolver()
                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    stream = this.activity.getContentResolver().openOutputStream(target);
                    scanUri = target;
                }
            }
            else
            {
                // A given target is opened and written over through the content resolver.
                stream = this.activity.getContentResolver().openOutputStream(target);
                scanUri = target;
            }
            // Quality 100 is ignored for PNG, which is lossless. A failed write returns false.
            if (!output.compress(Bitmap.CompressFormat.PNG, 100, stream))
            {
                throw new IOException("PNG not written to " + target);
            }
            // Asks the media scanner to index scanUri so that galleries list the new image.
            this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scanUri));
        }
        catch (Exception e)
        {
            // Any exception from the insert, the open, compress or the broadcast ends up here.
            e.printStackTrace();
            // No image was written, so nothing is remembered, toasted or opened.
            target = null;
        }
        finally
        {
            // output is recycled on every path, so it must not be touched after this block.
            output.recycle();
            if (stream != null)
            {
                try
                {
                    // A close failure is only logged. target keeps its value, so the save still
                    // counts as done.
                    stream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // A failed write leaves target null, so the last saved Uri is forgotten.
        if (this.rememberUri)
        {
            this.activity.lastSavedUri = target;
        }
        // Final copy so that the anonymous Runnable can capture it.
        final Uri screenShot = target;
        // Posting to paintView runs the dialog and toast work on the UI thread.
        this.activity.paintView.post(new Runnable()
        {
            @Override
            public final void run()
            {
                SaveBitmapThread.this.progressDialog.cancel();
                // A null target means no image was written, so no toast or viewer is shown.
                if (screenShot != null)
                {
                    // 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(SaveBitmapThread.this.activity, SaveBitmapThread.this.activity.getResources().getString(R.string.yibaocundaoxiangce), 0)
                    .show();
                    MediaOpener.open(SaveBitmapThread.this.activity, screenShot);
                }
            }
        });
    }
}
