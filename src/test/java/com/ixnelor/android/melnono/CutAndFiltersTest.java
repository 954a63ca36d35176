/*
 * Exercises the main screen's editing tools through its tools popup. drawStroke resets the app
 * folder, opens the main activity and draws a black horizontal stroke. tool taps a popup item and
 * returns the latest dialog, drag builds a five-point gesture, and await polls background work
 * while idling the looper. The tests check pixel results of cut and copy, invert with undo, hue,
 * transparency, cut-out, sketch, mesh warp and reset. They also check that cancelling leaves the
 * canvas and its undo list as they were. The dialogs tested show a melnonoPreview bitmap while
 * open and drop it once applied or cancelled.
 */
package com.ixnelor.android.melnono;

import app.draw.MeshWarpFilter;
import app.draw.SettingsLoader;
import app.melnono.editor.MelnonoApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Cut/copy and the filters, each opened from the main screen's tools popup as a user taps it, on
 * a white canvas with one black stroke across (30..120, 100).
 */
@RunWith(RobolectricTestRunner.class)
public class CutAndFiltersTest {
    ActivityMain main;
    Bitmap canvas;

    @Before
    public void drawStroke() {
        // The static root folder is rebuilt, and the settings loader pointed at it, so each test
        // uses its own files dir.
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
        main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        canvas = main.paintView.getMainDrawingCache();
        drag(main.paintView, 30, 100, 120, 100);
        // Precondition for every test: the stroke covers (60, 100).
        assertEquals(Color.BLACK, canvas.getPixel(60, 100));
    }

    /** Taps an item of the tools popup and returns the dialog it opens, if any. */
    Dialog tool(int id) {
        main.toolButton.performClick();
        ShadowLooper.idleMainLooper();
        // The popup just opened is the newest window, so it is taken from the end of the window
        // list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the last dialog shown in this test, or null if none. The invert
        // tool opens no dialog and relies on the null.
        return ShadowDialog.getLatestDialog();
    }

    /** A finger down at the first point, three moves to the second, up there. */
    void drag(View view, float x0, float y0, float x1, float y1) {
        float[][] points = new float[5][];
        for (int i = 0; i < 5; i++) {
            // i / 3 gives fractions 0, 1/3, 2/3 and 1 of the way. For i = 4 it would overshoot to
            // 4/3. With 30 to 120 the x values are 30, 60, 90, 120 and then 150.
            points[i] = new float[]{x0 + (x1 - x0) * i / 3, y0 + (y1 - y0) * i / 3};
        }
        // The fifth point repeats the fourth, so the gesture ends exactly at the second point. For
        // example, 150 above becomes 120.
        points[4] = points[3];
        StartApp.drag(main, view, points);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a worker thread of the app to post its result. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 polls of 10 ms each, about 5 s, before the final assertion fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Selects the region around the stroke at top with the cut or copy tool, confirms the dialog,
     * drags the frame about 100 down and places it with a tap beside it.
     */
    void cutOrCopy(int item, int top) throws Exception {
        tool(item);
        // The selection box runs from (10, top) to (150, top + 60). With top 70 it covers the
        // stroke at y = 100. With top 170 it covers the cut stroke, which now lies at y = 200.
        drag(main.paintView, 10, top, 150, top + 60);
        assertEquals(View.VISIBLE, main.cutPanel.getVisibility());
        main.findViewById(R.id.startcutview).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.okbutton);
        // The framed image is produced off the main thread, so the float view may get its drawable
        // only after a few polls.
        await(() -> main.floatView.getDrawable() != null);
        // The screen shows the frame (drawing it sizes its handles) before the finger takes it.
        StartApp.screenshot(main.getWindow().getDecorView(), "cut-frame-" + top + ".png");
        // Dragging inside the frame from y 30 to 130 moves it 100 px down.
        drag(main.floatView, 70, 30, 70, 130);
        // A tap whose start and end are the same point, away from the frame, places it and hides
        // the float view.
        drag(main.paintView, 200, 380, 200, 380);
        assertEquals(View.GONE, main.floatView.getVisibility());
    }

