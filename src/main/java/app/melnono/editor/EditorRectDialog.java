package app.melnono.editor;

import com.ixnelor.android.melnono.ActivityMain;

import app.draw.EffectSettings;
import app.draw.RectSizeDialog;

/**
 * The size dialog that opens after a rectangle or oval is dragged on the canvas.
 */
public final class EditorRectDialog extends RectSizeDialog {
    /**
     * owner is not passed to the superclass and is only stored here.
     */
    public final CanvasTouchListener owner;

    public EditorRectDialog(CanvasTouchListener owner, ActivityMain activity, String title, boolean image, EffectSettings settings, int width, int height) {
        super(activity, title, image, settings, width, height);
        this.owner = owner;
    }
}
