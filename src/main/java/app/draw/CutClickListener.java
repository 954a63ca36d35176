/*
 * Switches the main activity to the cut tool from the tools popup. It dismisses the popup, updates
 * the tool label and icon, and selects a new BaseShape that is not marked hidden.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;

public final class CutClickListener implements View.OnClickListener {
    public final  PaintToolsPopup dialog;

    public CutClickListener(PaintToolsPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The popup must also be a MainToolsPopup to reach the activity; any other subclass fails
        // this cast.
        ActivityMain activity = ((MainToolsPopup) dialog).owner.main;
        activity.toolName = activity.getResources().getString(R.string.cutlabel);
        activity.toolButton.setBackgroundResource(R.drawable.jianqie);
        activity.selectShape(new BaseShape());
    }
}