    @Test
    public void cutMovesTheRegionAndCopyDuplicatesIt() throws Exception {
        cutOrCopy(R.id.jianqievv, 70);
        // The cut leaves transparent pixels behind, not white ones.
        assertEquals(0, Color.alpha(canvas.getPixel(60, 100)));
        assertEquals(Color.BLACK, canvas.getPixel(60, 200));

        // A copy of the moved stroke lands at y = 300, while the stroke at 200 stays.
        cutOrCopy(R.id.fuzhivv, 170);
        assertEquals(Color.BLACK, canvas.getPixel(60, 200));
        assertEquals(Color.BLACK, canvas.getPixel(60, 300));
    }

    @Test
    public void invertGivesTheComplementAndUndoRestoresIt() throws Exception {
        // Invert applies at once, with no dialog. The black stroke turns white and the white
        // background turns black.
        assertNull(tool(R.id.fanseviewvv));
        assertEquals(Color.WHITE, canvas.getPixel(60, 100));
        assertEquals(Color.BLACK, canvas.getPixel(60, 200));

        main.undoButton.performClick();
        // Undo finishes off the main thread, so the test waits for the stroke to turn black again.
        await(() -> canvas.getPixel(60, 100) == Color.BLACK);
        assertEquals(Color.WHITE, canvas.getPixel(60, 200));
    }

    @Test
    public void hueTurnsRedToGreen() {
        canvas.eraseColor(Color.RED);
        Dialog dialog = tool(R.id.lvjingviewvv);
        ((SeekBar) dialog.findViewById(R.id.sediaoseekbar)).setProgress(180 + 120);
        // The preview shows the result before OK is tapped.
        assertEquals(Color.GREEN, main.paintView.melnonoPreview.getPixel(5, 5));
        click(dialog, R.id.okbutton);
        assertEquals(Color.GREEN, canvas.getPixel(60, 100));
        // OK writes the result onto the canvas and clears the preview.
        assertNull(main.paintView.melnonoPreview);
    }

    @Test
    public void transparencyLowersAlpha() {
        Dialog dialog = tool(R.id.toumingduviewvv);
        ((SeekBar) dialog.findViewById(R.id.toumingduseekbar)).setProgress(51);
        click(dialog, R.id.okbutton);
        assertEquals(51, Color.alpha(canvas.getPixel(60, 200)));
        assertEquals(Color.WHITE & 0xffffff, canvas.getPixel(60, 200) & 0xffffff);
    }

    @Test
    public void cutOutClearsPixelsNearTheCornerColour() throws Exception {
        // With its default setting, cut-out clears the background, which matches the corner
        // colour, and keeps the black stroke.
        click(tool(R.id.koutuviewvv), R.id.okbutton);
        await(() -> main.paintView.melnonoPreview == null);
        assertEquals(0, Color.alpha(canvas.getPixel(60, 200)));
        assertEquals(Color.BLACK, canvas.getPixel(60, 100));
    }

    @Test
    public void sketchTurnsGreyAreasPaleAndDrawsTheirEdges() throws Exception {
        canvas.eraseColor(Color.GRAY);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The canvas becomes a grey strip at x < 100 with white to its right.
        new Canvas(canvas).drawRect(100, 0, 1080, 1080, white);
        click(tool(R.id.sumiaoviewvv), R.id.okbutton);
        await(() -> main.paintView.melnonoPreview == null);
        // Inside the grey area the result is pale, just left of its edge it is darker than the
        // grey, and the white side is unchanged.
        assertTrue(Color.red(canvas.getPixel(40, 50)) > 0xf0);
        assertTrue(Color.red(canvas.getPixel(98, 50)) < Color.red(Color.GRAY));
        assertEquals(Color.WHITE, canvas.getPixel(120, 50));
    }

    @Test
    public void sketchTreatsBothSidesOfAnAreaAlike() throws Exception {
        canvas.eraseColor(Color.WHITE);
        Paint grey = new Paint();
        grey.setColor(Color.GRAY);
        new Canvas(canvas).drawRect(100, 100, 200, 200, grey);
        click(tool(R.id.sumiaoviewvv), R.id.okbutton);
        await(() -> main.paintView.melnonoPreview == null);
        // the edge inside the square darkens the same on each side
        assertTrue(Color.red(canvas.getPixel(101, 150)) < Color.red(canvas.getPixel(150, 150)));
        // The left and right edges of the square, and its top and bottom, must get identical
        // pixels.
        assertEquals(canvas.getPixel(101, 150), canvas.getPixel(198, 150));
        assertEquals(canvas.getPixel(150, 101), canvas.getPixel(150, 198));
    }

