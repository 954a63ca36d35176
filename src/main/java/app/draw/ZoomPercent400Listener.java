/*
 * The popup is dismissed first in every case. It is then cast to MainZoomPopup, whose zoom field
 * decides whether to act and whose owner's main activity applies the new zoom, so the popup must
 * be that subclass.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainZoomPopup;

/**
 * Zoom menu item for level 4; nothing happens if zoom is already 4.
 */
public final class ZoomPercent400Listener implements View.OnClickListener {
    public final ZoomPopupWindow owner;

    public ZoomPercent400Listener(ZoomPopupWindow zoomPopupWindow) {
        this.owner = zoomPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
        MainZoomPopup zoomPopup = (MainZoomPopup) this.owner;
        // The check avoids calling setZoom again when level 4 is already active.
        if (zoomPopup.zoom != 4) {
            zoomPopup.owner.main.setZoom(4);
        }
    }
}
