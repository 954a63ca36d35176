package app.melnono.editor;

import android.graphics.Bitmap;
import android.net.Uri;

/** Callback for a saved bitmap and its Uri. */
public interface ResultCallback
{
    void onSaved(Bitmap result, Uri targetUri);

    /**
     * Called when no bitmap is produced.
     */
    void onCancelled();
}
