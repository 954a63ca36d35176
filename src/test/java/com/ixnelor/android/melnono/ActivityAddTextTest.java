/*
 * Drives the add-text screen through its views and checks the result intent it returns on OK, plus
 * what it leaves in the shared EffectSettings. open builds and resumes the activity and drains the
 * main looper. ok taps OK and asserts that the screen finishes with RESULT_OK. The settings are
 * static and outlive a test, so clearShared resets them after each one. The last test relies on
 * those settings carrying over from a first activity to a second within one test.
 */
package com.ixnelor.android.melnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;

import app.draw.EffectSettings;
import app.fonts.FontItemHolder;

import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddTextTest {

    @After
    public void clearShared() {
        // Both fields are static and live for the whole test JVM. Without clearing them, a later
        // test's get-back view could become visible with text saved by an earlier test.
        EffectSettings.instance = null;
        EffectSettings.textPreset = null;
    }

    private static ActivityAddText open() {
        ActivityAddText activity = Robolectric.buildActivity(ActivityAddText.class).setup().get();
        // Work the activity posts during setup runs only once the main looper is idled. The later
        // view lookups and visibility checks depend on it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps OK and returns the result intent. */
    private static Intent ok(ActivityAddText activity) {
        activity.findViewById(R.id.okbutton).performClick();
        // ok checks both finishing and the result code, so callers only need to read the extras.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void typedTextColourAndSizeComeBackInTheResult() {
        ActivityAddText activity = open();
        ((EditText) activity.findViewById(R.id.textview)).setText("Hello");
        ((SeekBar) activity.findViewById(R.id.sizeseekbar)).setProgress(60);
        // The colour button must start ActivityColorSelect. receiveResult then returns a
        // "SelectedColor" extra, as that picker would, and the edit text takes the colour at once.
        activity.findViewById(R.id.colorbutton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityColorSelect.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0xFF00C853));
        assertEquals(0xFF00C853, activity.textEdit.getCurrentTextColor());

        Intent result = ok(activity);
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals(0xFF00C853, result.getIntExtra("color", 0));
        // Seek bar progress 60 comes back as the float size 60.
        assertEquals(60f, result.getFloatExtra("size", 0f), 0f);
        // OK also stores the typed text in the shared EffectSettings, which the get-back test
        // reads later.
        assertEquals("Hello", EffectSettings.getInstance().textStyle.text);
    }

    @Test
    public void shadowBoldAndAlignmentShowInTheResult() {
        ActivityAddText activity = open();
        activity.findViewById(R.id.yinyingcheckbox).performClick();
        activity.findViewById(R.id.cutitext).performClick();
        // Ticking this box gives the preview a shadow radius, and the next item turns on fake bold
        // in its paint.
        assertTrue(activity.textEdit.getShadowRadius() > 0);
        assertTrue(activity.textEdit.getPaint().isFakeBoldText());
        activity.findViewById(R.id.gravityview).performClick();
        // The alignment choices sit in a popup window found as the application's latest popup. Its
        // left item makes the result carry gravity 1.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.leftview).performClick();

        Intent result = ok(activity);
        assertTrue(result.getBooleanExtra("shadow", false));
        assertTrue(result.getBooleanExtra("cuti", false));
        // A default of -1 makes the assertion fail if the gravity extra is missing.
        assertEquals(1, result.getIntExtra("gravity", -1));
    }

    @Test
    public void untickedStylesLeaveThePreviewAndOffsetsStayShort() {
        ActivityAddText activity = open();
        // Each style is clicked twice, so it is switched on and then off again.
        for (int id : new int[]{R.id.cutitext, R.id.xiahuaxiantext, R.id.shanchutext}) {
            activity.findViewById(id).performClick();
            activity.findViewById(id).performClick();
        }
        // In Paint, 32, 8 and 16 are the fake-bold, underline and strike-through flags. None of
        // them may remain set on the preview after the double toggles.
        assertEquals(0, activity.textEdit.getPaint().getFlags() & (32 | 8 | 16));

        activity.offsetXText.setText("123456");
        // The offset field keeps only four characters, so "123456" becomes "1234".
        assertEquals("1234", activity.offsetXText.getText().toString());
    }

    @Test
    public void emptyTextIsPassedOnAsEmpty() {
        ActivityAddText activity = open();
        ((EditText) activity.findViewById(R.id.textview)).setText("");
        // Empty input comes back as the empty string, not as a missing extra.
        assertEquals("", ok(activity).getStringExtra("text"));
    }

    @Test
    public void assetFontIsChosenFromTheGrid() {
        ActivityAddText activity = open();
        GridView grid = activity.findViewById(R.id.zitilist);
        // five built-ins, then assets/ttf
        View cell = grid.getChildAt(5);
        // The cell's tag is a FontItemHolder whose item names the font file. Clicking that cell
        // swaps the preview typeface and puts the same name into the "ttf" extra.
        assertEquals("DejaVuSansMono-Oblique.ttf", ((FontItemHolder) cell.getTag()).item.fontName);
        grid.performItemClick(cell, 5, 0);
        assertNotSame(Typeface.DEFAULT, activity.textEdit.getPaint().getTypeface());
        assertEquals("DejaVuSansMono-Oblique.ttf", ok(activity).getStringExtra("ttf"));
    }

    @Test
    public void getBackReloadsTheLastStyleRotationAndAlpha() {
        ActivityAddText first = open();
        // On a first open nothing has been stored yet, so the get-back view stays invisible.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.getbacktext).getVisibility());
        ((EditText) first.findViewById(R.id.textview)).setText("Again");
        first.zRotationEdit.setText("30");
        ((SeekBar) first.findViewById(R.id.toumingseekbar)).setProgress(40);
        ok(first);
        // Rotation "30" is stored as 30f, and transparency progress 40 is stored as 0.4f, so the
        // seek bar counts hundredths.
        assertEquals(30f, EffectSettings.getInstance().zRotation, 0f);
        assertEquals(0.4f, EffectSettings.getInstance().alpha, 0f);

        ActivityAddText second = open();
        View getBack = second.findViewById(R.id.getbacktext);
        assertEquals(View.VISIBLE, getBack.getVisibility());
        getBack.performClick();
        assertEquals("Again", second.textEdit.getText().toString());
        // Reloaded numbers are written back as float text, so 30 returns as "30.0" and 0.4 as
        // "0.4".
        assertEquals("30.0", second.zRotationEdit.getText().toString());
        assertEquals("0.4", second.alphaEdit.getText().toString());
    }
}
