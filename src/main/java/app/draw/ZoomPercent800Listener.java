/*
 * Zoom menu item for level 8: it dismisses the popup and, unless the MainZoomPopup's current zoom
 * is already 8, asks the owner's main activity to set zoom 8.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainZoomPopup;

public final class ZoomPercent800Listener implements View.OnClickListener {
    public final ZoomPopupWindow owner;

    public ZoomPercent800Listener(ZoomPopupWindow zoomPopupWindow) {
        this.owner = zoomPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
        // The popup must be a MainZoomPopup, which carries both the current zoom and the owner.
        MainZoomPopup zoomPopup = (MainZoomPopup) this.owner;
        if (zoomPopup.zoom != 8) {
            zoomPopup.owner.main.setZoom(8);
        }
    }
}
