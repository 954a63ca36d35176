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

import com.ixnelor.android.melnono.tools.GerenxinxiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.melnono.editor.MelnonoApplication;
import app.task.CompletionCallback;
import app.task.TaskHost;

@RunWith(RobolectricTestRunner.class)
@Config(application = SetActivityTest.App.class)
public class SetActivityTest {

    /** Test-local application: MelnonoApplication with its hooks left empty. */
    public static class App extends MelnonoApplication {
        public App() {
            rootDir = null; // statics outlive one test's files dir
            channelChecked = false;
        }
        @Override public String getVersionTag() { return ""; }
        @Override public String getAppTag() { return ""; }
        @Override public void showDialog(TaskHost taskHost, CompletionCallback callback) { }
        @Override public void onInit() { }
        @Override public void onXieyiAccepted() { }
        @Override public void onAppStart() { }
        @Override public void initTimers() { }
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messagetext)).getText().toString();
    }

    @Test
    public void clearCacheEmptiesTempFolder() throws Exception {
        File temp = new File(MelnonoApplication.getTempDir());
        assertTrue(new File(temp, "frame.tmp").createNewFile());
        assertTrue(new File(temp, "sub").mkdir() && new File(temp, "sub/a.tmp").createNewFile());
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.clearcachetext).performClick();
        assertEquals(0, temp.list().length);
        assertEquals(set.getString(R.string.qingliwanbi), dialogText());
    }

    @Test
    public void copyPutsContactOnClipboard() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.qqtext).performClick();
        ClipboardManager clipboard = (ClipboardManager) set.getSystemService(Context.CLIPBOARD_SERVICE);
        String qq = set.getString(R.string.qq);
        assertEquals(qq, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(qq + set.getString(R.string.yifuzhii), dialogText());
    }

    @Test
    public void showsTheVersion() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        assertEquals("Version:1.0", ((TextView) set.findViewById(R.id.versionview)).getText().toString());
    }

    @Test
    public void withdrawAndDeclineClosesSettings() {
        MelnonoApplication.instance.initXieyi(true);
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        set.get().findViewById(R.id.yinsibutton).performClick();
        Intent next = shadowOf(set.get()).getNextStartedActivity();
        assertEquals(GerenxinxiActivity.class.getName(), next.getComponent().getClassName());
        set.pause().stop();

        GerenxinxiActivity hub = Robolectric.buildActivity(GerenxinxiActivity.class, next).setup().get();
        hub.findViewById(R.id.exitprivatelink).performClick();
        assertFalse(MelnonoApplication.instance.getXieyiFile().exists());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.cancelbutton).performClick();
        assertTrue(hub.isFinishing());

        set.restart().start();
        assertTrue(set.get().isFinishing());
        assertFalse(MelnonoApplication.instance.getXieyiFile().exists());
    }

    @Test
    public void withdrawThenAgreeRecordsConsentAgain() {
        GerenxinxiActivity hub = Robolectric.setupActivity(GerenxinxiActivity.class);
        hub.findViewById(R.id.exitprivatelink).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        assertTrue(MelnonoApplication.instance.getXieyiFile().exists());
        assertFalse(hub.isFinishing());
        assertFalse(MelnonoApplication.channelChecked);
    }
}
