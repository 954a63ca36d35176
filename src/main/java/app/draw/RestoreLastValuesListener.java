/*
 * Copies the saved rectangle preset back into a RectSizeDialog on click. The bounds, the two start
 * values and the width and height are stored on the dialog, and the text boxes show those values
 * along with the rotation, rounding and alpha values.
 */
package app.draw;

import android.view.View;

/**
 * Fills the dialog's fields and text boxes from EffectSettings.rectPreset; does nothing when that
 * preset is null.
 */
public final class RestoreLastValuesListener implements View.OnClickListener {
    public final RectSizeDialog panel;

    public RestoreLastValuesListener(RectSizeDialog p) {
        this.panel = p;
    }

    @Override
    public final void onClick(View v) {
        RectSizeDialog d = this.panel;
        EffectSettings effect = EffectSettings.rectPreset;
        // Throws NullPointerException here if the dialog is null, even when there is no preset.
        d.getClass();
        if (effect != null) {
            d.cropRect = effect.bounds;
            int i = effect.offsetX;
            d.startX = i;
            d.startY = effect.offsetY;
            d.srcWidth = effect.width;
            d.srcHeight = effect.height;
            // Rotation, rounding and alpha are only written to the text boxes, never to fields on
            // the dialog.
            d.startXText.setText(String.valueOf(i));
            d.startYText.setText(String.valueOf(effect.offsetY));
            d.srcWidthText.setText(String.valueOf(effect.width));
            d.srcHeightText.setText(String.valueOf(effect.height));
            d.zRotationText.setText(String.valueOf(effect.zRotation));
            d.xRotationText.setText(String.valueOf(effect.xRotation));
            d.yRotationText.setText(String.valueOf(effect.yRotation));
            d.roundXText.setText(String.valueOf(effect.roundX));
            d.roundYText.setText(String.valueOf(effect.roundY));
            d.alphaText.setText(String.valueOf(effect.alpha));
        }
    }
}
