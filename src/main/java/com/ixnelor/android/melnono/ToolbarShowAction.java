/*
 * Sets inPreview, shows the toolbar view and sets an initial crop rect sized from the content
 * layout.
 */
package com.ixnelor.android.melnono;

import app.task.CompletionCallback;

public final class ToolbarShowAction implements CompletionCallback
{
    public final MainExportPopup owner;

    public ToolbarShowAction(final MainExportPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        this.owner.owner.main.inPreview = true;
        this.owner.owner.main.toolbarView.setVisibility(0);
        // Each value is built from a quarter of the smaller content side, using integer division:
        // a 1080 x 1920 layout gives 270, 270, 540 and 540.
        this.owner.owner.main.setCropRect(Math.min(this.owner.owner.main.contentLayout.getWidth() / 4, this.owner.owner.main.contentLayout.getHeight() / 4), Math.min(this.owner.owner.main.contentLayout.getWidth() / 4, this.owner.owner.main.contentLayout.getHeight() / 4), (float) (Math.min(this.owner.owner.main.contentLayout.getWidth() / 4, this.owner.owner.main.contentLayout.getHeight() / 4) * 2), (float) (Math.min(this.owner.owner.main.contentLayout.getWidth() / 4, this.owner.owner.main.contentLayout.getHeight() / 4) * 2));
    }
}
