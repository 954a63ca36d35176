/*
 * Checked-change handler that ignores the event's button. It passes radio256 and the new state to
 * checkExclusive, which clears all seven options before setting that one.
 */
package app.melnono.editor;

import android.widget.CompoundButton;

/** Listener for the 256×256 option. */
public final class RadioChecked256Listener implements CompoundButton.OnCheckedChangeListener
{
    public final SizeSelectDialog dialog;

    public RadioChecked256Listener(SizeSelectDialog owner)
    {
        this.dialog = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        SizeSelectDialog.checkExclusive(this.dialog, this.dialog.radio256, isChecked);
    }
}
