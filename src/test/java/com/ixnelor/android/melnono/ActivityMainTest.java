/*
 * Draws on the main screen by sending touch drags, then reads back the canvas bitmap. One test
 * checks that a horizontal freehand drag paints black along its path and some way around it. The
 * other checks that the closed-curve pen draws from its own corner, not under the finger. It also
 * checks that switching that pen off hides it and brings freehand drawing back. Before each test
 * the app's root folder is recomputed, so settings go into this test's files dir.
 */
package com.ixnelor.android.melnono;

import app.draw.SettingsLoader;
import app.melnono.editor.MelnonoApplication;
import org.junit.Before;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Before
    public void freshFolder() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        // The settings loader must point at the recomputed folder, or it keeps reading and writing
        // the folder of an earlier test.
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
    }

    @Test
    public void aDragDrawsTheCurveOnTheCanvasBitmap() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        Bitmap canvas = main.paintView.getMainDrawingCache();
        // The canvas starts white at the midpoint of the path that is about to be drawn.
        assertEquals(Color.WHITE, canvas.getPixel(150, 100));

        StartApp.drag(main, main.paintView, new float[][]{{50, 100}, {100, 100}, {150, 100}, {200, 100}, {250, 100}});
        ShadowLooper.idleMainLooper();

        assertEquals(Color.BLACK, canvas.getPixel(150, 100));
        // The stroke runs along y = 100. Black at 115 shows the line reaches at least 15 px below
        // its centre, and white at 160 bounds its width.
        assertEquals(Color.BLACK, canvas.getPixel(150, 115));
        assertEquals(Color.WHITE, canvas.getPixel(150, 160));
    }

    @Test
    public void theClosedCurvesPenDrawsAtItsCornerNotUnderTheFinger() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        main.selectCurve(true);
        ShadowLooper.idleMainLooper();
        Bitmap canvas = main.paintView.getMainDrawingCache();
        // The pen's position is read before the drag, and the expected pixels below are measured
        // from it.
        int x = (int) main.floatView.getRealX(), y = (int) main.floatView.getRealY();

        // The finger holds the pen near its bottom-right corner and moves it 120 px to the right.
        StartApp.drag(main, main.floatView, new float[][]{{90, 90}, {130, 90}, {170, 90}, {210, 90}});
        ShadowLooper.idleMainLooper();
        StartApp.screenshot(main.getWindow().getDecorView(), "closed-curve-pen.png");

        // The drag moves the pen 120 px right. Black halfway along its own row and white down to
        // the lower right show that it draws from its corner, not from the point the finger holds.
        assertEquals(Color.BLACK, canvas.getPixel(x + 60, y));
        assertEquals(Color.WHITE, canvas.getPixel(x + 150, y + 90));

        main.selectCurve(false);
        // Switching the curve off hides the pen view, and a drag on the paint view then draws
        // freehand again.
        assertEquals(View.GONE, main.floatView.getVisibility());
        StartApp.drag(main, main.paintView, new float[][]{{50, 300}, {100, 300}, {150, 300}, {200, 300}});
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLACK, canvas.getPixel(100, 300));
    }
}
