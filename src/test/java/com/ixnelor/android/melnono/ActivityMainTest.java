package com.ixnelor.android.melnono;

import app.draw.SettingsLoader;
import app.melnono.editor.MelnonoApplication;
import org.junit.Before;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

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
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
    }

    @Test
    public void aDragDrawsTheCurveOnTheCanvasBitmap() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        Bitmap canvas = main.paintView.getMainDrawingCache();
        assertEquals(Color.WHITE, canvas.getPixel(150, 100));

        StartApp.drag(main, main.paintView, new float[][]{{50, 100}, {100, 100}, {150, 100}, {200, 100}, {250, 100}});
        ShadowLooper.idleMainLooper();

        assertEquals(Color.BLACK, canvas.getPixel(150, 100));
        assertEquals(Color.BLACK, canvas.getPixel(150, 115));
        assertEquals(Color.WHITE, canvas.getPixel(150, 160));
    }
}
