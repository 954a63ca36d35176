package com.ixnelor.android.melnono;

import app.melnono.editor.MelnonoApplication;
import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "huabanfenbianlv.opt"), new String[]{"240", "240"});
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        main.recordTimeText.performClick();
        for (int i = 0; i < 4; i++) {
            StartApp.drag(main, main.paintView, new float[][]{{20, 40 + 40 * i}, {120, 40 + 40 * i}, {220, 40 + 40 * i}});
            ShadowLooper.idleMainLooper();
            Thread.sleep(400);
        }
        assertTrue(main.recordTimeText.getText().toString().matches("Stop \\d+"));
        main.recordTimeText.performClick();
        assertTrue(main.recordState.stopped);
        ShadowDialog.getLatestDialog().findViewById(R.id.sharebutton).performClick();

        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            share = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(SendFilesActivity.class.getName(), share.getComponent().getClassName());
        SendFilesActivityTest.installChatApp();
        String gif = share.getStringExtra("filepath");
        assertEquals(new File(gif).getName() + ".zip", SendFilesActivityTest.sent(SendFilesActivityTest.tapFirstApp(share)).getLastPathSegment());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ZipFile zip = new ZipFile(gif + ".zip");
             ImageInputStream in = ImageIO.createImageInputStream(zip.getInputStream(zip.getEntry(new File(gif).getName())))) {
            reader.setInput(in);
            int frames = reader.getNumImages(true);
            assertTrue(frames > 1);
            BufferedImage last = reader.read(frames - 1);
            float scale = (float) last.getWidth() / main.paintView.getWidth();
            assertTrue((last.getRGB((int) (120 * scale), (int) (40 * scale)) & 0xFF) < 0x40);
            assertTrue((last.getRGB((int) (120 * scale), (int) (228 * scale)) & 0xFF) > 0xC0);
        }
        assertTrue(GifEncoder.frameSizes.isEmpty());
    }
}
