/*
 * Robolectric tests of the share picker, which sends a file to the app the user taps. setUp
 * registers one share target activity and writes a small file into the app's files directory. Each
 * test starts the picker with the file path, a needzip flag and a title. It then taps the first
 * listed app and waits for the started intent, which must be ACTION_SEND to that target, and the
 * picker must finish. The EXTRA_STREAM uri is then checked: it names the file itself, or, with
 * needzip, a zip beside it that holds the file.
 */
package com.ixnelor.android.melnono.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.net.Uri;
import android.view.ViewGroup;

import com.ixnelor.android.melnono.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SendFilesActivityTest {

    /**
     * The only share target in the package manager; tapFirstApp asserts that the sent intent is
     * addressed to this component.
     */
    private static final ComponentName TARGET = new ComponentName("com.example.chat", "com.example.chat.ShareActivity");
    private File gif;

    @Before
    public void setUp() throws Exception {
        // Registered before any picker is built, so the target is present when the picker looks up
        // apps and tapFirstApp finds a first row.
        installChatApp();
        gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "melnono_1.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // The bytes only need a known length: "GIF89a-bytes" is 12 bytes, and the zip test
            // compares the entry size with gif.length().
            out.write("GIF89a-bytes".getBytes("US-ASCII"));
        }
    }

    /** One app that takes images, as the picker queries. */
    public static void installChatApp() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // addActivityIfNotPresent lets other tests that call this public helper register the same
        // target again without adding a second copy.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(TARGET);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(TARGET, filter);
    }

    private Intent share(boolean needZip) throws InterruptedException {
        // The extras use the keys the picker reads: filepath, needzip and title. The title is read
        // back from fenxiangtitle in tapFirstApp.
        return tapFirstApp(new Intent(RuntimeEnvironment.getApplication(), SendFilesActivity.class)
                .putExtra("filepath", gif.getPath()).putExtra("needzip", needZip).putExtra("title", "GIF"));
    }

    /** Opens the picker with the main screen's intent and taps the first app. */
    public static Intent tapFirstApp(Intent start) throws InterruptedException {
        SendFilesActivity picker = Robolectric.buildActivity(SendFilesActivity.class, start).setup().get();
        assertEquals(start.getStringExtra("title"), ((android.widget.TextView) picker.findViewById(R.id.fenxiangtitle)).getText().toString());
        // yycontainer holds row groups; the first child of the first row is the app view that gets
        // clicked.
        ViewGroup row = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.yycontainer)).getChildAt(0);
        row.getChildAt(0).performClick();
        Intent sent = null;
        // Each round idles the main looper so posted work runs, then checks for a started
        // activity. The sleep gives work on other threads time to finish. After 200 rounds of 10
        // ms, about two seconds of sleep, assertNotNull fails.
        for (int i = 0; i < 200 && sent == null; i++) {
            ShadowLooper.idleMainLooper();
            sent = shadowOf(picker).getNextStartedActivity();
            if (sent == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(TARGET, sent.getComponent());
        assertTrue(picker.isFinishing());
        return sent;
    }

    @Test
    public void tapOnAnAppSendsTheFile() throws Exception {
        Uri uri = sent(share(false));
        assertEquals(gif.getName(), uri.getLastPathSegment());
    }

    @Test
    public void needZipSendsAZipHoldingTheFile() throws Exception {
        Uri uri = sent(share(true));
        // With needzip the stream names the zip: "melnono_1.gif" becomes "melnono_1.gif.zip".
        assertEquals(gif.getName() + ".zip", uri.getLastPathSegment());
        // The zip is expected next to the source file, at its path with ".zip" appended.
        try (ZipFile zip = new ZipFile(gif.getPath() + ".zip")) {
            ZipEntry entry = zip.getEntry(gif.getName());
            // The entry is named after the file, and its uncompressed size must equal the file's
            // 12 bytes.
            assertEquals(gif.length(), entry.getSize());
        }
    }

    public static Uri sent(Intent intent) {
        return (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
