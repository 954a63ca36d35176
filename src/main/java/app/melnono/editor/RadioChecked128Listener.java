/*
 * Checked-change handler that ignores the event's button. It passes radio128 and the new state to
 * checkExclusive, which clears all seven options before setting that one.
 */
package app.melnono.editor;

import android.widget.CompoundButton;

/** Listener for the 128×128 option. */
public final class RadioChecked128Listener implements CompoundButton.OnCheckedChangeListener
{
    public final SizeSelectDialog dialog;

    public RadioChecked128Listener(SizeSelectDialog owner)
    {
        this.dialog = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        SizeSelectDialog.checkExclusive(this.dialog, this.dialog.radio128, isChecked);
    }
}
