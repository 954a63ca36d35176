/*
 * BaseDialog built from the given resource and theme that keeps a reference to its ActivityMain;
 * mode is 2 for every instance.
 */
package app.melnono.editor;

import android.app.Activity;

import app.widget.BaseDialog;

import com.ixnelor.android.melnono.ActivityMain;

public final class MainSessionDialog extends BaseDialog {
    public final ActivityMain owner;
    public final int mode;

    public MainSessionDialog(ActivityMain owner, Activity activity, int dialogResource, int theme) {
        super(activity, dialogResource, theme);
        this.owner = owner;
        this.mode = 2;
    }
}