    @Test
    public void meshWarpMovesPixelsUnderADraggedNode() {
        // Before the warp, (83, 140) is white, below the stroke.
        assertEquals(Color.WHITE, canvas.getPixel(83, 140));
        tool(R.id.niuquviewvv);
        assertTrue(main.meshWarpMode);
        // The drag pulls the mesh node under (83, 83) down by 100. This stretches the stroke at y
        // = 100 down over y = 140 and leaves white at y = 90.
        drag(main.paintView, 83, 83, 83, 183);
        main.findViewById(R.id.meshokbutton).performClick();
        assertEquals(Color.BLACK, canvas.getPixel(83, 140));
        assertEquals(Color.WHITE, canvas.getPixel(83, 90));
        assertEquals(View.GONE, main.meshToolbar.getVisibility());
        // OK applies the warp, hides the mesh toolbar and leaves mesh mode.
        assertTrue(!main.meshWarpMode);
    }

    /** One touch event on the canvas at a point of the view. */
    void touch(int action, float x, float y) {
        int[] at = new int[2];
        main.paintView.getLocationInWindow(at);
        // Touch events go to the decor view in window coordinates. The paint view's offset is
        // added so they land at (x, y) inside it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void meshGridReachesTheEdgesAndAStillFingerRedrawsNothing() {
        tool(R.id.niuquviewvv);
        Bitmap grid = main.paintView.melnonoPreview;
        int w = grid.getWidth(), h = grid.getHeight();
        // The grid preview must draw lines up to the right and bottom edges, checked half a cell
        // from the other side.
        assertNotEquals(Color.WHITE, grid.getPixel(w - 1, h / MeshWarpFilter.gridRows / 2));
        assertNotEquals(Color.WHITE, grid.getPixel(w / MeshWarpFilter.gridCols / 2, h - 1));

        touch(MotionEvent.ACTION_DOWN, 83, 83);
        touch(MotionEvent.ACTION_MOVE, 83, 120);
        Bitmap moved = main.paintView.melnonoPreview;
        touch(MotionEvent.ACTION_MOVE, 83, 120);
        // A second move to the same point must keep the same preview bitmap object, so no new
        // preview is drawn.
        assertSame(moved, main.paintView.melnonoPreview);
    }

    @Test
    public void cancelLeavesTheCanvasAsItWas() throws Exception {
        // A copy of the canvas is taken before any tool, for the sameAs check at the end.
        Bitmap before = canvas.copy(canvas.getConfig(), false);
        int[][] dialogs = {{R.id.lvjingviewvv, R.id.sediaoseekbar}, {R.id.toumingduviewvv, R.id.toumingduseekbar},
                {R.id.koutuviewvv, R.id.jinsiduseekbar}, {R.id.sumiaoviewvv, R.id.jinsiduseekbar}};
        for (int[] d : dialogs) {
            Dialog dialog = tool(d[0]);
            ((SeekBar) dialog.findViewById(d[1])).setProgress(50);
            click(dialog, R.id.cancelbutton);
            assertNull(main.paintView.melnonoPreview);
        }
        tool(R.id.niuquviewvv);
        drag(main.paintView, 83, 83, 83, 183);
        main.findViewById(R.id.meshcancelbutton).performClick();

        tool(R.id.jianqievv);
        drag(main.paintView, 10, 70, 150, 130);
        main.findViewById(R.id.startcutview).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.cancelbutton);
        assertEquals(View.GONE, main.cutPanel.getVisibility());
        // Cancelling every tool, including mesh warp and cut, must leave each pixel unchanged.
        assertTrue(before.sameAs(canvas));
        // huicao still holds the single entry it has after the stroke, so no cancel adds one.
        assertEquals(1, main.paintView.huicao.size());
    }

    @Test
    public void resetRestoresTheOriginal() {
        tool(R.id.resetviewvv);
        assertEquals(Color.WHITE, canvas.getPixel(60, 100));
        // After reset, the canvas equals jichu and the stroke is gone.
        assertTrue(main.paintView.jichu.sameAs(canvas));
    }
}
