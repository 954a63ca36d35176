/*
 * Starts SplashActivity with a launcher intent and checks the consent flow. Declining finishes the
 * screen without starting anything or creating the file getXieyiFile names. Accepting creates that
 * file, starts ActivityMain and finishes. With the file present, a later start shows no dialog and
 * goes straight to ActivityMain.
 */
package com.ixnelor.android.melnono.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;

import app.melnono.editor.MelnonoApplication;
import app.ui.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        // Only the launcher action and category are set; the activity class is passed directly.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartAsksForConsentAndDecliningEndsTheApp() {
        SplashActivity splash = launch();
        // The first start expects no stored consent, so the privacy dialog must be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancelbutton).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(MelnonoApplication.instance.getXieyiFile().exists());
    }

    @Test
    public void consentLeadsToTheMainScreenAndIsRemembered() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(MelnonoApplication.instance.getXieyiFile().exists());
        assertEquals(ActivityMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The next start asks no more and goes straight on.
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ActivityMain.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
