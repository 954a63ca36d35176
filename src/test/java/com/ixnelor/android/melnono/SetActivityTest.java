/*
 * Opens the settings screen the way a user does and tests cache clearing, copying the contact, the
 * version label and the two answers to withdrawing consent. freshStart resets the application
 * statics so paths and channelChecked start fresh in each test. openSettings builds the main
 * screen, taps its settings button and checks the started intent. It then pauses and stops the
 * main screen, as a covered activity would be, and builds SetActivity from that intent. The main
 * screen's controller stays in a field so the withdrawal test can bring it back to the front and
 * see it finish.
 */
package com.ixnelor.android.melnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ixnelor.android.melnono.extend.SplashActivity;
import com.ixnelor.android.melnono.tools.GerenxinxiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.draw.SettingsLoader;
import app.melnono.editor.MelnonoApplication;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Before
    public void freshStart() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        // Reset so each test starts from false, the value the last test expects after agreeing.
        MelnonoApplication.channelChecked = false;
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
    }

    /**
     * Kept so a test can restart the main screen after settings closes.
     */
    ActivityController<ActivityMain> main;

    /** Opens settings as a user does: the main screen's settings button. */
    private ActivityController<SetActivity> openSettings() {
        main = Robolectric.buildActivity(ActivityMain.class).setup();
        main.get().findViewById(R.id.setbutton).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), next.getComponent().getClassName());
        // Paused and stopped as the main screen is when settings covers it, so restart().start()
        // can run later.
        main.pause().stop();
        return Robolectric.buildActivity(SetActivity.class, next).setup();
    }

    private static String dialogText() {
        // The latest dialog's message text, used to check the confirmation after an action.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messagetext)).getText().toString();
    }

    @Test
    public void clearCacheEmptiesTempFolder() throws Exception {
        File temp = new File(MelnonoApplication.getTempDir());
        // A top level file and a sub folder holding a file; an empty list afterwards shows both
        // were removed, folder included.
        assertTrue(new File(temp, "frame.tmp").createNewFile());
        assertTrue(new File(temp, "sub").mkdir() && new File(temp, "sub/a.tmp").createNewFile());
        SetActivity set = openSettings().get();
        set.findViewById(R.id.clearcachetext).performClick();
        assertEquals(0, temp.list().length);
        assertEquals(set.getString(R.string.qingliwanbi), dialogText());
    }

    @Test
    public void copyPutsContactOnClipboard() {
        SetActivity set = openSettings().get();
        set.findViewById(R.id.qqtext).performClick();
        ClipboardManager clipboard = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the R.string.qq text, and the dialog shows that text followed by
        // R.string.yifuzhii.
        String qq = set.getString(R.string.qq);
        assertEquals(qq, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(qq + set.getString(R.string.yifuzhii), dialogText());
    }

    @Test
    public void showsTheVersion() {
        SetActivity set = openSettings().get();
        assertEquals("Version:1.0", ((TextView) set.findViewById(R.id.versionview)).getText().toString());
    }

    @Test
    public void withdrawAndDeclineClosesSettingsAndMain() {
        // initXieyi(true) runs on the application before settings opens.
        MelnonoApplication.instance.initXieyi(true);
        ActivityController<SetActivity> set = openSettings();
        set.get().findViewById(R.id.yinsibutton).performClick();
        Intent next = shadowOf(set.get()).getNextStartedActivity();
        assertEquals(GerenxinxiActivity.class.getName(), next.getComponent().getClassName());
        // Settings is stopped as the GerenxinxiActivity screen covers it.
        set.pause().stop();

        GerenxinxiActivity hub = Robolectric.buildActivity(GerenxinxiActivity.class, next).setup().get();
        hub.findViewById(R.id.exitprivatelink).performClick();
        // The xieyi file is gone as soon as the link is tapped, before the dialog is answered.
        assertFalse(MelnonoApplication.instance.getXieyiFile().exists());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Declining in the dialog finishes the GerenxinxiActivity screen.
        privacy.findViewById(R.id.cancelbutton).performClick();
        assertTrue(hub.isFinishing());

        // Back at the front, settings and then the main screen each end up finishing, and the file
        // stays gone.
        set.restart().start();
        assertTrue(set.get().isFinishing());
        main.restart().start();
        assertTrue(main.get().isFinishing());
        assertFalse(MelnonoApplication.instance.getXieyiFile().exists());

        // Started again from the launcher, agreeing lets the main screen stay open.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Built from a launcher intent; the splash shows the consent dialog, and OK leads to the
        // intent for the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(splash).getNextStartedActivity();
        // The main screen built from the splash's intent stays open.
        assertFalse(Robolectric.buildActivity(ActivityMain.class, next).setup().get().isFinishing());
    }

    @Test
    public void withdrawThenAgreeRecordsConsentAgain() {
        GerenxinxiActivity hub = Robolectric.setupActivity(GerenxinxiActivity.class);
        hub.findViewById(R.id.exitprivatelink).performClick();
        // Agreeing writes the xieyi file again and keeps the GerenxinxiActivity screen open, with
        // channelChecked still false.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        assertTrue(MelnonoApplication.instance.getXieyiFile().exists());
        assertFalse(hub.isFinishing());
        assertFalse(MelnonoApplication.channelChecked);
    }
}
