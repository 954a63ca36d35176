/*
 * Drives the main screen's new-canvas, PNG export and leave-with-changes flows, capturing what
 * each save writes. start opens the activity and registers a ContentResolver output stream for
 * MediaStore image Uris /1 to /3. Each stream is recorded in written, and start draws a stroke.
 * export taps an item of the export popup. save taps a dialog button, waits for the dialog to
 * close and decodes the PNG written to the given Uri. The tests compare those PNGs with the canvas
 * or a crop of it, and check refusals, failed writes and the region dialog's remembered state.
 */
package com.ixnelor.android.melnono;

import app.melnono.editor.MelnonoApplication;
import org.junit.Before;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.draw.EffectSettings;
import app.draw.SettingsLoader;
import app.melnono.editor.SaveConfirmDialog;
import app.melnono.editor.SizeSelectDialog;
import com.ixnelor.android.melnono.tools.color.ActivityColorSelect;

/**
 * New canvas, PNG export of the whole canvas or a region, and the save question on leaving,
 * driven from the main screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Before
    public void freshFolder() {
        // Rebuilds the static root folder and points settings at it, so this test uses its own
        // files dir.
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
        EffectSettings.instance = null; // the dialogs' last values, shared by all of them
    }

    /**
     * Maps each output Uri to the bytes last written through it. An entry is filled when the
     * resolver opens that Uri's stream.
     */
    final Map<Uri, ByteArrayOutputStream> written = new HashMap<>();

    /** The settings folder outlives a test: the next one starts on the default canvas again. */
    @After
    public void forgetCanvas() {
        new File(SettingsLoader.folder + "huabanfenbianlv.opt").delete();
        new File(SettingsLoader.folder + "huabanbg.opt").delete();
    }

    ActivityMain start() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        // MediaStore gives content://media/external/images/media/1, /2, ...: each write is kept.
        for (int i = 1; i <= 3; i++) {
            // Only Uris /1 to /3 are captured.
            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i);
            // Each open puts a new buffer in written, so a second write to the same Uri replaces
            // the first. The overwrite test relies on that.
            shadowOf(main.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                written.put(uri, out);
                return out;
            });
        }
        // This stroke gives the canvas unsaved changes, which the leave test needs before the save
        // question appears.
        StartApp.drag(main, main.paintView, new float[][]{{40, 100}, {120, 90}, {200, 130}});
        ShadowLooper.idleMainLooper();
        return main;
    }

    SizeSelectDialog openSizeDialog(ActivityMain main) {
        main.findViewById(R.id.newbutton).performClick();
        // The new button's latest dialog is taken to be a SizeSelectDialog, and the cast fails
        // otherwise.
        return (SizeSelectDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps an export menu item; the gate's dialog closes at once (the stand-in has no ad). */
    void export(ActivityMain main, int item) {
        main.findViewById(R.id.exportbutton).performClick();
        // Export items live in a popup window, found as the application's latest popup.
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void awaitClosed(Dialog dialog) throws Exception {
        // Up to 100 waits of 100 ms, about 10 s, then a failure if the dialog is still showing.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dialog.isShowing());
    }

    /** Taps a button of the latest dialog and reads back the PNG the save writes. */
    Bitmap save(int button, int file) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        awaitClosed(ShadowDialog.getLatestDialog());
        // The index names the Uri that must have been written. If nothing was written there, get
        // returns null and the test throws.
        byte[] png = written.get(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + file)).toByteArray();
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void aNewCanvasGetsTheChosenSizeAndBackground() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        SizeSelectDialog dialog = openSizeDialog(main);
        dialog.findViewById(R.id.button512x512).performClick();
        // 512x512 with OK then asks for a background colour through ActivityColorSelect, started
        // for a result.
        dialog.findViewById(R.id.okbutton).performClick();

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivityColorSelect.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0xFF00C000));

        Bitmap canvas = main.paintView.getMainDrawingCache();
        assertEquals(512, canvas.getWidth());
        assertEquals(512, canvas.getHeight());
        // The whole new canvas is filled with the chosen colour, and (300, 400) lies inside
        // 512x512.
        assertEquals(0xFF00C000, canvas.getPixel(300, 400));
    }

    @Test
    public void aSizeOverTheLimitIsRefused() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        SizeSelectDialog dialog = openSizeDialog(main);
        dialog.widthInput.setText("5000");
        dialog.heightInput.setText("3201");
        // 5000 x 3201 is 16,005,000 pixels, above the 16,000,000 limit.
        dialog.findViewById(R.id.okbutton).performClick();

        // The toast is the limit message followed by 16000000. No activity starts, and the dialog
        // stays open.
        assertEquals(main.getString(R.string.chaochuzuidapng) + 16000000, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theWholeCanvasIsSavedAsPngAndASecondExportOverwritesIt() throws Exception {
        ActivityMain main = start();
        export(main, R.id.fullallpngbutton);
        // The first save goes to Uri /1 and matches the canvas pixel for pixel.
        assertTrue(save(R.id.savebutton, 1).sameAs(main.paintView.getMainDrawingCache()));

        StartApp.drag(main, main.paintView, new float[][]{{40, 200}, {200, 220}});
        ShadowLooper.idleMainLooper();
        export(main, R.id.fullallpngbutton);
        // "Overwrite last" writes the first file again; nothing new is inserted.
        assertTrue(save(R.id.cancelbutton, 1).sameAs(main.paintView.getMainDrawingCache()));
        // A single insert for both saves shows the second write reused Uri /1.
        assertEquals(1, shadowOf(main.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void aFailedWriteIsNeitherShownAsSavedNorRemembered() throws Exception {
        ActivityMain main = start();
        // Uri /1 now gets a stream that throws on every write, so the save fails.
        shadowOf(main.getContentResolver()).registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("no space left");
            }
        });
        export(main, R.id.fullallpngbutton);
        ShadowDialog.getLatestDialog().findViewById(R.id.savebutton).performClick();
        awaitClosed(ShadowDialog.getLatestDialog());
        assertFalse(ShadowToast.showedToast(main.getString(R.string.yibaocundaoxiangce)));
        // lastSavedUri stays null, so a later overwrite cannot aim at the failed save.
        assertNull(main.lastSavedUri);
    }

    @Test
    public void aRegionExportWritesOnlyTheFramedPart() throws Exception {
        ActivityMain main = start();
        export(main, R.id.selectallpngbutton);
        // Choosing a region puts the screen into preview mode until the save.
        assertTrue(main.inPreview);
        // The frame starts at a quarter of the smaller side of the area around the canvas; its
        // bottom-right handle is dragged 100 right and 60 down.
        int side = Math.min(main.contentLayout.getWidth(), main.contentLayout.getHeight()) / 4;
        // The frame spans side to 3 * side on each axis. Its bottom-right handle sits at 2 * side
        // in the frame view, so the finger starts 5 px inside it.
        StartApp.drag(main, main.floatView, new float[][]{{2 * side - 5, 2 * side - 5}, {2 * side + 95, 2 * side + 55}, {2 * side + 95, 2 * side + 55}});
        main.findViewById(R.id.toolbarokbutton).performClick();

        Bitmap png = save(R.id.okbutton, 1);
        // With side = 200, for example, the PNG is 500 x 460, cropped from (200, 200).
        assertEquals(2 * side + 100, png.getWidth());
        assertEquals(2 * side + 60, png.getHeight());
        assertTrue(png.sameAs(Bitmap.createBitmap(main.paintView.getMainDrawingCache(), side, side, 2 * side + 100, 2 * side + 60)));
        assertFalse(main.inPreview);
    }

    /** Opens the region export's effect dialog on the frame as it starts. */
    Dialog regionDialog(ActivityMain main) throws Exception {
        export(main, R.id.selectallpngbutton);
        // The frame is accepted as it starts, and the effect dialog opens.
        main.findViewById(R.id.toolbarokbutton).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theRegionDialogOpensAgainWithShadowAndAnEditableStretch() throws Exception {
        ActivityMain main = start();
        Dialog dialog = regionDialog(main);
        dialog.findViewById(R.id.yinyingcheckbox).performClick();
        // This box turns stretching on. After reopening, the width field is enabled and the
        // stretch row has a non-zero height.
        dialog.findViewById(R.id.lashenbox).performClick();
        save(R.id.okbutton, 1);

        dialog = regionDialog(main);
        // The reopened dialog restores the choices saved by the previous export.
        assertTrue(((CheckBox) dialog.findViewById(R.id.yinyingcheckbox)).isChecked());
        assertTrue(dialog.findViewById(R.id.kuandutext).isEnabled());
        assertNotEquals(0, dialog.findViewById(R.id.lashenrootview).getLayoutParams().height);
    }

    @Test
    public void aNegativeStartCutsTheRegionAtTheCanvasEdge() throws Exception {
        ActivityMain main = start();
        Dialog dialog = regionDialog(main);
        int width = Integer.parseInt(((EditText) dialog.findViewById(R.id.srcwidthtext)).getText().toString());
        int top = Integer.parseInt(((EditText) dialog.findViewById(R.id.startytext)).getText().toString());
        ((EditText) dialog.findViewById(R.id.startxtext)).setText("-20");

        Bitmap png = save(R.id.okbutton, 1);
        assertEquals(width - 20, png.getWidth());
        assertTrue(png.sameAs(Bitmap.createBitmap(main.paintView.getMainDrawingCache(), 0, top, width - 20, png.getHeight())));
    }

    @Test
    public void leavingWithChangesAsksAndSavesFirst() throws Exception {
        ActivityMain main = start();
        // Back with unsaved changes shows a SaveConfirmDialog and does not finish yet.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SaveConfirmDialog);
        assertFalse(main.isFinishing());

        // OK saves the canvas to Uri /1 first, then the activity finishes.
        ask.findViewById(R.id.okbutton).performClick();
        awaitClosed(ShadowDialog.getLatestDialog());
        byte[] png = written.get(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1")).toByteArray();
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(main.paintView.getMainDrawingCache()));
        assertTrue(main.isFinishing());
    }
}
