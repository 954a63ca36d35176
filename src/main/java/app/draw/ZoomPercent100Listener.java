/*
 * Click handler for the 100 percent entry of the zoom popup. It dismisses the popup first, then
 * asks the main activity for zoom level 1 through MainZoomPopup, which the popup must be.
 */
package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainZoomPopup;

public final class ZoomPercent100Listener implements View.OnClickListener {
    public final  ZoomPopupWindow popup;

    public ZoomPercent100Listener(ZoomPopupWindow pop) {
        this.popup = pop;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        MainZoomPopup command = (MainZoomPopup) popup;
        // Skips setZoom when zoom already equals 1, so reselecting 100 percent does nothing.
        if (command.zoom != 1) {
            command.owner.main.setZoom(1);

        }
    }
}
