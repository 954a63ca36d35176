/*
 * Line-size dialog that previews each size as a round dot in the activity's zoom view, drawn with
 * a copy of the view's paint.
 */
package com.ixnelor.android.melnono;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.LineSizeDialog;

public final class LineSizePreviewDialog extends LineSizeDialog
{
    public final ActivityMain.LineSizeClickListener owner;

    public LineSizePreviewDialog(final ActivityMain.LineSizeClickListener owner, final ActivityMain main) {
        super(main);
        this.owner = owner;
        // The dialog sets its first size while it is built, before owner is known: that size is
        // previewed from here.
        onSizeChanged(sizeSeekBar.getProgress() + 1);
    }

    @Override
    public final void onSizeChanged(int n) {
        if (owner == null) {
            return;
        }
        // A zero size is skipped, since Bitmap.createBitmap rejects a zero width or height.
        if (n == 0) {
            return;
        }
        // The size is scaled by getSuofang and truncated; e.g. 10 at 1.5 gives 15.
        n = (int) (this.owner.main.paintView.getSuofang() * n);
        final Canvas c = new Canvas();
        final Bitmap previewBmp = Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888);
        c.setBitmap(previewBmp);
        // Working on a copy keeps these changes off the view's own paint.
        final Paint p = new Paint(this.owner.main.paintView.getPaint());
        p.setAntiAlias(true);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        // A fully transparent colour would draw nothing, so it is previewed as opaque black with
        // no xfermode or shadow. Otherwise the view's shader settings are applied across the n by
        // n bitmap.
        if (((p.getColor() >> 24) & 0xFF) == 0x0) {
            p.setAlpha(255);
            p.setXfermode(null);
            p.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            int color;
            try {
                color = Color.parseColor("#ff000000");
            }
            catch (Exception ex) {
                color = Color.BLACK;
            }
            p.setColor(color);
        }
        else {
            final ViewPaint paintView = this.owner.main.paintView;
            final boolean smoothEdges = paintView.quduangou;
            final ShaderType shaderType = paintView.getShaderType();
            final int[] shaderColors = this.owner.main.paintView.getShaderColors();
            ShaderType.updateShader(p, smoothEdges, shaderType, shaderColors, 0.0f, 0.0f, n, n);
        }
        p.setStrokeWidth(n);
        // With a round cap and stroke width n, a point at the centre fills a disc of diameter n.
        c.drawPoint(n / 2, n / 2, p);
        final RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) this.owner.main.zoomView.getLayoutParams();
        // The margin of -n is cancelled by a translation of n + 100, so together they shift the
        // view by 100 pixels; e.g. n 15 gives margin -15 and translation 115.
        layout.leftMargin = (layout.topMargin = -n);
        this.owner.main.zoomView.setLayoutParams(layout);
        this.owner.main.zoomView.setTranslationX(n + 100);
        this.owner.main.zoomView.setTranslationY(n + 100);
        layout.width = (layout.height = n);
        this.owner.main.zoomView.setLayoutParams(layout);
        // 0 is View.VISIBLE.
        this.owner.main.zoomView.setVisibility(0);
        this.owner.main.showZoomPreview(previewBmp);
    }
}
