package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.MainZoomPopup;

/**
 * Sets zoom to 2 from the zoom popup.
 */
public final class ZoomPercent200Listener implements View.OnClickListener {
    public final  ZoomPopupWindow popup;

    public ZoomPercent200Listener(ZoomPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.dismiss();
        MainZoomPopup command = (MainZoomPopup) popup;
        // Skips setZoom when zoom already equals 2, so reselecting the current scale does
        // nothing.
        if (command.zoom != 2) {
            command.owner.main.setZoom(2);
        }
    }
}
