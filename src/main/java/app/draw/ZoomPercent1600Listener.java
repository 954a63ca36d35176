package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.IndexedCommand;

/**
 * Zoom menu item for level 16; setZoom is skipped when that level is already current.
 */
public final class ZoomPercent1600Listener implements View.OnClickListener {
    public final ZoomPopupWindow owner;

    public ZoomPercent1600Listener(ZoomPopupWindow zoomPopupWindow) {
        this.owner = zoomPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
        IndexedCommand indexedCommand = (IndexedCommand) this.owner;
        if (indexedCommand.idx != 16) {
            indexedCommand.owner.main.setZoom(16);
        }
    }
}
