/*
 * Resets the dialog's fields when the toggle turns on while the dialog's syncing flag is set: both
 * start fields become 0, and width and height return to the original size.
 */
package app.draw;

import android.widget.CompoundButton;

public final class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final RectSizeDialog panel;

    public CheckedToggleListener(RectSizeDialog p) {
        this.panel = p;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RectSizeDialog d = this.panel;
        // Turning the toggle off changes nothing, and so does turning it on while syncing is
        // false.
        if (isChecked && d.syncing) {
            d.startXText.setText("0");
            d.startYText.setText("0");
            d.srcWidthText.setText(String.valueOf(d.origWidth));
            d.srcHeightText.setText(String.valueOf(d.origHeight));
        }
    }
}
