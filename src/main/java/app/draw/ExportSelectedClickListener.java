/*
 * Handles the export-selected menu item: it dismisses the popup, then asks the application
 * singleton to show a ToolbarShowAction for this popup over the owner's activity.
 */
package app.draw;

import android.view.View;

import app.melnono.editor.MelnonoApplication;
import com.ixnelor.android.melnono.MainExportPopup;
import com.ixnelor.android.melnono.ToolbarShowAction;

public final class ExportSelectedClickListener implements View.OnClickListener {
    public final ExportMenuPopup owner;

    public ExportSelectedClickListener(ExportMenuPopup menuPopup) {
        this.owner = menuPopup;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
        // This cast requires the popup to be a MainExportPopup and supplies the owner whose main
        // activity hosts the dialog.
        MainExportPopup exportPopup = (MainExportPopup) this.owner;
        MelnonoApplication.instance
                .showDialog(exportPopup.owner.main, new ToolbarShowAction(exportPopup));
    }
}
