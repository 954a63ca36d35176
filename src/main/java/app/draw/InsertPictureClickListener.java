package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * Dismisses the popup, makes a new SizedShape the active shape and lets the user pick the picture
 * it places.
 */
public final class InsertPictureClickListener implements View.OnClickListener {
    public final PaintToolsPopup dialog;

    public InsertPictureClickListener(PaintToolsPopup p) {
        this.dialog = p;
    }

    @Override
    public final void onClick(View v) {
        PaintToolsPopup d = this.dialog;
        // The popup closes before selecting. A new SizedShape on every click means an earlier
        // picture's shape is never reused.
        d.dismiss();
        ((MainToolsPopup) this.dialog).owner.main.selectPicture(new SizedShape());
    }
}
