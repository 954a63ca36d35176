/*
 * Tests the main screen's controls the way a user reaches them: the tools popup, line colour and
 * width, brush settings, undo and redo, zoom and the side panel. Every test gets its own
 * ActivityMain from a field initializer. That initializer runs when JUnit constructs the test
 * object, so it runs before freshFolder. freshFolder points the settings loader at a freshly
 * worked out folder, and forgetSettings deletes the settings files the tests can write. drawLine
 * and waitFor are shared helpers: one draws a horizontal stroke, the other polls the looper until
 * an undo or redo button reaches a given enabled state.
 */
package com.ixnelor.android.melnono;

import app.melnono.editor.MelnonoApplication;
import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.draw.FreehandStroke;
import app.draw.SettingsLoader;
import app.ui.FileUtils;

/**
 * The main screen's controls as a user taps them: tools popup, line colour and width, brush
 * settings, undo/redo, zoom and the side panel.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControlsTest {

    @Before
    public void freshFolder() {
        // Cleared first so getMelnonoDir works the folder out again for this test's files dir.
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
    }

    ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();

    @After
    public void forgetSettings() {
        // Deletes the colour, width and two brush settings files, so values saved by one test are
        // not found by another that uses the same folder.
        for (String name : new String[]{"linecolor.opt", "linesize.opt", "shadow.opt", "mohu.opt"}) {
            new SAFFile(SettingsLoader.folder + name).delete();
        }
    }

    void drawLine() {
        // Horizontal stroke at y = 100 from x 50 to 250, passing (150, 100), the pixel the colour
        // and undo checks read.
        StartApp.drag(main, main.paintView, new float[][]{{50, 100}, {100, 100}, {150, 100}, {200, 100}, {250, 100}});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toolsPopupClosedCurveItemSelectsClosedFreehandStroke() {
        main.toolButton.performClick();
        // The popup shown by the tool button is the newest one the application recorded.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Clicks the clickable item; a separate text view with a related id is checked below for
        // its colour.
        popup.getContentView().findViewById(R.id.quxian2buttonvv).performClick();

        // Picking an item closes the popup and sets the closed flag on the freehand stroke.
        assertFalse(popup.isShowing());
        assertTrue(((FreehandStroke) main.paintView.getDrawShape()).closed);
        assertEquals(main.getString(R.string.fengbiquxian), ((TextView) main.toolButton).getText().toString());
        main.toolButton.performClick();
        // In the reopened popup the current tool's text view is coloured red.
        TextView closedCurve = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.quxian2button);
        assertEquals(Color.RED, closedCurve.getCurrentTextColor());
    }

    @Test
    public void pickedColourComesBackAndColoursTheNextStroke() {
        main.findViewById(R.id.linecolorbutton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityColorSelect.class.getName(), picker.intent.getComponent().getClassName());
        // The colour comes back as the "SelectedColor" extra; 0xFFFF0000 is opaque red, the value
        // expected on the canvas.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0xFFFF0000));

        drawLine();
        assertEquals(0xFFFF0000, main.paintView.getMainDrawingCache().getPixel(150, 100));
    }

    @Test
    public void widerLineDrawsAWiderStroke() {
        main.findViewById(R.id.linesizebutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sizeview)).setText("100");
        assertEquals(View.VISIBLE, main.zoomView.getVisibility());
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals(View.GONE, main.zoomView.getVisibility());

        drawLine();
        Bitmap canvas = main.paintView.getMainDrawingCache();
        // A stroke 100 wide centred on y = 100 covers about y 50..150, so y 145 falls inside it
        // and y 155 falls outside.
        assertEquals(Color.BLACK, canvas.getPixel(150, 145));
        assertEquals(Color.WHITE, canvas.getPixel(150, 155));
    }

    @Test
    public void theWidthBarEndsAtTheWidestSize() {
        main.findViewById(R.id.linesizebutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.line_size_seekbar_id);
        // The bar's end must map to a width of 500 in the text field and in the saved setting.
        bar.setProgress(bar.getMax());
        assertEquals("500", ((EditText) dialog.findViewById(R.id.sizeview)).getText().toString());
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals(500, SettingsLoader.loadLineSize());
    }

    @Test
    public void cancelledWidthKeepsTheWidthAndPutsThePreviewAway() {
        // Read before the dialog opens; cancelling must leave it exactly unchanged (delta 0) and
        // hide the preview too.
        float width = main.paintView.getPaint().getStrokeWidth();
        main.findViewById(R.id.linesizebutton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sizeview)).setText("100");
        dialog.findViewById(R.id.cancelbutton).performClick();

        assertEquals(width, main.paintView.getPaint().getStrokeWidth(), 0);
        assertEquals(View.GONE, main.zoomView.getVisibility());
    }

    @Test
    public void brushSettingsFromTheirFilesReachThePaint() {
        // The assertions below show the second line becoming the shadow colour, the third its dx
        // and the fifth its radius; mohu.opt is only checked as far as giving the paint a mask
        // filter.
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "shadow.opt"), new String[]{"1", "#ff0000ff", "3", "4", "6"});
        FileUtils.writeLines(new SAFFile(SettingsLoader.folder + "mohu.opt"), new String[]{"1", "2", "10"});
        main.findViewById(R.id.huabibutton).performClick();
        ShadowActivity.IntentForResult brush = shadowOf(main).getNextStartedActivityForResult();
        // Matched by class name only, since the test does not import that activity.
        assertEquals("com.ixnelor.android.melnono.paint.ActivityHuabiSet", brush.intent.getComponent().getClassName());
        // The result carries no extras, so the values checked on the paint come from the files
        // written above.
        shadowOf(main).receiveResult(brush.intent, Activity.RESULT_OK, new Intent());

        Paint paint = main.paintView.getDrawShape().getPaint();
        assertEquals(6f, paint.getShadowLayerRadius(), 0);
        assertEquals(3f, paint.getShadowLayerDx(), 0);
        assertEquals(0xff0000ff, paint.getShadowLayerColor());
        assertNotNull(paint.getMaskFilter());
    }

    @Test
    public void undoRemovesTheStrokeAndRedoBringsItBack() throws Exception {
        Bitmap canvas = main.paintView.getMainDrawingCache();
        // Undo starts disabled and turns on once a stroke exists.
        assertFalse(main.undoButton.isEnabled());
        drawLine();
        assertEquals(Color.BLACK, canvas.getPixel(150, 100));
        assertTrue(main.undoButton.isEnabled());

        main.undoButton.performClick();
        // Undo ends when redo becomes enabled, so the test waits for that before reading the
        // pixel.
        waitFor(main.redoButton, true);
        assertEquals(Color.WHITE, canvas.getPixel(150, 100));
        // With nothing left to undo, the undo button is drawn at half alpha.
        assertEquals(0.5f, main.undoButton.getAlpha(), 0);

        main.redoButton.performClick();
        waitFor(main.redoButton, false);
        assertEquals(Color.BLACK, canvas.getPixel(150, 100));
    }

    /** Lets the undo/redo thread finish until the button's enabled state is the one expected. */
    static void waitFor(View button, boolean enabled) throws InterruptedException {
        // At most 200 rounds of a 10 ms sleep and a looper idle, about 2 s, before the final
        // assert fails.
        for (int i = 0; i < 200 && button.isEnabled() != enabled; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(enabled, button.isEnabled());
    }

    @Test
    public void zoom200DoublesTheCanvasView() {
        int width = main.paintView.getWidth();
        main.findViewById(R.id.zoombutton).performClick();
        // The 200 item in the zoom popup; idling lets the new layout size take effect before the
        // width is read.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.baifen200).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2 * width, main.paintView.getWidth());
        assertEquals(2f, main.paintView.getSuofang(), 0);
    }

    @Test
    public void menuButtonOpensAndFoldsTheSidePanel() {
        // Idles first so pending layout work ends; the tool area starts folded with a height of 0.
        ShadowLooper.idleMainLooper();
        View tools = main.findViewById(R.id.settoolrootview);
        assertEquals(0, tools.getLayoutParams().height);

        main.findViewById(R.id.menubutton).performClick();
        ShadowLooper.idleMainLooper();
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // The panel is three quarters of the shorter screen side, divided by 4 first in integers:
        // 480 gives 480 / 4 * 3 = 360.
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels) / 4 * 3, main.sidePanel.getWidth());
        assertTrue(tools.getHeight() > 0);
    }
}
