/*
 * Passes seek bar moves on to a LineSizeDialog. Progress p is written into the size field as width
 * p + 1 while the shared updating flag is set, so SizeTextWatcher does not push the value back to
 * the bar. The listener then reports the width through onSizeChanged.
 */
package app.draw;

import android.widget.SeekBar;

public final class LineSizeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    public final LineSizeDialog owner;

    public LineSizeSeekListener(LineSizeDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // The flag is set when SizeTextWatcher moved the bar; that watcher then calls
        // onSizeChanged itself, so returning here avoids a second report.
        if (owner.updating)
            return;
        owner.updating = true;
        owner.sizeEdit.setText(String.valueOf(progress + 1));
        owner.updating = false;
        owner.onSizeChanged(owner.sizeSeekBar.getProgress()+1);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
