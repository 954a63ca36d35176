/*
 * Handles edits to an AdjustDialog's saturation field. The number is clamped first, and then,
 * unless another handler holds the dialog's changed flag, the seek bar is moved under that flag.
 * Last, the dialog's hue, saturation and brightness are reapplied. The flag is the same one the
 * hue watcher uses.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the saturation text (-100..100) and seek bar (0..200) in step, adding 100 when converting.
 */
public final class SaturationTextWatcher implements TextWatcher
{
    public final AdjustDialog owner;

    public SaturationTextWatcher(AdjustDialog dialog)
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

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	    int offsetProgress;
	    try
	    {
	        // 150 is replaced by 100 and -150 by -100, while text that is empty or a lone minus
	        // sign fails to parse and returns with nothing changed.
	        offsetProgress = Integer.valueOf(owner.saturationText.getText()
	            .toString());
	        if (offsetProgress > 100)
	        { 
	            owner.saturationText.setText(String.valueOf(100));
	        }
	        else if (offsetProgress < -100)
	        {
	            owner.saturationText.setText("-100");
	        }
	    }
	    catch (Exception e)
	    {
	        return;
	    }
	    // When the flag is already set, this handler neither moves the bar nor calls apply,
	    // leaving that to whichever handler set it.
	    if(owner.changed)return;
	    owner.changed=true;
	    try
	    {
	        // The text is read again after clamping, so -30 gives progress 70 and 100 gives 200.
	        owner.saturationSeekBar.setProgress(Integer.valueOf(owner.saturationText
	            .getText().toString()) + 100);
	    }
	    catch (Exception e)
	    {
	    }
        owner.changed=false;
	    owner.apply(owner.getHueAngle(), owner.getSaturation(), owner.getBrightness());

	}
}
