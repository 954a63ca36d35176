/*
 * Each test taps the text item and builds ActivityAddText from the intent the main screen started.
 * It types and styles the text there, then hands that screen's result back to the main screen with
 * receiveResult. The text shows up in floatView's frame, which moveAndPlace drags 100 down before
 * a tap beside the frame places it. count then scans the main drawing cache for colours and
 * positions. EffectSettings statics are cleared after each test so a style chosen in one test does
 * not reach the next.
 */
package com.ixnelor.android.melnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.draw.EffectSettings;
import app.draw.SettingsLoader;
import app.melnono.editor.MelnonoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.IntPredicate;

/**
 * Text from the tools popup's text item: typed and styled on the add-text screen, then moved in
 * the frame on the main screen and placed on the canvas.
 */
@RunWith(RobolectricTestRunner.class)
public class TextOnCanvasTest {
    ActivityMain main;
    Bitmap canvas;

    @Before
    public void start() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
        main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        canvas = main.paintView.getMainDrawingCache();
    }

    @After
    public void clearShared() {
        EffectSettings.instance = null;
        EffectSettings.textPreset = null;
    }

    /** Taps the text item, fills the add-text screen at size 60 and taps its OK. */
    void addText(String text, Consumer<ActivityAddText> style) {
        main.toolButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wenzibuttonvv).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric only records started activities, so the add-text screen is built from the
        // intent that main asked for.
        ActivityAddText screen = Robolectric.buildActivity(ActivityAddText.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.textview)).setText(text);
        ((SeekBar) screen.findViewById(R.id.sizeseekbar)).setProgress(60);
        // The style callback runs after the text and size are set and before OK.
        style.accept(screen);
        screen.findViewById(R.id.okbutton).performClick();
        // receiveResult hands the screen's result intent to main, as the system would once the
        // screen closes.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Drags the frame 100 down and places the text with a tap beside the frame. */
    void moveAndPlace() {
        // Down at (20, 20), moves to (20, 70) and (20, 120), then up at (20, 120); repeating the
        // last point makes the release happen where the last move ended.
        StartApp.drag(main, main.floatView, new float[][]{{20, 20}, {20, 70}, {20, 120}, {20, 120}});
        // Two points at (5, 5) form a tap on the paint view, beside the frame.
        StartApp.drag(main, main.paintView, new float[][]{{5, 5}, {5, 5}});
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.floatView.getVisibility());
    }

    /** How many pixels of the canvas from the given row down pass the test. */
    int count(int fromRow, IntPredicate test) {
        int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
        // Pixels come out in row-major order, and the stream starts at fromRow * width, so rows
        // above fromRow are skipped; with width 400 and fromRow 3 it starts at index 1200.
        canvas.getPixels(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
        return (int) Arrays.stream(pixels, fromRow * canvas.getWidth(), pixels.length).filter(test).count();
    }

    @Test
    public void typedTextInItsColourEndsOnTheCanvasWhereTheFrameWasMoved() throws Exception {
        addText("Hello", screen -> {
            screen.findViewById(R.id.colorbutton).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivity();
            // The picker's answer, 0xFF00C853, is supplied directly under the SelectedColor key.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0xFF00C853));
        });
        assertEquals(View.VISIBLE, main.floatView.getVisibility());
        // The frame's top margin is where the text first showed, before the 100-pixel drag.
        int top = ((android.widget.RelativeLayout.LayoutParams) main.floatView.getLayoutParams()).topMargin;
        StartApp.screenshot(main.getWindow().getDecorView(), "text-frame.png");
        moveAndPlace();
        StartApp.screenshot(main.getWindow().getDecorView(), "text-placed.png");
        // More than 100 pixels in exactly the picked colour show that the text kept that colour.
        assertTrue(count(0, c -> c == 0xFF00C853) > 100);
        // all of it lies below where the frame first showed it
        assertEquals(count(0, c -> c != Color.WHITE), count(top + 50, c -> c != Color.WHITE));
    }

    @Test
    public void gradientTextIsDrawnInTheGradientColours() {
        addText("Hello", screen -> screen.findViewById(R.id.jianbiancheckbox).performClick());
        moveAndPlace();
        // No pixel is pure black, yet pixels that are strongly red and pixels that are strongly
        // blue, more than 20 of each, must both appear.
        assertEquals(0, count(0, c -> c == Color.BLACK));
        assertTrue(count(0, c -> Color.red(c) > 200 && Color.blue(c) < 60) > 20);
        assertTrue(count(0, c -> Color.blue(c) > 200 && Color.red(c) < 60) > 20);
    }

    @Test
    public void emptyTextLeavesTheCanvasAsItWas() {
        // With empty text the frame never shows, the placing tap draws nothing, and huicao records
        // no step.
        addText("", screen -> { });
        assertEquals(View.GONE, main.floatView.getVisibility());
        moveAndPlace();
        assertEquals(0, count(0, c -> c != Color.WHITE));
        assertTrue(main.paintView.huicao.isEmpty());
    }
}
