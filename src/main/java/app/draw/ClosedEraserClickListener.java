package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainToolsPopup;

/**
 * The counterpart of OpenEraserClickListener: selectEraser(true) picks the closed-stroke eraser
 * and false the open one.
 */
public final class ClosedEraserClickListener implements View.OnClickListener {

    public final PaintToolsPopup owner;

    public ClosedEraserClickListener(PaintToolsPopup popup) {
        owner = popup;
    }

    @Override
    public final void onClick(View view) {
    	// Dismiss first so the popup is gone before the eraser of a closed stroke is selected;
    	// the cast assumes this popup is a MainToolsPopup.
    	owner.dismiss();
    	((MainToolsPopup)owner).owner.main.selectEraser(true);
    }
}
