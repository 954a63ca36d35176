/*
 * Click handler that closes the tools popup and switches the activity to a newly created
 * LineShape, after updating the tool's label and button image.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;

public final class LineSelectListener implements View.OnClickListener {

    public final PaintToolsPopup owner;

    public LineSelectListener(PaintToolsPopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(View view)
    {
        owner.dismiss();
        // Throws ClassCastException unless the popup is a MainToolsPopup.
        MainToolsPopup h = (MainToolsPopup)owner;
        ActivityMain ava = h.owner.main;
        ava.toolName = ava.getResources().getString(R.string.zhixian);
        h.owner.main.toolButton.setBackgroundResource(R.drawable.xian);
        h.owner.main.selectShape(new LineShape());
    }
}
