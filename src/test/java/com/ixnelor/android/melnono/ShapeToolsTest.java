/*
 * Drives the tools popup's shape, eyedropper, bucket and eraser items on ActivityMain's paint
 * view. Each test opens the popup, taps an item, drags or taps through StartApp.drag, accepts any
 * dialog the tool opens, and then reads pixels of the main drawing cache. Shapes dragged from
 * (40,40) to (200,160) occupy the box x 40..200, y 40..160, and the probed points are chosen
 * around that box. Tests that place several shapes call undo(false) between them, so each shape is
 * checked on a white canvas. Bucket and eraser results are polled for with waitFor before any
 * assertion.
 */
package com.ixnelor.android.melnono;

import app.melnono.editor.MelnonoApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.draw.SettingsLoader;
import app.ui.FileUtils;
import com.ixnelor.android.melnono.tools.file.SAFFile;

/**
 * The shape and pick tools of the tools popup, used on the main screen's canvas as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeToolsTest {

    ActivityMain main;
    /**
     * Fetched once in start and read after every action, so the assertions assume later drawing
     * goes into this same bitmap.
     */
    Bitmap canvas;

    @Before
    public void start() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        // Set only after rootDir is cleared, so getMelnonoDir works out the folder afresh instead
        // of reusing a path from an earlier test.
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
        // Removes any saved line colour, so shapes and fills come out black, as the assertions
        // expect.
        new File(SettingsLoader.folder + "linecolor.opt").delete();
        // visible() attaches and lays out the window, which StartApp.drag needs to place touches
        // and dispatch them to the decor view.
        main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        canvas = main.paintView.getMainDrawingCache();
    }

    /** Opens the tools popup from the tool button and taps one of its items. */
    void pickTool(int item) {
        main.toolButton.performClick();
        // The latest popup window Robolectric recorded is the one the tool button just showed, and
        // the item is looked up in its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    void drag(float x0, float y0, float x1, float y1) {
        // Three points give a down at the start, one move at the midpoint and an up at the end;
        // drag(40, 40, 200, 160) passes through (120, 100).
        StartApp.drag(main, main.paintView, new float[][]{{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}});
        ShadowLooper.idleMainLooper();
    }

    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about ten seconds), idling the main looper each
        // round; it never fails by itself, so a timeout surfaces in the assertions that follow.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs work posted after the last check, whether or not the condition was
        // met.
        ShadowLooper.idleMainLooper();
    }

    /** Drags a shape of the given popup item from (40,40) to (200,160) and accepts its size dialog. */
    void placeShape(int item) {
        pickTool(item);
        drag(40, 40, 200, 160);
        // OK accepts the size dialog with the values the drag put in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void outlinedShapesLeaveTheirEdgeOnly() {
        // Outlined rectangle: points on its left edge (x 40) and bottom edge (y 160) are black,
        // while its centre (120, 100) stays white.
        placeShape(R.id.juxingbuttonvv);
        assertEquals(getString(R.string.juxing), main.toolName);
        assertEquals(Color.BLACK, canvas.getPixel(40, 100));
        assertEquals(Color.BLACK, canvas.getPixel(120, 160));
        assertEquals(Color.WHITE, canvas.getPixel(120, 100));

        main.paintView.undo(false);
        // The ellipse in the same box has centre (120, 100) and radii 80 and 60, so (40, 100) is
        // its leftmost point.
        placeShape(R.id.yuanxingbuttonvv);
        assertEquals(Color.BLACK, canvas.getPixel(40, 100));
        assertEquals(Color.WHITE, canvas.getPixel(120, 100));
        assertEquals(Color.WHITE, canvas.getPixel(18, 18));

        main.paintView.undo(false);
        // Line from (40, 40) to (200, 160): its midpoint is black, and (60, 140) and (180, 60),
        // off the line on either side, stay white.
        placeShape(R.id.zhixianbuttonvv);
        assertEquals(Color.BLACK, canvas.getPixel(120, 100));
        assertEquals(Color.WHITE, canvas.getPixel(60, 140));
        assertEquals(Color.WHITE, canvas.getPixel(180, 60));
    }

    @Test
    public void filledShapesLeaveTheirInside() {
        // The filled rectangle covers the whole box: (45, 45) just inside a corner is black, and
        // (30, 100) left of the box and (120, 175) below it stay white.
        placeShape(R.id.shixinjuxingbuttonvv);
        assertEquals(getString(R.string.shixinjuxing), main.toolName);
        assertEquals(Color.BLACK, canvas.getPixel(120, 100));
        assertEquals(Color.BLACK, canvas.getPixel(45, 45));
        assertEquals(Color.WHITE, canvas.getPixel(30, 100));
        assertEquals(Color.WHITE, canvas.getPixel(120, 175));

        main.paintView.undo(false);
        // (45, 45) lies inside the box but outside the filled ellipse, since (75/80)^2 + (55/60)^2
        // ≈ 0.88 + 0.84 = 1.72 > 1, so it stays white.
        placeShape(R.id.shixinyuanxingbuttonvv);
        assertEquals(Color.BLACK, canvas.getPixel(120, 100));
        assertEquals(Color.WHITE, canvas.getPixel(45, 45));
    }

    @Test
    public void sizeDialogOkAppliesWhatItSays() {
        // The drag only opens the size dialog; its start, size, rounding, rotation and opacity
        // fields are then overwritten.
        pickTool(R.id.shixinjuxingbuttonvv);
        drag(40, 40, 200, 160);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.startxtext)).setText("100");
        ((EditText) dialog.findViewById(R.id.startytext)).setText("120");
        ((EditText) dialog.findViewById(R.id.srcwidthtext)).setText("50");
        ((EditText) dialog.findViewById(R.id.srcheighttext)).setText("30");
        ((EditText) dialog.findViewById(R.id.roundxtext)).setText("20");
        ((EditText) dialog.findViewById(R.id.roundytext)).setText("20");
        ((EditText) dialog.findViewById(R.id.zrotationview)).setText("90");
        ((SeekBar) dialog.findViewById(R.id.toumingseekbar)).setProgress(50);
        dialog.findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();

        // 50x30 at (100,120), turned a quarter round its centre (125,135): 30 wide, 50 high.
        assertEquals(Color.WHITE, canvas.getPixel(60, 60));
        // (60, 60) stays white even though it lies inside the dragged box, because the typed
        // values replaced the dragged ones. Once turned, the shape spans x 110..140 and y
        // 110..160.
        int inside = canvas.getPixel(125, 135);
        // Black at opacity 50 over white gives a grey whose red part sits near the middle of
        // 0..255, hence the 100..155 window.
        assertTrue(Integer.toHexString(inside), Color.red(inside) > 100 && Color.red(inside) < 155);
        // (125, 155) is inside the turned shape, but it would be outside the unturned one, which
        // spans y 120..150.
        assertEquals(inside, canvas.getPixel(125, 155));
        // (145, 135) lies beyond x 140, so it is outside once the shape is turned, though it is
        // inside the unturned width 100..150.
        assertEquals(Color.WHITE, canvas.getPixel(145, 135));
        assertEquals(inside, canvas.getPixel(125, 112));
        // (111, 111) is inside the turned bounding box but is cut away by the 20-pixel corner
        // rounding.
        assertEquals(Color.WHITE, canvas.getPixel(111, 111));
    }

    @Test
    public void frameEditorMovesThePlacedShape() {
        placeShape(R.id.shixinjuxingbuttonvv);
        // rectInfoButton reopens the placed rectangle's frame, and only its start x is changed.
        main.rectInfoButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.startxtext)).setText("150");
        dialog.findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();

        // Moved to start at x 150, the rectangle spans 150..310, so (60, 100) is left white and
        // (200, 100) is covered.
        assertEquals(Color.WHITE, canvas.getPixel(60, 100));
        assertEquals(Color.BLACK, canvas.getPixel(200, 100));
        // The frame's view x plus the horizontal scroll gives its canvas x, which must be 150 to
        // within a pixel.
        assertEquals(150f, main.floatView.getRealX() + main.hScrollView.getScrollX(), 1f);
    }

    @Test
    public void aShadowKeepsTheShapeWholeWhicheverWayItIsSized() {
        // a shadow 150 to the left and none below: the dragged 160x120 shape keeps its height,
        // and with its shadow it is centred on the drag, so it spans x 375..535
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "shadow.opt"), new String[]{"1", "#ffff0000", "-150", "0", "0"});
        // Rereads the settings files so the shadow applies to the next shape.
        main.loadBrushOptions();
        pickTool(R.id.shixinjuxingbuttonvv);
        drag(300, 300, 460, 420);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();
        // At x 455 the rectangle still spans y 300..420: 302 and 418 are black and 297 and 423 are
        // white, so the shadow did not shrink its height.
        assertEquals(Color.BLACK, canvas.getPixel(455, 302));
        assertEquals(Color.BLACK, canvas.getPixel(455, 418));
        assertEquals(Color.WHITE, canvas.getPixel(455, 297));
        assertEquals(Color.WHITE, canvas.getPixel(455, 423));

        // a shadow 60 below: the same rectangle typed from its bottom with a negative height
        // lands where the one dragged from its top does
        main.paintView.undo(false);
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "shadow.opt"), new String[]{"1", "#ffff0000", "0", "60", "0"});
        main.loadBrushOptions();
        placeShape(R.id.shixinjuxingbuttonvv);
        // A copy is needed because canvas is the live bitmap that the following undo clears.
        Bitmap dragged = canvas.copy(canvas.getConfig(), false);
        assertEquals(Color.BLACK, dragged.getPixel(120, 100));
        main.paintView.undo(false);
        pickTool(R.id.shixinjuxingbuttonvv);
        drag(40, 40, 200, 160);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.startytext)).setText("160");
        ((EditText) dialog.findViewById(R.id.srcheighttext)).setText("-120");
        dialog.findViewById(R.id.okbutton).performClick();
        ShadowLooper.idleMainLooper();
        // sameAs compares every pixel, so the shadow must also land identically.
        assertTrue(dragged.sameAs(canvas));
    }

    @Test
    public void eyedropperTakesTheTappedColourAsLineColour() {
        // Painted straight onto the main canvas, outside any tool; width 1 makes paint() fill the
        // 20x20 square.
        main.paintView.mainCanvas.drawRect(100, 100, 120, 120, paint(0xFFCC3311, 1));
        pickTool(R.id.tiquyansebuttonvv);
        // Equal start and end points make a tap at (110, 110), inside the square.
        drag(110, 110, 110, 110);

        assertEquals(0xFFCC3311, main.paintView.getPaint().getColor());
    }

    @Test
    public void bucketFillsTheClosedRegionOnly() throws InterruptedException {
        // A 4-wide black stroke gives a closed outline with corners at (50, 50) and (150, 150).
        main.paintView.mainCanvas.drawRect(50, 50, 150, 150, paint(Color.BLACK, 4));
        pickTool(R.id.youqitongbuttonvv);
        drag(100, 100, 100, 100);
        ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
        waitFor(() -> canvas.getPixel(100, 100) != Color.WHITE);

        assertEquals(Color.BLACK, canvas.getPixel(100, 100));
        // Inside points turn black, the default line colour; (40, 100) and (160, 160), outside the
        // outline, stay white.
        assertEquals(Color.BLACK, canvas.getPixel(60, 140));
        assertEquals(Color.WHITE, canvas.getPixel(40, 100));
        assertEquals(Color.WHITE, canvas.getPixel(160, 160));
    }

    @Test
    public void bucketEdgeFadesTheBorderOnce() throws InterruptedException {
        main.paintView.mainCanvas.drawRect(50, 50, 150, 150, paint(Color.RED, 4));
        pickTool(R.id.youqitongbuttonvv);
        drag(100, 100, 100, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.bianyuanseekbar)).setProgress(1);
        dialog.findViewById(R.id.okbutton).performClick();
        waitFor(() -> canvas.getPixel(100, 100) != Color.WHITE);

        // The red pixel just inside the border keeps 90% of its alpha: 229.
        assertEquals(229, Color.alpha(canvas.getPixel(51, 100)));
        // (50, 100), in the middle of the stroke, stays opaque red, so the fading stops short of
        // it.
        assertEquals(Color.RED, canvas.getPixel(50, 100));
    }

    @Test
    public void eraserFillsTheMarkedStrokeFromAround() throws InterruptedException {
        main.paintView.mainCanvas.drawColor(0xFF3366CC);
        main.paintView.mainCanvas.drawLine(60, 100, 180, 100, paint(Color.BLACK, 8));
        // Records the size of huicao before erasing; growth of huicao signals that the eraser's
        // result is in.
        int steps = main.paintView.huicao.size();
        pickTool(R.id.xiaochubuttonvv);
        // Five points from x 40 to 200 along y 100 cover the whole line plus a margin beyond both
        // ends.
        StartApp.drag(main, main.paintView, new float[][]{{40, 100}, {80, 100}, {120, 100}, {160, 100}, {200, 100}});
        waitFor(() -> main.paintView.huicao.size() > steps);

        for (int x : new int[]{70, 120, 170}) {
            int c = canvas.getPixel(x, 100);
            // Where the line was, the pixels must come back to within 20 of the background's red
            // and blue parts.
            assertTrue(Integer.toHexString(c), Math.abs(Color.blue(c) - 0xCC) < 20 && Math.abs(Color.red(c) - 0x33) < 20);
        }
        // (120, 200), far from the stroke, keeps the exact background.
        assertEquals(0xFF3366CC, canvas.getPixel(120, 200));
    }

    static Paint paint(int color, float width) {
        Paint p = new Paint();
        p.setColor(color);
        p.setStrokeWidth(width);
        // Width 1 is the cue for a fill; any other width draws a stroke of that width.
        p.setStyle(width == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        return p;
    }

    String getString(int id) {
        return main.getResources().getString(id);
    }
}
