package app.melnono.editor;

import android.view.View;

/** Dismisses the popup and selects option 0. */
public final class Option0ClickListener implements View.OnClickListener
{
    public final TextColorPopup dialog;

    public Option0ClickListener(TextColorPopup textColorPopup)
    {
        this.dialog = textColorPopup;
    }

    @Override
    public final void onClick(View v)
    {
        // Dismisses the popup first, then reports the chosen item.
        this.dialog.dismiss();
        this.dialog.onItemSelected(0);
    }
}
