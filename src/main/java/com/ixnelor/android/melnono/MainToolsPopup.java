/*
 * Paint-tools popup that keeps its opening click listener; effect dialogs that hold this popup
 * reach the activity's paint view through it.
 */
package com.ixnelor.android.melnono;

import app.draw.PaintTool;
import app.draw.PaintToolsPopup;

public final class MainToolsPopup extends PaintToolsPopup
{
    public final ActivityMain.ToolsClickListener owner;

    public MainToolsPopup(final ActivityMain.ToolsClickListener owner, final ActivityMain main, final PaintTool paintTool, final boolean b) {
        super(main, paintTool, b);
        this.owner = owner;
    }
}
