package app.draw;

import android.view.View;

import com.ixnelor.android.melnono.IndexedCommand;

/**
 * Zoom menu item for level 4; nothing happens if idx is already 4.
 */
public final class ZoomPercent400Listener implements View.OnClickListener {
    public final ZoomPopupWindow owner;

    public ZoomPercent400Listener(ZoomPopupWindow zoomPopupWindow) {
        this.owner = zoomPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
        IndexedCommand indexedCommand = (IndexedCommand) this.owner;
        if (indexedCommand.idx != 4) {
            indexedCommand.owner.main.setZoom(4);
        }
    }
}
