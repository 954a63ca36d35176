/*
 * Drives the picture insertion flow end to end under Robolectric, from the tools popup through the
 * media picker and placement dialog to pixels on the canvas. setUp resets the static folders and
 * dialog settings, registers the test media store provider and starts the main screen. Each test
 * first puts a PNG in the store with storePicture. tapPictureItem then returns the picker intent
 * the main screen started. pickThePicture runs that picker, hands its result back to the main
 * screen and returns the newest dialog. The tests check the dialog fields, the floating frame, the
 * canvas pixels after placement, the cancel paths and a rotated photo.
 */
package com.ixnelor.android.melnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;

import com.ixnelor.android.melnono.tools.media.MyActivitySelectMedia;
import com.ixnelor.android.melnono.tools.media.MyActivitySelectMediaTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.draw.EffectSettings;
import app.draw.FreehandStroke;
import app.draw.SettingsLoader;
import app.draw.SizedShape;
import app.melnono.editor.MelnonoApplication;

/**
 * The tools popup's picture item: the media picker, the placement dialog, and the picture on the
 * canvas in the frame. The store holds one red 40x30 PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertPictureTest {
    /**
     * Activity under test, built fresh in setUp for each test.
     */
    ActivityMain main;
    /**
     * Main drawing cache taken once in setUp; the pixel checks read this same reference after
     * drawing, so they rely on the paint view drawing into the bitmap it returned here.
     */
    Bitmap canvas;

    @Before
    public void setUp() {
        // Must come before getMelnonoDir below, so the folder is worked out again from this test's
        // files dir.
        MelnonoApplication.rootDir = null; // statics outlive one test's files dir
        SettingsLoader.folder = MelnonoApplication.getMelnonoDir();
        EffectSettings.instance = null; // the dialogs' last values, shared by all of them
        EffectSettings.picturePreset = null;
        // Registers the test Store provider under the media store authority, so the picker's
        // queries through the content resolver reach the row storePicture inserts.
        Robolectric.setupContentProvider(MyActivitySelectMediaTest.Store.class, MediaStore.AUTHORITY);
        // Granted before the activity is built, so any permission check made while starting
        // already sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // visible() attaches the window, which tapPictureItem needs to find the popup among the
        // window views.
        main = Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
        canvas = main.paintView.getMainDrawingCache();
    }

    /** Puts a red 40x30 PNG in the store, shown turned by the given degrees. */
    void storePicture(int orientation) {
        // 40x30 filled red; the store row below declares the same unrotated size, and the
        // orientation column carries the turn.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so every decoded pixel is exactly Color.RED, which the canvas pixel
        // checks depend on.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, "/storage/emulated/0/DCIM/Camera/red.png");
        v.put(MediaStore.MediaColumns.SIZE, png.size());
        v.put(MediaStore.MediaColumns.WIDTH, 40);
        v.put(MediaStore.MediaColumns.HEIGHT, 30);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, "red.png");
        v.put(MediaStore.MediaColumns.ORIENTATION, orientation);
        // insert returns the new row's uri, and that uri is the key the stream supplier is
        // registered under.
        Uri picture = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The supplier builds a new stream on each call, so every open of the picture reads from
        // its first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
    }

    /** Taps the picture item of the tools popup; returns the picker the main screen starts. */
    Intent tapPictureItem() {
        // The tool button opens the tools popup; idling lets it show before its window is looked
        // up.
        main.toolButton.performClick();
        ShadowLooper.idleMainLooper();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The popup is the newest window, so it is the last entry of getWindowViews.
        windows.get(windows.size() - 1).findViewById(R.id.tupianbuttonvv).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the picture item switches the draw shape to a SizedShape before the picker
        // returns.
        assertTrue(main.paintView.getDrawShape() instanceof SizedShape);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyActivitySelectMedia.class.getName(), started.getComponent().getClassName());
        // The default true makes a missing "mult" extra fail, so this proves single selection was
        // asked for.
        assertFalse(started.getBooleanExtra("mult", true));
        // The default -1 likewise makes a missing "mimetype" extra fail instead of passing as 0.
        assertEquals(0, started.getIntExtra("mimetype", -1));
        return started;
    }

    /** Taps the store's picture in the picker and OK; the picker's result goes back to the main screen. */
    Dialog pickThePicture(Intent started) throws Exception {
        // Built from the same intent, so the picker sees the extras checked above.
        MyActivitySelectMedia picker = Robolectric.buildActivity(MyActivitySelectMedia.class, started).setup().get();
        // Polls while the picker is still loading, at most 300 rounds of a 10 ms sleep plus 200 ms
        // of looper time, about 3 s of real time.
        for (int i = 0; i < 300 && picker.loadingFlag.flag; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        // One more idle lets the grid bind its children after loading ends.
        ShadowLooper.idleMainLooper();
        GridView grid = picker.findViewById(R.id.medialist);
        // Position 0 is the single picture the store holds.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.okbutton).performClick();
        // Hands the picker's result code and intent to the main screen, which opens the placement
        // dialog when it can read the picture.
        shadowOf(main).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The newest dialog; when no dialog opens, this is whatever was shown last.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep and a looper idle each time, about 5 s, then fails
     * if the condition is still false.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void thePickedPictureEndsOnTheCanvasAtTheFramesPlaceAndSize() throws Exception {
        storePicture(0);
        Dialog dialog = pickThePicture(tapPictureItem());
        // opened at the picture's size, centred on the canvas
        assertEquals("40", ((EditText) dialog.findViewById(R.id.srcwidthtext)).getText().toString());
        assertEquals("30", ((EditText) dialog.findViewById(R.id.srcheighttext)).getText().toString());
        // Centred x is (canvas width - 40) / 2 with integer division; a 720 pixel canvas gives
        // 340.
        assertEquals(String.valueOf((canvas.getWidth() - 40) / 2), ((EditText) dialog.findViewById(R.id.startxtext)).getText().toString());
        StartApp.screenshot(dialog.getWindow().getDecorView(), "picture-dialog.png");

        ((EditText) dialog.findViewById(R.id.startxtext)).setText("100");
        ((EditText) dialog.findViewById(R.id.startytext)).setText("200");
        // the ratio is kept: 80 wide gives 60 high
        ((EditText) dialog.findViewById(R.id.srcwidthtext)).setText("80");
        // The height follows from the kept ratio 30/40: 80 * 30 / 40 = 60.
        assertEquals("60", ((EditText) dialog.findViewById(R.id.srcheighttext)).getText().toString());
        dialog.findViewById(R.id.okbutton).performClick();
        // The frame may not show within one idle, so the test polls for it.
        await(() -> main.floatView.getVisibility() == View.VISIBLE);
        // getRealX is taken against the visible part of the canvas; adding the horizontal scroll
        // turns it back into canvas x 100. The same holds for y below.
        assertEquals(100, (int) main.floatView.getRealX() + main.hScrollView.getScrollX());
        assertEquals(200, (int) main.floatView.getRealY() + main.vScrollView.getScrollY());
        assertEquals(80, (int) main.floatView.getFloatWidth());
        assertEquals(60, (int) main.floatView.getFloatHeight());
        StartApp.screenshot(main.getWindow().getDecorView(), "picture-frame.png");

        // the finger moves the frame by (50, 100), then a tap beside it places the picture there
        StartApp.drag(main, main.floatView, new float[][]{{40, 30}, {57, 63}, {73, 97}, {90, 130}, {90, 130}});
        // A tap on the paint view at (30, 30), outside the frame, commits the picture and hides
        // the frame.
        StartApp.drag(main, main.paintView, new float[][]{{30, 30}, {30, 30}});
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.floatView.getVisibility());
        // After the move the picture spans x 150..229 and y 300..359 (100+50, 200+100, plus 80 and
        // 60); these two pixels sit just inside opposite corners.
        assertEquals(Color.RED, canvas.getPixel(151, 301));
        assertEquals(Color.RED, canvas.getPixel(228, 358));
        // Points just left and right of the picture at its middle row, then just above and below
        // its middle column, must stay white.
        assertEquals(Color.WHITE, canvas.getPixel(148, 330));
        assertEquals(Color.WHITE, canvas.getPixel(232, 330));
        assertEquals(Color.WHITE, canvas.getPixel(190, 298));
        assertEquals(Color.WHITE, canvas.getPixel(190, 362));
        // (120, 230) lies inside the frame's first place, so white there shows nothing was drawn
        // before the move.
        assertEquals(Color.WHITE, canvas.getPixel(120, 230));
        // One placement leaves exactly one entry in huicao.
        assertEquals(1, main.paintView.huicao.size());
        StartApp.screenshot(main.getWindow().getDecorView(), "picture-placed.png");

        // the next picture's dialog brings these values back through its "last settings" link
        dialog = pickThePicture(tapPictureItem());
        // The link shows because the earlier placement left its values behind; clicking it
        // restores x 100 and height 60 into the new dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.getbacktext).getVisibility());
        dialog.findViewById(R.id.getbacktext).performClick();
        assertEquals("100", ((EditText) dialog.findViewById(R.id.startxtext)).getText().toString());
        assertEquals("60", ((EditText) dialog.findViewById(R.id.srcheighttext)).getText().toString());
    }

    @Test
    public void cancelLeavesTheCanvasAndGoesBackToTheToolBefore() throws Exception {
        storePicture(0);
        // Immutable copy taken before anything happens, compared pixel for pixel at the end.
        Bitmap before = canvas.copy(canvas.getConfig(), false);
        // The curve tool's name, which the tests expect as the tool in use once a picture is
        // cancelled.
        String curve = main.getResources().getString(R.string.quxian);

        // the picker cancelled
        shadowOf(main).receiveResult(tapPictureItem(), Activity.RESULT_CANCELED, new Intent());
        assertTrue(main.paintView.getDrawShape() instanceof FreehandStroke);
        assertEquals(curve, main.toolName);

        // the placement dialog cancelled: its picture is let go
        Dialog dialog = pickThePicture(tapPictureItem());
        // The dialog's bitmap is kept before cancelling, so its recycled state can be checked
        // afterwards.
        Bitmap picked = ((PicturePlacementDialog) dialog).bitmap;
        dialog.findViewById(R.id.cancelbutton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(picked.isRecycled());
        assertTrue(main.paintView.getDrawShape() instanceof FreehandStroke);
        assertEquals(curve, main.toolName);
        // The canvas must match the copy exactly, and huicao must stay empty.
        assertTrue(before.sameAs(canvas));
        assertTrue(main.paintView.huicao.isEmpty());

        // a picture that cannot be read opens no dialog
        Intent started = tapPictureItem();
        // This uri names a row the test never inserted and has no stream registered, so the
        // picture cannot be read.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/99")));
        // assertSame shows the newest dialog is still the cancelled one, so no new dialog was
        // opened.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(main.paintView.getDrawShape() instanceof FreehandStroke);
    }

    @Test
    public void aTurnedPhotoComesUpright() throws Exception {
        // An orientation of 90 means the stored 40x30 picture is shown turned.
        storePicture(90);
        Dialog dialog = pickThePicture(tapPictureItem());
        // Width and height come out swapped, 30 by 40, and the bitmap itself is turned, not just
        // the fields.
        assertEquals("30", ((EditText) dialog.findViewById(R.id.srcwidthtext)).getText().toString());
        assertEquals("40", ((EditText) dialog.findViewById(R.id.srcheighttext)).getText().toString());
        assertEquals(30, ((PicturePlacementDialog) dialog).bitmap.getWidth());

        // a minus sign typed alone, the start of a negative size, while the ratio is kept
        ((EditText) dialog.findViewById(R.id.srcwidthtext)).setText("-");
        ((EditText) dialog.findViewById(R.id.srcheighttext)).setText("-");
        ((EditText) dialog.findViewById(R.id.srcwidthtext)).setText("60");
        // With the turned ratio 40/30, a width of 60 gives 60 * 40 / 30 = 80.
        assertEquals("80", ((EditText) dialog.findViewById(R.id.srcheighttext)).getText().toString());
    }
}
