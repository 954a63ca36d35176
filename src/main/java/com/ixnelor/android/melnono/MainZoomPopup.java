package com.ixnelor.android.melnono;

import app.draw.ZoomPopupWindow;

/**
 * Zoom popup that also remembers which index it was created for.
 */
public final class MainZoomPopup extends ZoomPopupWindow
{
    public final ActivityMain.ZoomClickListener owner;
    public final int idx;

    public MainZoomPopup(final ActivityMain.ZoomClickListener owner, final ActivityMain main, final int n, final int idx) {
        super(main, n);
        this.owner = owner;
        this.idx = idx;
    }
}
