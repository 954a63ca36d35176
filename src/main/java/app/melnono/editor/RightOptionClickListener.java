/*
 * Click handler for one TextGravityPopup option: it dismisses the popup first, then calls
 * onItemSelected(2). Center passes 0 and Left passes 1.
 */
package app.melnono.editor;

import android.view.View;

/** Dismisses the popup and selects option 2. */
public final class RightOptionClickListener implements View.OnClickListener
{
    public final TextGravityPopup dialog;

    public RightOptionClickListener(TextGravityPopup popup)
    {
        this.dialog = popup;
    }

    @Override
    public final void onClick(View v)
    {
        this.dialog.dismiss();
        this.dialog.onItemSelected(2);
    }
}
