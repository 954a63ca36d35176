/*
 * Result handler that writes the saved Uri's string into the file from
 * SettingsLoader.loadBackgroundFile, then has the activity re-apply its background. Cancellation
 * does nothing.
 */
package app.melnono.editor;

import android.graphics.Bitmap;
import android.net.Uri;

import app.draw.SettingsLoader;
import app.ui.FileUtils;

import com.ixnelor.android.melnono.ActivityMain;

/**
 * {@link ResultCallback} that, on save, writes the resulting URI to the
 * background setting file and re-applies the background.
 */
public final class SaveResultCallback implements ResultCallback
{
    public final ActivityMain activity;

    public SaveResultCallback(ActivityMain owner)
    {
        this.activity = owner;
    }

    @Override
    public final void onSaved(Bitmap result, Uri targetUri)
    {
        // A null bitmap means nothing was saved, so the stored value is left unchanged.
        if (result == null)
        {
            return;
        }
        try
        {
            String val = targetUri.toString();
            FileUtils.writeText(SettingsLoader.loadBackgroundFile(), val);
            this.activity.applyBackground();
        }
        catch (Exception e)
        {
            // Errors, such as a null targetUri, are only logged. If the write throws,
            // applyBackground is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public final void onCancelled()
    {
    }
}
