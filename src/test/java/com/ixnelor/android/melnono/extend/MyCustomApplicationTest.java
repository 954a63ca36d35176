package com.ixnelor.android.melnono.extend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixnelor.android.melnono.ad.MyAdActivity;

import app.melnono.editor.MelnonoApplication;
import app.ui.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyCustomApplicationTest {

    @Test
    public void exportGateCompletesWhenNoAdComes() throws Exception {
        MyAdActivity host = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        final boolean[] done = {false};
        MelnonoApplication.instance.showDialog(host, () -> done[0] = true);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        assertFalse(done[0]);

        // The stand-in SDK has no ad; the dialog's 5 s timeout goes on with the export.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done[0]);
        assertFalse(dialog.isShowing());
    }
}
