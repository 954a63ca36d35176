/*
 * Dismisses the tools popup and makes a new DrawShapeYouqitong the activity's current shape. A new
 * instance is built on every click.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;

public final class YouqitongClickListener implements View.OnClickListener {
    public final  PaintToolsPopup dialog;

    public YouqitongClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Assumes the popup is also a MainToolsPopup; any other subclass throws
        // ClassCastException here.
        ActivityMain activity = ((MainToolsPopup) dialog).owner.main;
        activity.selectShape(new DrawShapeYouqitong());
    }
}
