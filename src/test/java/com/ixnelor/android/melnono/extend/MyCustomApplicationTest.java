/*
 * Calls MelnonoApplication's showDialog gate from a MyAdActivity and expects a ProgressDialog that
 * runs the callback and closes when no ad loads.
 */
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

@RunWith(RobolectricTestRunner.class)
public class MyCustomApplicationTest {

    @Test
    public void exportGateCompletesWhenNoAdComes() {
        MyAdActivity host = Robolectric.buildActivity(MyAdActivity.class).setup().get();
        // An array, so that the lambda can set its element.
        final boolean[] done = {false};
        MelnonoApplication.instance.showDialog(host, () -> done[0] = true);

        // The stand-in SDK has no ad: its load error closes the gate's dialog and goes on at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // Read without idling the looper, so the callback must already have run inside showDialog.
        assertTrue(done[0]);
        assertFalse(dialog.isShowing());
    }
}
