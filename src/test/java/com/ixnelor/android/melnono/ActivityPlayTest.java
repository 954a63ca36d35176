/*
 * Records a plain view with GifEncoder, then exports or discards the frames through ActivityPlay.
 * record shows a 64x48 view and starts the encoder at 32x24. It keeps the view red, then blue, for
 * about 400 ms each while idling the looper, then stops and releases the encoder. It returns the
 * frame file names from the static frameSizes map. One test reads the exported GIF back with
 * ImageIO and checks its frame count, size, first and last colours, and that the frame files are
 * gone. The other checks that a cancelling clean removes the frames and leaves other files in the
 * video folder.
 */
package com.ixnelor.android.melnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.melnono.editor.MelnonoApplication;
import gif.GifEncoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityPlayTest {

    /** A canvas stand-in: fills itself with one colour. */
    static class ColourView extends View {
        /**
         * Volatile, so each draw sees the colour the recording loop last wrote.
         */
        volatile int colour = Color.RED;
        ColourView(Context context) {
            super(context);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(colour);
        }
    }

    /** Records the view for a while in red, then in blue, as the record control runs GifEncoder. */
    private static GifEncoder record(ArrayList<String> frames) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColourView view = new ColourView(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(64, 48));
        ShadowLooper.idleMainLooper();
        GifEncoder encoder = new GifEncoder(view, null, MelnonoApplication.getTempDir() + "gif/", 32, 24, 10, 1, false, null);
        // The frame folder under the temp dir is created before start, so frames have somewhere to
        // be written.
        new File(encoder.pathPrefix).mkdirs();
        encoder.start();
        for (int colour : new int[] { Color.RED, Color.BLUE }) {
            view.colour = colour;
            view.invalidate();
            // Forty rounds of a 10 ms sleep plus a looper idle give each colour about 400 ms. The
            // sleep lets time pass for capture, and the idle runs the pending redraws.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
        encoder.stop();
        encoder.release();
        // frameSizes is static and is read after release. Its keys are used as frame file paths in
        // both tests.
        frames.addAll(GifEncoder.frameSizes.keySet());
        return encoder;
    }

    @Test
    public void recordingExportsToAnAnimatedGif() throws Exception {
        ArrayList<String> frames = new ArrayList<>();
        GifEncoder encoder = record(frames);
        // exportImage returns the Uri of the written GIF, or null when there is nothing to export,
        // as the last assertion of the next test shows.
        Uri uri = ActivityPlay.exportImage(null, encoder, 0, null);
        ActivityPlay.cleanExportDirectory(false); // as ExportThread does afterwards
        File gif = new File(uri.getPath());
        assertTrue(gif.exists());
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            int count = reader.getNumImages(true);
            // One GIF image per recorded frame. A count above 1 shows the recording spanned more
            // than one capture.
            assertEquals(frames.size(), count);
            assertTrue(count > 1);
            BufferedImage first = reader.read(0);
            BufferedImage last = reader.read(count - 1);
            assertEquals(32, first.getWidth());
            // (16, 12) is the centre of a 32x24 frame. The first frame must be opaque pure red and
            // the last opaque pure blue.
            assertEquals(0xFFFF0000, first.getRGB(16, 12));
            assertEquals(0xFF0000FF, last.getRGB(16, 12));
        }
        for (String frame : frames) {
            assertFalse(new File(frame).exists());
        }
    }

    @Test
    public void cancelRemovesTheFramesOnly() throws Exception {
        ArrayList<String> frames = new ArrayList<>();
        record(frames);
        File keep = new File(MelnonoApplication.getMelnonoDir() + "video/", "kept.gif");
        // A finished GIF sits next to the frames, and cleanExportDirectory(true) must leave it
        // alone.
        keep.createNewFile();
        // The frames must still exist before the clean, or the later absence checks would prove
        // nothing.
        assertTrue(new File(frames.get(0)).exists());
        ActivityPlay.cleanExportDirectory(true);
        for (String frame : frames) {
            assertFalse(new File(frame).exists());
        }
        assertTrue(keep.exists());
        // nothing left to export: ExportThread reports the failure
        assertNull(ActivityPlay.exportImage(null, new GifEncoder(null, null, "", 0, 0, 0, 1, false, null), 0, null));
    }
}
