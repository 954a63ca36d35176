/*
 * Records the canvas while drawing and checks the GIF that is shared from it. Each test writes a
 * 240x240 canvas size file before building the main screen, so the canvas starts at that size;
 * forgetCanvasSize deletes the file afterwards. Tapping recordTimeText starts a recording, and
 * stopAndShare taps it again to stop. stopAndShare then presses share, waits for the send
 * activity's intent and passes it through the SendFilesActivityTest helpers. Last, it decodes the
 * GIF from the resulting zip with ImageIO and returns the final frame for the pixel checks.
 */
package com.ixnelor.android.melnono;

import app.melnono.editor.MelnonoApplication;
import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.melnono.tools.SendFilesActivity;
import com.ixnelor.android.melnono.tools.SendFilesActivityTest;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import app.draw.SettingsLoader;
import app.melnono.editor.SizeSelectDialog;
import app.ui.FileUtils;
import gif.GifEncoder;

@RunWith(RobolectricTestRunner.class)
public class RecordGifTest {

    @Before
    public void freshFolder() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
    }

    @After
    public void forgetCanvasSize() {
        new SAFFile(SettingsLoader.folder + "huabanfenbianlv.opt").delete();
    }

    @Test
    public void aRecordingWhileDrawingIsSharedAsAGifOfTheStrokes() throws Exception {
        // Written before the activity is built, so the canvas is created at 240x240.
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "huabanfenbianlv.opt"), new String[]{"240", "240"});
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        main.recordTimeText.performClick();
        // Four strokes from x 20 to 220 at y 40, 80, 120 and 160; the 400 ms real sleep between
        // them leaves time for the recording to take frames.
        for (int i = 0; i < 4; i++) {
            StartApp.drag(main, main.paintView, new float[][]{{20, 40 + 40 * i}, {120, 40 + 40 * i}, {220, 40 + 40 * i}});
            ShadowLooper.idleMainLooper();
            Thread.sleep(400);
        }
        // While recording, the label reads "Stop" followed by a number.
        assertTrue(main.recordTimeText.getText().toString().matches("Stop \\d+"));
        BufferedImage last = stopAndShare(main);
        // The GIF can be smaller than the view, so canvas points are scaled by the width ratio
        // before sampling.
        float scale = (float) last.getWidth() / main.paintView.getWidth();
        // The low byte is the blue channel: dark at the first stroke's middle, bright at y 228,
        // below all four strokes.
        assertTrue((last.getRGB((int) (120 * scale), (int) (40 * scale)) & 0xFF) < 0x40);
        assertTrue((last.getRGB((int) (120 * scale), (int) (228 * scale)) & 0xFF) > 0xC0);
        // The encoder's frameSizes is empty once the GIF is shared.
        assertTrue(GifEncoder.frameSizes.isEmpty());
    }

    /** A new canvas of another height during a recording is scaled into the GIF's size, not cut. */
    @Test
    public void aTallerNewCanvasIsScaledIntoTheRecording() throws Exception {
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "huabanfenbianlv.opt"), new String[]{"240", "240"});
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        main.recordTimeText.performClick();
        // New canvas of 240x320; confirming it starts a colour pick whose white result sets the
        // background.
        main.findViewById(R.id.newbutton).performClick();
        SizeSelectDialog dialog = (SizeSelectDialog) ShadowDialog.getLatestDialog();
        dialog.widthInput.setText("240");
        dialog.heightInput.setText("320");
        dialog.findViewById(R.id.okbutton).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0xFFFFFFFF));
        ShadowLooper.idleMainLooper();
        // A stroke at y 280 exists only on the taller canvas, so finding it in the frame shows it
        // was scaled, not cut.
        StartApp.drag(main, main.paintView, new float[][]{{20, 280}, {120, 280}, {220, 280}});
        ShadowLooper.idleMainLooper();
        Thread.sleep(400);
        BufferedImage last = stopAndShare(main);
        assertEquals(240, last.getHeight());
        assertTrue((last.getRGB(120, 210) & 0xFF) < 0x40); // 280 of 320 is 210 of 240
    }

    /** Stops the recording, shares the GIF and returns its last frame. */
    static BufferedImage stopAndShare(ActivityMain main) throws Exception {
        // The second tap stops the recording that the first tap started.
        main.recordTimeText.performClick();
        assertTrue(main.recordState.stopped);
        ShadowDialog.getLatestDialog().findViewById(R.id.sharebutton).performClick();

        Intent share = null;
        // Encoding can take a while, so this polls up to 200 times with a 50 ms sleep, about 10 s,
        // for the share intent.
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            share = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SendFilesActivity.class.getName(), share.getComponent().getClassName());
        // Installed before tapping, so the chooser has an app to send to.
        SendFilesActivityTest.installChatApp();
        String gif = share.getStringExtra("filepath");
        // The app sends a zip named after the GIF file with ".zip" added, and the GIF sits inside
        // it under its own file name.
        assertEquals(new File(gif).getName() + ".zip", SendFilesActivityTest.sent(SendFilesActivityTest.tapFirstApp(share)).getLastPathSegment());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ZipFile zip = new ZipFile(gif + ".zip");
             ImageInputStream in = ImageIO.createImageInputStream(zip.getInputStream(zip.getEntry(new File(gif).getName())))) {
            reader.setInput(in);
            // getNumImages(true) reads the whole stream to count frames; a recording needs more
            // than one, and the last has index frames - 1.
            int frames = reader.getNumImages(true);
            assertTrue(frames > 1);
            return reader.read(frames - 1);
        }
    }
}
