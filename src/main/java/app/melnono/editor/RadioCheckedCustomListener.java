/*
 * Checked-change handler that ignores the event's button. It passes radioCustom and the new state
 * to checkExclusive, which clears all seven options before setting that one.
 */
package app.melnono.editor;

import android.widget.CompoundButton;

/** Listener for the "custom size" option. */
public final class RadioCheckedCustomListener implements CompoundButton.OnCheckedChangeListener
{
    public final SizeSelectDialog dialog;

    public RadioCheckedCustomListener(SizeSelectDialog owner)
    {
        this.dialog = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        SizeSelectDialog.checkExclusive(this.dialog, this.dialog.radioCustom, isChecked);
    }
}
