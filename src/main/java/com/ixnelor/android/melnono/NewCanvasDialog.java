/*
 * Canvas-size selection dialog that keeps its click listener; SaveSizeListener goes through it to
 * reach the activity and start a new canvas.
 */
package com.ixnelor.android.melnono;

import app.melnono.editor.SizeSelectDialog;

public final class NewCanvasDialog extends SizeSelectDialog
{
    public final ActivityMain.NewCanvasClickListener owner;

    public NewCanvasDialog(final ActivityMain.NewCanvasClickListener owner, final ActivityMain main, final int n, final int n2) {
        super(main, n, n2);
        this.owner = owner;
    }
}
