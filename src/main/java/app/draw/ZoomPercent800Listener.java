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
        MainZoomPopup indexedCommand = (MainZoomPopup) this.owner;
        if (indexedCommand.zoom != 8) {
            indexedCommand.owner.main.setZoom(8);
        }
    }
}
