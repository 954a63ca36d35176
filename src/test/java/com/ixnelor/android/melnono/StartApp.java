/*
 * Starts the app as the launcher would. It resolves this package's launcher activity from the
 * manifest, builds it, accepts the consent dialog if one is showing, and follows the intent it
 * started to ActivityMain. It then drags a curve on the paint view and saves each screen as a PNG.
 * drag and screenshot are static, so the other tests reuse them for touches and images.
 */
package com.ixnelor.android.melnono;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: starts the manifest's launcher activity as Android does, agrees to the
 * consent dialog, follows on to the main screen, drags a curve on the canvas and saves a
 * screenshot of each screen under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limited to this package, so only the app's own launcher entry matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; if there is none, get(0) throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the name the manifest declares, rather than being fixed in code.
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The dialog appears only while no consent is stored, so a missing or hidden dialog is
        // skipped.
        if (consent != null && consent.isShowing()) {
            screenshot(consent.getWindow().getDecorView(), "consent.png");
            consent.findViewById(R.id.okbutton).performClick();
        }
        ShadowLooper.idleMainLooper();

        // The intent the splash started is checked and then used to build ActivityMain, so any
        // extras it carries arrive.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().visible().get();

        drag(main, main.paintView, new float[][]{{60, 60}, {120, 90}, {180, 160}, {240, 200}, {300, 220}});
        ShadowLooper.idleMainLooper();
        screenshot(main.getWindow().getDecorView(), "main.png");
    }

    /**
     * Sends a finger's down, moves and up to the window at points given in the view's own
     * coordinates.
     */
    public static void drag(Activity activity, View view, float[][] points) {
        int[] at = new int[2];
        // The view's window offset turns its own coordinates into window coordinates, because
        // events enter at the decor view.
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is a down, the last an up and the rest are moves, all sharing one
            // down time and spaced 16 ms apart. Two points make a tap, and a single point sends
            // only a down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, at[0] + points[i][0], at[1] + points[i][1], 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            // Recycled after dispatch, since obtain draws events from a pool.
            event.recycle();
        }
    }

    public static void screenshot(View view, String name) throws Exception {
        // At least 1x1, because createBitmap rejects a zero size from a view that has not been
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Resolved against the working directory.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
