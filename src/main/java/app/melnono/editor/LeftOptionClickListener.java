/*
 * Click handler for one TextGravityPopup option: it dismisses the popup first, then calls
 * onItemSelected(1). Center passes 0 and Right passes 2.
 */
package app.melnono.editor;

import android.view.View;

/** Dismisses the popup and selects option 1. */
public final class LeftOptionClickListener implements View.OnClickListener
{
    public final TextGravityPopup dialog;

    public LeftOptionClickListener(TextGravityPopup popup)
    {
        this.dialog = popup;
    }

    @Override
    public final void onClick(View v)
    {
        this.dialog.dismiss();
        this.dialog.onItemSelected(1);
    }
}
