package com.ixnelor.android.melnono;

import app.draw.ZoomPopupWindow;

/**
 * Zoom popup that also remembers the zoom it was opened at.
 */
public final class MainZoomPopup extends ZoomPopupWindow
{
    public final ActivityMain.ZoomClickListener owner;
    /**
     * Set once at construction and kept apart from the n passed to the parent.
     */
    public final int zoom;

    public MainZoomPopup(final ActivityMain.ZoomClickListener owner, final ActivityMain main, final int n, final int zoom) {
        super(main, n);
        this.owner = owner;
        this.zoom = zoom;
    }
}
