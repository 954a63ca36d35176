package com.ixnelor.android.melnono.tools.color;

import color.ColorCodec;

/**
 * Mirrors picker changes into the activity's hex fields and alpha bar.
 */
public final class ActivityColorListener
            implements ColorPickerView.OnColorListener {

        public final ActivityColorSelect activity;


        public ActivityColorListener(ActivityColorSelect activity) {
            this.activity = activity;
        }

        @Override
        public void onColorChanged(int newColor) {
            // The activity's syncing flag is cleared while the widgets are updated and set again
            // afterwards.
            activity.syncing = false;
            activity.colorHexInput.setText(ColorCodec.toColorString(newColor).substring(3));
            // The shift happens before the mask, so the result is always 0..255, even for negative
            // colour ints.
            activity.alphaSeekBar.setProgress((0x000000ff & newColor >> 24));
            activity.alphaHexInput.setText(String.format("%02X", 0x000000ff & newColor >> 24));
            activity.syncing = true;
        }
}
