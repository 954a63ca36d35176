package app.melnono.editor;

import android.view.View;

/** Dismisses the popup and selects option 1. */
public final class Option1ClickListener implements View.OnClickListener
{
    public final TextColorPopup dialog;

    public Option1ClickListener(TextColorPopup textColorPopup)
    {
        this.dialog = textColorPopup;
    }

    @Override
    public final void onClick(View v)
    {
        // Dismisses the popup first, then reports the chosen item.
        this.dialog.dismiss();
        this.dialog.onItemSelected(1);
    }
}
