/*
 * Drives ActivityHuabiSet, whose OK writes its settings to files that SettingsLoader's load
 * methods read back and whose cancel writes nothing. The first test sets several options, takes
 * the shadow colour through the colour picker, and checks both the loaded arrays and a freshly
 * opened screen. The second test expects the loaders' defaults after cancel: rounded {true, true}
 * and blur {0, 1, 10}.
 */
package com.ixnelor.android.melnono.paint;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.draw.SettingsLoader;
import app.melnono.editor.MelnonoApplication;

@RunWith(RobolectricTestRunner.class)
public class ActivityHuabiSetTest {

    @Before
    public void freshFolder() {
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void settingsSurviveRoundTripThroughTheirFiles() {
        ActivityHuabiSet set = Robolectric.setupActivity(ActivityHuabiSet.class);
        // This click turns the first rounded option from its default true to false, as
        // loadRoundedOptions later shows.
        set.findViewById(R.id.yuanxingbibutton).performClick();
        set.findViewById(R.id.shangxiaview).performClick();
        // Two colours split by ';' come back as RED and GREEN, after the flag and the shangxia
        // type.
        type(set, R.id.shadercolortext, "#FFFF0000;#FF00FF00");
        type(set, R.id.pianyixtext, "-7");
        type(set, R.id.pianyiytext, "4");
        type(set, R.id.shadowsizetext, "3");
        // mohuview3 makes the blur array's middle value 3 in place of the default 1, and the
        // radius typed next ends up last.
        set.findViewById(R.id.mohuview3).performClick();
        type(set, R.id.mohubanjingview, "12");
        // The shadow colour comes from the picker, started with the current colour.
        set.findViewById(R.id.selectshadowcolor).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(ActivityColorSelect.class.getName(), pick.getComponent().getClassName());
        // The picker starts from the current shadow colour, which is black here.
        assertEquals(Color.BLACK, pick.getIntExtra("SelectedColor", 0));
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0x800000FF));
        set.findViewById(R.id.okbutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());
        assertArrayEquals(new boolean[]{false, true}, SettingsLoader.loadRoundedOptions());
        assertArrayEquals(new int[]{1, ShaderType.shangxia.type(), Color.RED, Color.GREEN}, SettingsLoader.loadShaderOptions());
        // Shadow array order: flag, picked colour, the typed -7 and 4, then size 3.
        assertArrayEquals(new int[]{1, 0x800000FF, -7, 4, 3}, SettingsLoader.loadShadowOptions());
        assertArrayEquals(new int[]{1, 3, 12}, SettingsLoader.loadBlurOptions());

        // Opened again, the screen shows what was saved.
        ActivityHuabiSet again = Robolectric.setupActivity(ActivityHuabiSet.class);
        assertFalse(((CheckBox) again.findViewById(R.id.yuanxingbibutton)).isChecked());
        assertEquals(ShaderType.shangxia, again.shaderType);
        assertEquals("#FFFF0000;#FF00FF00", again.shaderColorText.getText().toString());
        // The picked colour is shown as #AARRGGBB text.
        assertEquals("#800000FF", again.shadowColorView.getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.mohucheckbox)).isChecked());
    }

    @Test
    public void cancelWritesNothing() {
        ActivityHuabiSet set = Robolectric.setupActivity(ActivityHuabiSet.class);
        // This change and the typed radius 40 must not reach the files.
        set.findViewById(R.id.pinghuabutton).performClick();
        type(set, R.id.mohubanjingview, "40");
        set.findViewById(R.id.cancelbutton).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
        assertArrayEquals(new boolean[]{true, true}, SettingsLoader.loadRoundedOptions());
        assertArrayEquals(new int[]{0, 1, 10}, SettingsLoader.loadBlurOptions());
    }
}
