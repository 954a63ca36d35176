/*
 * Handles the export-all menu item: it closes the export popup, then asks the application
 * singleton to show an ExportAllDialogAction over the activity held by the popup's owner.
 */
package app.draw;

import android.view.View;

import app.melnono.editor.MelnonoApplication;
import com.ixnelor.android.melnono.ExportAllDialogAction;
import com.ixnelor.android.melnono.MainExportPopup;

public final class ExportAllClickListener implements View.OnClickListener {
    public final ExportMenuPopup owner;

    public ExportAllClickListener(ExportMenuPopup menuPopup) {
        this.owner = menuPopup;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
        // The popup is always a MainExportPopup here, which carries the owning activity holder.
        MainExportPopup exportPopup = (MainExportPopup) this.owner;
        MelnonoApplication.instance
                .showDialog(exportPopup.owner.main, new ExportAllDialogAction(exportPopup));
    }
}
