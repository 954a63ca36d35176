package app.widget;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog of the given theme showing the given layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, int layoutResId, int theme) {
        super(activity, theme);
        // The layout is set in the constructor, so a subclass can find its views right after
        // super().
        setContentView(layoutResId);
    }
}
