/*
 * Places an opened picture on the canvas. Cancel recycles the picture and restores the previous
 * tool. Confirm redraws the picture into an ARGB_8888 bitmap and scales it to the canvas's pixel
 * count. It then applies the dialog's rect, opacity, rotations and round values to the current
 * shape and renders the picture on an ImageRenderThread while a progress dialog is shown.
 */
package com.ixnelor.android.melnono;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.draw.AbstractSizeDialog;
import app.draw.EffectSettings;
import app.draw.SizedShape;
import app.melnono.editor.ImageRenderThread;
import app.ui.BitmapScaler;
import app.ui.ProgressDialog;

public final class PicturePlacementDialog extends AbstractSizeDialog
{
    public final ActivityMain.PictureOpener owner;
    public final Bitmap bitmap;

    public PicturePlacementDialog(final ActivityMain.PictureOpener owner, final ActivityMain main, final EffectSettings effectSettings, final int n, final int n2, final Bitmap bitmap) {
        super(main, effectSettings, n, n2);
        this.owner = owner;
        this.bitmap = bitmap;
    }
    
    @Override
    public final void onCancelAction() {
        // The picture is recycled here, so it must not be used again after cancel.
        this.bitmap.recycle();
        ActivityMain.restorePreviousTool(this.owner.main);
    }
    
    @Override
    public final void onConfirmAction() {
    	// Drawing onto a new ARGB_8888 bitmap gives a copy in a known config, whatever the
    	// source's config was; the source is recycled right after.
    	final Bitmap bitmap = Bitmap.createBitmap(this.bitmap.getWidth(), this.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawBitmap(this.bitmap, 0.0f, 0.0f, null);
        this.bitmap.recycle();
        final int height = this.owner.main.paintBackground.getHeight();
        // The target pixel count is the background's width times its height; e.g. 1000 x 800 gives
        // 800000.
        final Bitmap scale = BitmapScaler.scaleToPixelCount(bitmap, this.owner.main.paintBackground.getWidth() * height, true);
        final ActivityMain main = this.owner.main;
        final SizedShape drawTarget = (SizedShape) main.paintView.getDrawShape();
        main.applyRectSettings(EffectSettings.getInstance(), this.cropRect);
        drawTarget.opacity = this.getOpacity();
        drawTarget.rotation = this.getZRotation();
        drawTarget.rotationX = this.getXRotation();
        drawTarget.rotationY = this.getYRotation();
        final int roundX = this.getRoundX();
        final int roundY = this.getRoundY();
        drawTarget.offsetX = roundX;
        drawTarget.offsetY = roundY;
        final ProgressDialog progressDialog = new ProgressDialog(main);
        progressDialog.show();
        new ImageRenderThread(main, drawTarget, scale, this, progressDialog).start();
    }
}
