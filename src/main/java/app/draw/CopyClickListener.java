/*
 * Switches the main activity to the copy tool from the tools popup. It dismisses the popup, sets
 * the tool label and the button icon, then selects a new BaseShape.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;

public final class CopyClickListener implements View.OnClickListener {
    public final  PaintToolsPopup dialog;

    public CopyClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        ActivityMain activity = ((MainToolsPopup) dialog).owner.main;
        activity.toolName = activity.getResources().getString(R.string.copylabel);
        activity.toolButton.setBackgroundResource(R.drawable.fuzhi);
        BaseShape shape = new BaseShape();
        // Unlike the cut listener, this listener marks the shape hidden before it is selected.
        shape.hidden = true;
        activity.selectShape(shape);
    }
}
