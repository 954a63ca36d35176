/*
 * Handles edits to a LineSizeDialog's size field. Typed widths are clamped to 1..500, and the seek
 * bar is set to width - 1 while the dialog's updating flag is held. The width is then reported
 * through onSizeChanged.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

public final class SizeTextWatcher implements TextWatcher
{
    public final LineSizeDialog owner;

    public SizeTextWatcher(LineSizeDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before,
        int count)
    {
        int angleProgress;
        try
        {
            angleProgress = Integer.valueOf(owner.sizeEdit.getText()
                .toString());
            // 600 is rewritten as 500 and 0 as 1; an empty field throws and returns before
            // anything else happens.
            if (angleProgress > 500)
            {
                owner.sizeEdit.setText(String.valueOf(500));
            }
            if (angleProgress <= 0)

                owner.sizeEdit.setText("1");
        }
        catch (Exception e)
        {
            return;
        }

        // The flag is set when LineSizeSeekListener wrote the text, so this returns after clamping
        // and lets that listener report the size.
        if (owner.updating)
            return;
        owner.updating = true;
        try
        {
            // 进度条的值比线宽小1
            owner.sizeSeekBar
                .setProgress(Integer.valueOf(owner.sizeEdit.getText()
                    .toString())
                    - 1);
        }
        catch (Exception e)
        {
        }
        owner.updating = false;
 	    // The width is read back from the bar, so it is always within 1..500 even if the text
 	    // could not be parsed again.
 	    owner.onSizeChanged(owner.sizeSeekBar.getProgress()+1);
    }
}
