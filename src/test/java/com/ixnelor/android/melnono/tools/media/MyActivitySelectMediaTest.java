/*
 * Robolectric tests of the media picker activity, run against a fake media store. Store is a
 * content provider registered under the MediaStore authority. It keeps image rows in an in-memory
 * SQLite table and answers the picker's queries with the picker's own selection and sort. insert
 * adds a row and registers a PNG byte stream for its uri. The picker loads on a worker thread, and
 * its results are posted to the main thread. awaitLoad waits on loadingFlag and idles the main
 * looper until they land in the grid. The tests check item order, folder groups (key "" for all
 * pictures), the title, the folder dialog, long-press viewing, the OK result extras, the gif
 * filter, rows missing columns, and the reload after a restart.
 */
package com.ixnelor.android.melnono.tools.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.ad.MyAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyActivitySelectMediaTest {

    /** The media store the picker queries: a table of image rows, filled by the test's inserts. */
    public static class Store extends ContentProvider {
        SQLiteDatabase db;
        @Override public boolean onCreate() {
            // create(null) opens an in-memory database. setUp registers a new provider for each
            // test, so no rows carry over.
            db = SQLiteDatabase.create(null);
            // The column names equal the MediaStore.MediaColumns constants used by insert, such as
            // _data for DATA and _size for SIZE.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, width INTEGER,"
                    + " height INTEGER, mime_type TEXT, date_modified INTEGER, _display_name TEXT, relative_path TEXT, orientation INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String sort) {
            // The uri is ignored. Projection, selection, arguments and sort order go straight to
            // SQLite, so the picker's filtering and ordering run against this table.
            return db.query("images", columns, where, args, null, null, sort);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The returned uri ends in the new row id, for example .../1 for the first insert.
            // Tests compare picker items with these uris.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }
        /**
         * getType returns null, and delete and update change nothing and report 0 rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private Application app;
    private byte[] png;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Content resolver calls for MediaStore uris now reach Store.
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        // A 40x30 image filled with one colour, compressed once. Its PNG bytes are what every
        // inserted uri opens to, so thumbnails and sizes have real image data.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFE53935);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
    }

    private Uri insert(String path, int size, int date, int orientation) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, path);
        v.put(MediaStore.MediaColumns.SIZE, size);
        v.put(MediaStore.MediaColumns.WIDTH, 40);
        v.put(MediaStore.MediaColumns.HEIGHT, 30);
        // The mime type comes from the extension: "a.png" gives "image/png" and "g.gif" gives
        // "image/gif".
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + path.substring(path.lastIndexOf('.') + 1));
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, date);
        // The display name is the last path segment, such as "a.png"; the OK result returns it as
        // "name".
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
        v.put(MediaStore.MediaColumns.ORIENTATION, orientation);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The supplier makes a new stream on each open, so the picker can read the same uri more
        // than once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /** Lets the query thread finish and its posted result land on the grid. */
    private static void awaitLoad(MyActivitySelectMedia picker) throws InterruptedException {
        // Polls up to 300 rounds. Each round sleeps 10 ms so the worker runs, then advances the
        // main looper by 200 ms so posted results are delivered.
        for (int i = 0; i < 300 && picker.loadingFlag.flag; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        assertFalse(picker.loadingFlag.flag);
        // One more idle runs anything posted as the flag dropped.
        ShadowLooper.idleMainLooper();
    }

    /** Holds a finger on the cell past the long-press timeout, then lifts it. */
    private static void longPress(View cell) {
        ViewGroup grid = (ViewGroup) cell.getParent();
        // The centre is in the grid's coordinates, because the events go to the parent grid.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the looper by twice the long-press timeout fires the pending long-click before
        // the up arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() * 2L, TimeUnit.MILLISECONDS);
        // The up reuses the down time, so both events belong to one gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    private static List<Uri> uris(List<MediaItem> items) {
        List<Uri> uris = new ArrayList<>();
        for (MediaItem item : items) uris.add(item.uri);
        return uris;
    }

    @Test
    public void listsTheStoreByFolderOnceStorageIsGranted() throws Exception {
        Uri a = insert("/storage/emulated/0/DCIM/Camera/a.png", 900, 300, 90);
        Uri b = insert("/storage/emulated/0/Pictures/Screenshots/b.png", 900, 200, 0);
        Uri c = insert("/storage/emulated/0/DCIM/Camera/c.png", 900, 100, 0);
        insert("/storage/emulated/0/DCIM/Camera/empty.png", 0, 400, 0);
        // Storage is not granted yet, so setup shows a dialog and loads nothing.
        MyActivitySelectMedia picker = Robolectric.buildActivity(MyActivitySelectMedia.class).setup().get();
        assertTrue(picker.adapter.items.isEmpty());

        // The dialog's positive button leads to the storage permission request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app).grantPermissions(asked);
        // The permission result is not delivered by itself, so it is passed in with the same
        // request code.
        picker.onRequestPermissionsResult(MyAdActivity.STORAGE_PERMISSION_REQUEST, asked,
                new int[] {PackageManager.PERMISSION_GRANTED});
        awaitLoad(picker);

        // newest first; the empty file is left out
        assertEquals(Arrays.asList(a, b, c), uris(picker.adapter.items));
        // The expected keys are "" for all pictures, then folders in order of first appearance
        // among the listed items. Each folder is the parent directory: Camera from a, Screenshots
        // from b.
        assertEquals(Arrays.asList("", "Camera", "Screenshots"), new ArrayList<>(picker.groups.keySet()));
        assertEquals(Arrays.asList(a, c), uris(picker.groups.get("Camera").items));
        assertEquals("All pictures", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void changingFolderShowsItsItemsAndOkReturnsTheTappedOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri a = insert("/storage/emulated/0/DCIM/Camera/a.png", 900, 300, 90);
        insert("/storage/emulated/0/Pictures/Screenshots/b.png", 900, 200, 0);
        Uri c = insert("/storage/emulated/0/DCIM/Camera/c.png", 900, 100, 0);
        Intent start = new Intent().putExtra("mult", false).putExtra("mimetype", 0);
        MyActivitySelectMedia picker = Robolectric.buildActivity(MyActivitySelectMedia.class, start).setup().get();
        awaitLoad(picker);

        picker.findViewById(R.id.selectdirview).performClick();
        Dialog folders = ShadowDialog.getLatestDialog();
        // Idling lets the dialog's ListView create its rows before they are read.
        ShadowLooper.idleMainLooper();
        ListView list = folders.findViewById(R.id.folderlist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textview)).getText().toString());
        }
        // Each row shows the folder name and its item count; key "" is shown as "All pictures" and
        // counts all three.
        assertEquals(Arrays.asList("All pictures (3)", "Camera (2)", "Screenshots (1)"), rows);
        // Row 1 is Camera, the second key in groups.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(folders.isShowing());
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
        assertEquals(Arrays.asList(a, c), uris(picker.adapter.items));

        ShadowLooper.idleMainLooper();
        GridView grid = picker.findViewById(R.id.medialist);
        // A long press opens the item in a viewer and does not select it.
        longPress(grid.getChildAt(0));
        assertTrue(picker.adapter.selected.isEmpty());
        Intent viewer = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(a, viewer.getData());
        // A plain tap selects the first Camera item, a, which OK then returns.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.okbutton).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(a, result.getData());
        assertEquals("a.png", result.getStringExtra("name"));
        // "time" is the row's date_modified value, 300.
        assertEquals(300, result.getIntExtra("time", 0));
        // turned by 90 degrees: 40x30 is returned as 30x40
        assertEquals(30, result.getIntExtra("width", 0));
        assertEquals(40, result.getIntExtra("height", 0));
    }

    @Test
    public void theGifFilterListsOnlyGifsUnderAllPictures() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        insert("/storage/emulated/0/DCIM/Camera/a.png", 900, 300, 0);
        Uri g = insert("/storage/emulated/0/Download/g.gif", 900, 200, 0);
        // Without "mult", this start passes only mimetype 2.
        Intent start = new Intent().putExtra("mimetype", 2);
        MyActivitySelectMedia picker = Robolectric.buildActivity(MyActivitySelectMedia.class, start).setup().get();
        awaitLoad(picker);

        // Only g passes the filter; the png row is left out, and the title still reads "All
        // pictures".
        assertEquals(Arrays.asList(g), uris(picker.adapter.items));
        assertEquals("All pictures", ((TextView) picker.findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void aRowWithoutTypeOrFolderIsListedOnceAndTheRowsAfterItStay() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri a = insert("/storage/emulated/0/DCIM/Camera/a.png", 900, 300, 0);
        // This row has no _data, mime_type, display name or folder, and no byte stream is
        // registered for it.
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.SIZE, 900);
        v.put(MediaStore.MediaColumns.WIDTH, 40);
        v.put(MediaStore.MediaColumns.HEIGHT, 30);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, 200);
        Uri bare = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        Uri c = insert("/storage/emulated/0/DCIM/Camera/c.png", 900, 100, 0);
        MyActivitySelectMedia picker = Robolectric.buildActivity(MyActivitySelectMedia.class).setup().get();
        awaitLoad(picker);

        // The bare row, with date 200, sits once between a and c, and c after it is still listed.
        assertEquals(Arrays.asList(a, bare, c), uris(picker.adapter.items));
    }

    @Test
    public void aReloadOnALaterStartReachesTheGridOnlyWhenPublished() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MyActivitySelectMedia> controller = Robolectric.buildActivity(MyActivitySelectMedia.class).setup();
        MyActivitySelectMedia picker = controller.get();
        awaitLoad(picker);
        // These rows are added after the first load, which found nothing.
        Uri a = insert("/storage/emulated/0/DCIM/Camera/a.png", 900, 300, 0);
        Uri b = insert("/storage/emulated/0/DCIM/Camera/b.png", 900, 200, 0);

        // Stopping and starting the activity again starts a new load.
        controller.pause().stop().start();
        // Only sleeps, without idling the main looper, until the worker has put both rows into
        // group "".
        for (int i = 0; i < 300 && picker.groups.get("").items.size() < 2; i++) Thread.sleep(10);
        // the worker has filled the folders; the grid's list is swapped on the UI thread only
        assertEquals(0, picker.adapter.getCount());
        // awaitLoad idles the main looper, which runs the posted swap and fills the grid.
        awaitLoad(picker);
        assertEquals(Arrays.asList(a, b), uris(picker.adapter.items));
    }
}
