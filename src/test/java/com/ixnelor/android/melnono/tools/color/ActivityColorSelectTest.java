/*
 * Robolectric tests of the colour picker activity. Each test opens it with a start colour in the
 * SelectedColor extra and drives a sample button, the hex and alpha text fields or a touch on the
 * colour ring. It then reads back the fields, the alpha seek bar or the activity result. OK must
 * return RESULT_OK with the ARGB colour under the same extra key. Cancel must return
 * RESULT_CANCELED with no result intent and finish the picker.
 */
package com.ixnelor.android.melnono.tools.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnelor.android.melnono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityColorSelectTest {

    /** Opens the picker as the line-colour button does (request 3058, current colour in). */
    private static ActivityColorSelect open(int current) {
        // The same key carries the colour in and, on OK, back out in the result intent.
        Intent intent = new Intent().putExtra("SelectedColor", current);
        return Robolectric.buildActivity(ActivityColorSelect.class, intent).setup().get();
    }

    @Test
    public void sampleColourComesBackOnOk() {
        // The start colour has alpha 0x80, so an opaque result shows that the sample replaced the
        // alpha.
        ActivityColorSelect picker = open(0x80FF0000);
        // The 11th sample (second row, third button) is blue; a sample resets alpha to opaque.
        ((LinearLayout) picker.findViewById(R.id.layout_sample_colors1_id)).getChildAt(2).performClick();
        // yansezhitext shows only the six RGB hex digits, in upper case, without alpha.
        assertEquals("0000FF", ((EditText) picker.findViewById(R.id.yansezhitext)).getText().toString());
        picker.findViewById(R.id.bnt_color_ok_id).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Alpha FF plus the blue sample 0000FF gives 0xFF0000FF.
        assertEquals(0xFF0000FF, shadow.getResultIntent().getIntExtra("SelectedColor", 0));
    }

    @Test
    public void typedHexAndAlphaComeBackOnOk() {
        ActivityColorSelect picker = open(0xFFFFFFFF);
        // Short input is padded with leading f: "0a" is ffff0a.
        ((EditText) picker.findViewById(R.id.yansezhitext)).setText("0a");
        ((EditText) picker.findViewById(R.id.toumingdutext)).setText("80");
        assertEquals(128, picker.alphaSeekBar.getProgress());
        picker.findViewById(R.id.bnt_color_ok_id).performClick();

        // The typed alpha 0x80 joined with the padded "ffff0a" gives 0x80FFFF0A.
        assertEquals(0x80FFFF0A, shadowOf(picker).getResultIntent().getIntExtra("SelectedColor", 0));
    }

    @Test
    public void hueOnTheRingShowsItsOpaqueAlpha() {
        ActivityColorSelect picker = open(0xFFFFFFFF);
        ((EditText) picker.findViewById(R.id.toumingdutext)).setText("80");
        ColorPickerView ring = picker.colorPickerView;
        // A touch on the ring, right of its centre, picks a hue at full opacity.
        ring.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ring.viewWidth / 2 + ring.radius * 0.75f, ring.radius + ring.padding, 0));

        // The alpha of 128 typed above is replaced by 255, and the hex alpha field shows "FF".
        assertEquals(255, picker.alphaSeekBar.getProgress());
        assertEquals("FF", picker.alphaHexInput.getText().toString());
    }

    @Test
    public void cancelReturnsNoColour() {
        ActivityColorSelect picker = open(0xFF00FF00);
        ((EditText) picker.findViewById(R.id.yansezhitext)).setText("123456");
        picker.findViewById(R.id.bnt_color_cancel_id).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
        assertEquals(true, picker.isFinishing());
    }
}
