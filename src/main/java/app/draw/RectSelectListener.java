package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.MainToolsPopup;
import com.ixnelor.android.melnono.R;

public final class RectSelectListener implements View.OnClickListener {

    public final PaintToolsPopup owner;

    public RectSelectListener(PaintToolsPopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(View view)
    {
        // Selects the rectangle tool: plain RectShape draws rectangles, and the name, icon and
        // shape are updated together.
        owner.dismiss();
        MainToolsPopup h = (MainToolsPopup)owner;
        ActivityMain ava = h.owner.main;
        ava.toolName = ava.getResources().getString(R.string.juxing);
        h.owner.main.toolButton.setBackgroundResource(R.drawable.juxing);
        h.owner.main.selectShape(new RectShape());
    }
}
