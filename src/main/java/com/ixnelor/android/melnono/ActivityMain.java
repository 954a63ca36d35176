package com.ixnelor.android.melnono;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;
import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.LayoutTransparentBg;
import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.paint.ViewHuabi;
import com.ixnelor.android.melnono.paint.ViewPaint;
import com.ixnelor.android.melnono.tools.MyCtlHScrollView;
import com.ixnelor.android.melnono.tools.MyCtlVScrollView;
import com.ixnelor.android.melnono.tools.SendFilesActivity;
import com.ixnelor.android.melnono.tools.file.SAFFile;
import com.ixnelor.android.melnono.tools.media.MyActivitySelectMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Timer;

import app.draw.BaseSaveDialog;
import app.draw.DrawProgressListener;
import app.draw.EffectSettings;
import app.draw.FreehandStroke;
import app.draw.MagicSelectTool;
import app.draw.PaintTool;
import app.draw.RectInfoDialog;
import app.draw.SettingsLoader;
import app.draw.ShadowDialog;
import app.draw.SizedShape;
import app.melnono.editor.CanvasSaveDialog;
import app.draw.RectShape;
import app.draw.EyedropperTool;
import app.draw.TextBrush;
import app.melnono.editor.TextStyleSettings;
import app.melnono.editor.CanvasTouchHandler;
import app.melnono.editor.CanvasTouchListener;
import app.melnono.editor.ElapsedTimeTask;
import app.melnono.editor.ExportThread;
import app.melnono.editor.MainCallback;
import app.melnono.editor.MelnonoApplication;
import app.melnono.editor.ShareSaveDialog;
import app.melnono.editor.TimerCleanupTask;
import app.melnono.editor.SaveBitmapThread;
import app.melnono.editor.SaveConfirmDialog;
import app.melnono.editor.LayoutResizeTask;
import app.melnono.editor.UndoRedoButtonsUpdater;
import app.melnono.editor.WindowFlagResetTask;
import app.task.TaskHost;
import app.ui.FileUtils;
import app.ui.ProgressDialog;
import gif.GifEncoder;
import color.ColorCodec;

/**
 * The drawing screen: the canvas in its two scrollers, the floating frame, the side panel of tool
 * buttons, and the handler that the tools' worker threads report to.
 */
public class ActivityMain extends Activity implements TaskHost, DrawProgressListener {

    /**
     * Receives the colour that the colour picker returns for request 3058.
     */
    public interface ColorPickCallback {
        /**
         * Called only for a RESULT_OK reply that has data. A cancelled pick leaves the callback
         * unused.
         */
        void onColorPicked(int color);
    }

    /**
     * stopped is true while no GIF is being recorded. A click on the time text starts recording
     * only when it is true.
     */
    public static final class RecordState {
        public boolean stopped = true;
    }

    /**
     * Set to true under its own lock when recording stops.
     */
    public static final class TimerLock {
        public boolean finished;
    }

    public static final class ToolState {
        public boolean active, enabled;
    }

    public final class ShapeListenerHolder {
        public final ActivityMain main = ActivityMain.this;
    }

    public final class RegionExportClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        /**
         * Opens the export dialog on the frame's part of the canvas (bounds hold left, top, width,
         * height in bitmap pixels).
         */
        @Override
        public void onClick(View v) {
            int[] size = SettingsLoader.loadCanvasSize();
            EffectSettings settings = EffectSettings.getInstance();
            // Copies the frame into the settings. bounds keeps width and height in right and
            // bottom, so a 200x100 frame at (10, 20) is Rect(10, 20, 200, 100).
            settings.offsetX = effectSettings.bounds.left;
            settings.offsetY = effectSettings.bounds.top;
            settings.width = effectSettings.bounds.right;
            settings.height = effectSettings.bounds.bottom;
            new RegionExportDialog(this, main, settings, size[0], size[1]).show();
        }
    }

    public final class NewCanvasClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        /**
         * A drawing with changes is offered to be saved before the new canvas replaces it.
         */
        @Override
        public void onClick(View v) {
            if (paintView.modified) {
                // Makes proceed() open the new-canvas dialog after the save question instead of
                // finishing.
                leaving = false;
                // lastSavedUri != null tells the dialog that there is a file to overwrite.
                new SaveConfirmDialog(main, main, getResources().getString(R.string.xianbaocun), lastSavedUri != null).show();
                return;
            }
            int[] size = SettingsLoader.loadCanvasSize();
            new NewCanvasDialog(this, main, size[0], size[1]).show();
        }
    }

    public final class RedoClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            // Each click starts a new thread.
            new RedoThread(this).start();
        }
    }

    public final class UndoClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new UndoThread(this).start();
        }
    }

    public final class LineSizeClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new LineSizePreviewDialog(this, main).show();
        }
    }

    public final class ToolsClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            // What floats in the frame is placed before another tool or a filter is chosen.
            placeShape();
            // isLandscape is read once, in onCreate.
            new MainToolsPopup(this, main, paintView.getDrawShape(), isLandscape).showAsDropDown(v);
        }
    }

    public final class LineColorClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            // Replaced on every click, so the result of request 3058 goes to the picker opened
            // last.
            colorPickCallback = new SaveLineColorListener(this);
            Intent intent = new Intent(main, com.ixnelor.android.melnono.tools.color.ActivityColorSelect.class);
            // The picker starts on the current line colour and returns its choice under the same
            // key.
            intent.putExtra("SelectedColor", paintView.getPaint().getColor());
            startActivityForResult(intent, 3058);
        }
    }

    public final class InvalidateHolder {
        public final ActivityMain main = ActivityMain.this;
    }

    public final class ZoomClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new MainZoomPopup(this, main, zoom, zoom).showAsDropDown(v);
        }
    }

    public final class ExportClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new MainExportPopup(this, main).showAsDropDown(v);
        }
    }

    public final class CutStartClickListener implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            // The dialog starts from the frame's region in canvas pixels (bounds keeps width and
            // height in right and bottom).
            EffectSettings settings = EffectSettings.getInstance();
            settings.offsetX = effectSettings.bounds.left;
            settings.offsetY = effectSettings.bounds.top;
            settings.width = effectSettings.bounds.right;
            settings.height = effectSettings.bounds.bottom;
            new CutCopyDialog(this, main, toolName, settings, canvasImage.getWidth(), canvasImage.getHeight()).show();
        }
    }

    /**
     * The mesh toolbar's OK and Cancel: the warp is kept or dropped and mesh mode ends.
     */
    public final class MeshButtonsListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both toolbar buttons share this listener. Only the OK id keeps the warp.
            paintView.commitWarp(v.getId() == R.id.meshokbutton);
            meshWarpMode = false;
            meshToolbar.setVisibility(View.GONE);
            updateToolbar(true, false);
        }
    }

    /**
     * Takes the picture the media picker returned: decodes it upright and no larger than the
     * canvas area needs, and opens the placement dialog at its size fitted into the canvas, centred.
     */
    public final class PictureOpener {
        public final ActivityMain main = ActivityMain.this;

        public void open(Uri uri, int width, int height) {
            Bitmap bitmap = null;
            try {
                // budget is the pixel count of the canvas area. max(1, ...) keeps it positive
                // before layout, when both sizes are 0.
                int budget = Math.max(1, paintBackground.getWidth() * paintBackground.getHeight());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                // Doubles the sample size while one more halving would still reach the budget. A
                // 4000x3000 photo against an area of 800000 pixels stops at 2, since 1000x750 is
                // 750000, and it decodes at 2000x1500. The long product cannot overflow, and a
                // size of 0 keeps the sample size at 1.
                while ((long) (width / options.inSampleSize / 2) * (height / options.inSampleSize / 2) >= budget) {
                    options.inSampleSize *= 2;
                }
                InputStream in = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                // The picker gives the size of the picture as it is shown: a turned photo is turned upright.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.ORIENTATION}, null, null, null);
                if (cursor != null) {
                    // Reads only the first row. An angle of 360 counts as upright.
                    if (bitmap != null && cursor.moveToFirst() && cursor.getInt(0) % 360 != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(cursor.getInt(0));
                        // Filtering smooths the turned pixels. At 90 or 270 degrees width and
                        // height swap.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A picture that could not be opened or decoded brings back the earlier tool.
            if (bitmap == null) {
                restorePreviousTool(main);
                return;
            }
            // Without a size from the picker, the decoded size is used, which is already divided
            // by inSampleSize.
            if (width <= 0 || height <= 0) {
                width = bitmap.getWidth();
                height = bitmap.getHeight();
            }
            int canvasWidth = canvasImage.getWidth();
            int canvasHeight = canvasImage.getHeight();
            // Scales down only, never up. A 2000x1500 picture on a 1000x800 canvas gets 0.5, so
            // 1000x750 at offset (0, 25).
            float fit = Math.min(1f, Math.min((float) canvasWidth / width, (float) canvasHeight / height));
            EffectSettings settings = EffectSettings.getInstance();
            settings.width = Math.round(width * fit);
            settings.height = Math.round(height * fit);
            settings.offsetX = (canvasWidth - settings.width) / 2;
            settings.offsetY = (canvasHeight - settings.height) / 2;
            new PicturePlacementDialog(this, main, settings, canvasWidth, canvasHeight, bitmap).show();
        }
    }

    /**
     * Request code of the media picker started for the picture tool.
     */
    public static final int REQUEST_PICTURE = 3060;

    public final class RectInfoAction implements View.OnClickListener {
        public final ActivityMain activity = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new RectDialog(activity, effectSettings.bounds, canvasImage.getWidth(), canvasImage.getHeight()).show();
        }

        public class RectDialog extends RectInfoDialog {
            public final RectInfoAction action = RectInfoAction.this;

            public RectDialog(ActivityMain a, Rect bounds, int w, int h) {
                super(a, bounds, w, h);
            }
        }
    }

    public static int currentMode;

    /**
     * "Save first": writes the whole canvas as a plain PNG, over the last saved file when
     * overwrite is set, else into a new one.
     */
    public static void saveDrawing(ActivityMain main, boolean overwrite) {
        // A fresh settings object sized to the whole canvas, so the current frame region is not
        // used.
        EffectSettings plain = new EffectSettings();
        plain.width = main.canvasImage.getWidth();
        plain.height = main.canvasImage.getHeight();
        CanvasSaveDialog dialog = new CanvasSaveDialog(main, main, plain, true);
        // With overwrite set but no saved file yet, lastSavedUri is null and a new file is
        // written.
        handleSaveDialog(main, false, dialog, overwrite ? main.lastSavedUri : null, false);
    }

    /**
     * Saves the dialog's part of the canvas as a PNG with its effects: into target, or a new file
     * when target is null; remember keeps the file for a later overwrite. leavePreview ends the
     * selected-region mode.
     */
    public static void handleSaveDialog(ActivityMain main, boolean leavePreview, ShadowDialog dialog, Uri target, boolean remember) {
        if (leavePreview) {
            main.closePreview();
        }
        // region holds left, top, width and height. Its left and top must lie inside the bitmap,
        // or the part's width or height is 0 or less and createBitmap throws.
        int[] region = dialog.getCropRegion();
        Bitmap canvas = main.paintView.getMainDrawingCache();
        // The whole-canvas dialog counts in view pixels (the canvas times the zoom), so the part
        // is kept inside the bitmap.
        Bitmap part = Bitmap.createBitmap(Math.min(region[2], canvas.getWidth() - region[0]), Math.min(region[3], canvas.getHeight() - region[1]), Bitmap.Config.ARGB_8888);
        // A region 500 wide from x 300 on a 600-wide bitmap gives a 300-wide part. Drawing at
        // minus the corner puts that corner at the part's origin.
        new Canvas(part).drawBitmap(canvas, -region[0], -region[1], null);
        if (dialog instanceof BaseSaveDialog) {
            // Only a BaseSaveDialog save clears the changed mark that the back button and the
            // new-canvas button check.
            main.paintView.modified = false;
        }
        ProgressDialog progress = new ProgressDialog(main);
        progress.show();
        // The PNG is written on a worker thread while the progress dialog shows.
        new SaveBitmapThread(main, part, dialog, region, target, remember, progress).start();
    }

    public static void onShapeCompleted(ActivityMain main) {
    }

    /**
     * The picture was not placed (picker or placement dialog cancelled, or it could not be read):
     * the tool used before the picture tool is current again.
     */
    public static void restorePreviousTool(ActivityMain main) {
        // The name is set before selectShape, which shows toolName on the tool button.
        main.toolName = main.previousToolName;
        main.selectShape(main.paintView.previousShape);
    }

    /**
     * The tools popup's picture item: the placement shape becomes the tool and the media picker
     * opens for one picture.
     */
    public void selectPicture(SizedShape shape) {
        // Kept before toolName changes so restorePreviousTool can put it back.
        previousToolName = toolName;
        toolName = getResources().getString(R.string.tupian);
        selectShape(shape);
        Intent intent = new Intent(this, MyActivitySelectMedia.class);
        // One picture only. Its result arrives in onActivityResult under REQUEST_PICTURE.
        intent.putExtra("mult", false);
        intent.putExtra("mimetype", 0);
        startActivityForResult(intent, REQUEST_PICTURE);
    }

    /**
     * The name of the tool that the picture tool replaced.
     */
    public String previousToolName;

    public ViewPaint paintView;
    public Handler handler;
    public ViewHuabi floatView;
    public View zoomView, backView, toolbarView, cutPanel, meshToolbar, sidePanel, undoButton, redoButton, toolButton;
    /**
     * Opens the frame's numeric editor; shown with the frame of a placed shape.
     */
    public View rectInfoButton;
    public MyCtlHScrollView hScrollView;
    public MyCtlVScrollView vScrollView;
    public LayoutTransparentBg paintBackground;
    public TextView shapeInfoView, recordTimeText;
    public EffectSettings effectSettings;
    public Rect canvasRect = new Rect();
    public Point touchDownPoint;
    public Bitmap canvasImage;
    public boolean leaving;
    /** The area around the canvas that holds the frame: the selected-region frame starts in it. */
    public View contentLayout;
    public String toolName;
    public boolean inPreview, locked, forwardTouches, drawEnabled = true, meshWarpMode, isLandscape;
    public Uri lastSavedUri;
    public Object exportData, exportOption;
    public int exportType;
    public long recordStartTime;
    public RecordState recordState = new RecordState();
    public TimerLock timerLock = new TimerLock();
    public GifEncoder recorder;
    public Timer timer, extraTimer;
    public ColorPickCallback colorPickCallback;
    public ToolState selectTool = new ToolState(), moveTool = new ToolState();
    /**
     * The history step that holds the last drawing of the shape in the frame, replaced when the
     * frame moves.
     */
    public PaintTool placedStep;
    public int zoom = 1;
    public boolean menuVisible;
    public static final int REQUEST_BRUSH = 3059;
    public static final int REQUEST_TEXT = 3061;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isLandscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        paintView = (ViewPaint) findViewById(R.id.paintview);
        floatView = (ViewHuabi) findViewById(R.id.huabiview);
        zoomView = findViewById(R.id.zoomview);
        backView = findViewById(R.id.backview);
        toolbarView = findViewById(R.id.toolbarview);
        cutPanel = findViewById(R.id.cutpanel);
        meshToolbar = findViewById(R.id.meshtoolbar);
        sidePanel = findViewById(R.id.sidepanel);
        undoButton = findViewById(R.id.undobutton);
        redoButton = findViewById(R.id.redobutton);
        toolButton = findViewById(R.id.toolbutton);
        hScrollView = (MyCtlHScrollView) findViewById(R.id.hscrollview);
        vScrollView = (MyCtlVScrollView) findViewById(R.id.vscrollview);
        paintBackground = (LayoutTransparentBg) findViewById(R.id.paintbg);
        shapeInfoView = (TextView) findViewById(R.id.shapeinfoview);
        recordTimeText = (TextView) findViewById(R.id.recordtimeview);
        rectInfoButton = findViewById(R.id.rectinfobutton);
        // Bound to the main looper, so worker threads can send messages whose handling touches
        // views.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandlerMessage(msg);
            }
        };

        toolButton.setOnClickListener(new ToolsClickListener());
        findViewById(R.id.linesizebutton).setOnClickListener(new LineSizeClickListener());
        findViewById(R.id.linecolorbutton).setOnClickListener(new LineColorClickListener());
        findViewById(R.id.huabibutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent().setClassName(ActivityMain.this, "com.ixnelor.android.melnono.paint.ActivityHuabiSet"), REQUEST_BRUSH);
            }
        });
        findViewById(R.id.menubutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuVisible(!menuVisible);
            }
        });
        undoButton.setOnClickListener(new UndoClickListener());
        redoButton.setOnClickListener(new RedoClickListener());
        findViewById(R.id.zoombutton).setOnClickListener(new ZoomClickListener());
        findViewById(R.id.exportbutton).setOnClickListener(new ExportClickListener());
        findViewById(R.id.newbutton).setOnClickListener(new NewCanvasClickListener());
        findViewById(R.id.setbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityMain.this, SetActivity.class));
            }
        });
        contentLayout = findViewById(R.id.contentlayout);
        findViewById(R.id.toolbarokbutton).setOnClickListener(new RegionExportClickListener());
        findViewById(R.id.toolbarcancelbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePreview();
            }
        });
        findViewById(R.id.startcutview).setOnClickListener(new CutStartClickListener());
        recordTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles: it starts recording when stopped and stops it otherwise.
                setRecording(recordState.stopped);
            }
        });
        rectInfoButton.setOnClickListener(new RectInfoAction());
        findViewById(R.id.meshokbutton).setOnClickListener(new MeshButtonsListener());
        findViewById(R.id.meshcancelbutton).setOnClickListener(new MeshButtonsListener());
        floatView.setOnTouchListener(new CanvasTouchHandler(this));
        // Created once, not per event, so one listener sees every event of a gesture.
        final CanvasTouchListener canvasTouch = new CanvasTouchListener(this);
        paintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The canvas keeps the whole gesture: the scrollers around it do not take it over.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // A touch beside the frame places what floats in it before a new selection starts.
                if (event.getAction() == MotionEvent.ACTION_DOWN && paintView.getDrawShape() instanceof BaseShape
                        && !(paintView.getDrawShape() instanceof RectShape)) {
                    placeShape();
                }
                // A recording captures the canvas under the encoder's lock, so strokes change under it too.
                synchronized (recorder != null ? recorder.lock : this) {
                    // Rotations and effects go through this listener while the scrollers stay
                    // still.
                    canvasTouch.onTouch(v, event);
                }
                // Always true: the canvas consumes every event, including the moves after a down.
                return true;
            }
        });

        // The canvas and its paints must exist before the first tool is chosen, since selecting a
        // tool sets the paint colour.
        createCanvas();
        // The open curve is the starting tool.
        selectCurve(false);
        // Posted so the resize runs after the first layout, when the panel has a size.
        sidePanel.post(new LayoutResizeTask(this, true));
        paintView.setHuigunQiangunListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // runOnUiThread runs at once on the UI thread and posts from any other thread.
                runOnUiThread(new UndoRedoButtonsUpdater(ActivityMain.this));
            }
        });
        paintView.setDrawProgressListener(this);
        // Sets the undo and redo buttons for the empty history that createCanvas left.
        new UndoRedoButtonsUpdater(this).run();
    }

    /**
     * Builds the canvas bitmaps at the saved size over the saved background, and the paints from
     * the saved line size and colour.
     */
    public void createCanvas() {
        int[] size = SettingsLoader.loadCanvasSize();
        // A canvas from before (new canvas, new background) has its bitmaps recycled before the
        // new ones replace them.
        if (paintView.mainDrawingCache != null) {
            paintView.recycleAll();
        }
        // size holds width, then height.
        canvasImage = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        drawBackground(canvasImage);
        // The same bitmap object, so drawing on the main canvas changes canvasImage.
        paintView.mainDrawingCache = canvasImage;
        paintView.pathDrawingCache = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        paintView.mainCanvas = new Canvas(paintView.mainDrawingCache);
        paintView.shapeCanvas = new Canvas(paintView.pathDrawingCache);
        // Immutable copies of both bitmaps, taken after the background is drawn.
        paintView.jichu = canvasImage.copy(Bitmap.Config.ARGB_8888, false);
        paintView.yulan = paintView.pathDrawingCache.copy(Bitmap.Config.ARGB_8888, false);
        // Both lists start empty on a new canvas, and the canvas counts as unchanged.
        paintView.huicao.clear();
        paintView.qiancao.clear();
        paintView.modified = false;
        paintView.opaquePaint = createPaint();
        paintView.transparentPaint = createPaint();
        // CLEAR makes this paint erase to transparent wherever it draws.
        paintView.transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paintView.paint = paintView.opaquePaint;
        paintView.setStrokeSize(SettingsLoader.loadLineSize());
        loadBrushOptions();
        paintBackground.setGeziBg(true);
        // Re-applies the zoom so the views take the new canvas size.
        setZoom(zoom);
    }

    /**
     * Puts the brush settings that ActivityHuabiSet saves into both paints: round ends, smoothing,
     * shadow and blur; the gradient goes to the canvas, which hands it to each tool it selects.
     */
    public void loadBrushOptions() {
        boolean[] rounded = SettingsLoader.loadRoundedOptions();
        int[] shader = SettingsLoader.loadShaderOptions();
        int[] shadow = SettingsLoader.loadShadowOptions();
        int[] blur = SettingsLoader.loadBlurOptions();
        // Both paints get the same options, so switching between them keeps the look.
        for (Paint p : new Paint[]{paintView.opaquePaint, paintView.transparentPaint}) {
            // rounded[0] chooses round caps and joins, otherwise square caps and mitred joins.
            // rounded[1] turns anti-aliasing on.
            p.setStrokeCap(rounded[0] ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
            p.setStrokeJoin(rounded[0] ? Paint.Join.ROUND : Paint.Join.MITER);
            p.setAntiAlias(rounded[1]);
            if (shadow[0] == 1) {
                // shadow holds on, colour, dx, dy and radius. setShadowLayer takes them as radius,
                // dx, dy and colour.
                p.setShadowLayer(shadow[4], shadow[2], shadow[3], shadow[1]);
            } else {
                p.clearShadowLayer();
            }
            // A radius of 0 is passed when blur is off.
            ViewPaint.applyMaskFilter(p, blur[1], blur[0] == 1 ? blur[2] : 0);
        }
        paintView.quduangou = shader[0] == 1;
        paintView.shaderType = ShaderType.getType(shader[1]);
        // The entries after the first two are the gradient colours. Exactly two entries give an
        // empty array.
        paintView.shaderColors = Arrays.copyOfRange(shader, 2, shader.length);
    }

    /**
     * Stroke style with round ends. loadBrushOptions later sets cap, join and anti-aliasing again.
     */
    public static Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * Paints the saved background: its colour, or the picture its Uri names stretched over the
     * canvas.
     */
    public void drawBackground(Bitmap bitmap) {
        // The colour goes down first, so a picture that fails to load leaves the colour, which is
        // white for a Uri line.
        bitmap.eraseColor(loadBackgroundColor());
        String saved = FileUtils.readFirstLine(SettingsLoader.loadBackgroundFile());
        // A line containing "://" is taken as a Uri; any other text is a colour.
        if (saved != null && saved.contains("://")) {
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(saved))) {
                Bitmap picture = BitmapFactory.decodeStream(in);
                // Stretched to the whole canvas, ignoring the aspect ratio. A picture that decodes
                // to null throws here and is caught below.
                new Canvas(bitmap).drawBitmap(picture, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
                picture.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The background file holds a colour (or a picture's Uri, over white); without one the
     * canvas starts white.
     */
    public static int loadBackgroundColor() {
        try {
            // Anything Color.parseColor rejects, including a missing line or a Uri, gives white.
            return Color.parseColor(FileUtils.readFirstLine(SettingsLoader.loadBackgroundFile()));
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    public void onHandlerMessage(Message msg) {
        // The code travels in arg1. What obj and arg2 mean depends on the code.
        switch (msg.arg1) {
            case 201:
                // One progress dialog is made on the first 201 and reused afterwards.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                // A String obj replaces the dialog's message.
                if (msg.obj instanceof String) {
                    progressDialog.messageView.setText((String) msg.obj);
                }
                progressDialog.show();
                break;
            case 209:
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // obj is the exported Uri. arg2 1 means save to the gallery; anything else means
                // share.
                onExported((Uri) msg.obj, msg.arg2 == 1);
                break;
            case 210:
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // After the new step, the undo and redo buttons are updated and the canvas
                // redraws.
                new UndoRedoButtonsUpdater(this).run();
                paintView.invalidate();
                break;
        }
    }

    /**
     * Told by the eraser's inpaint task: 201 when it starts, 210 when the canvas holds its result,
     * which then becomes an undo step.
     */
    @Override
    public void sendProgress(int code) {
        if (code == 210) {
            // The step is added before the message is sent, so the button update for 210 already
            // sees it.
            paintView.addHistory(paintView.getDrawShape());
        }
        Message msg = new Message();
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3058 && resultCode == RESULT_OK && data != null && colorPickCallback != null) {
            // Black when the extra is missing.
            colorPickCallback.onColorPicked(data.getIntExtra("SelectedColor", Color.BLACK));
        } else if (requestCode == REQUEST_BRUSH && resultCode == RESULT_OK) {
            loadBrushOptions();
            // Reselecting the current tool passes it the reloaded gradient.
            selectShape(paintView.getDrawShape());
        } else if (requestCode == REQUEST_PICTURE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                // A width or height of 0 means unknown, and PictureOpener then uses the decoded
                // size.
                new PictureOpener().open(data.getData(), data.getIntExtra("width", 0), data.getIntExtra("height", 0));
            } else {
                // A cancel or a missing Uri brings back the tool used before the picture tool.
                restorePreviousTool(this);
            }
        } else if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK && data != null) {
            addText(data);
        }
    }

    /**
     * The tools popup's text item: the add-text screen, whose result addText takes.
     */
    public void openTextPage() {
        startActivityForResult(new Intent(this, ActivityAddText.class), REQUEST_TEXT);
    }

    /**
     * The add-text screen's result: its text, drawn in its style and turned as the screen set
     * it, floats in the frame in the middle of the visible canvas until it is placed.
     */
    public void addText(Intent data) {
        // Each missing extra keeps the style's default. Missing booleans become false.
        TextStyleSettings style = new TextStyleSettings();
        style.text = data.getStringExtra("text");
        style.textColor = data.getIntExtra("color", style.textColor);
        style.textSize = data.getFloatExtra("size", style.textSize);
        style.gravity = data.getIntExtra("gravity", style.gravity);
        style.bold = data.getBooleanExtra("cuti", false);
        style.italic = data.getBooleanExtra("xieti", false);
        style.underline = data.getBooleanExtra("xiahuaxian", false);
        style.strikeThrough = data.getBooleanExtra("zhonghuaxian", false);
        style.shadow = data.getBooleanExtra("shadow", false);
        style.shadowDx = data.getIntExtra("sdox", style.shadowDx);
        style.shadowDy = data.getIntExtra("sdoy", style.shadowDy);
        style.shadowColor = data.getIntExtra("sdocolor", style.shadowColor);
        style.shadowRadius = data.getIntExtra("sdor", style.shadowRadius);
        style.gradient = data.getBooleanExtra("shader", false);
        // getIntArrayExtra gives null when the screen sent no colours.
        style.gradientColors = data.getIntArrayExtra("sdecolors");
        // The default passes the current type's number back through getType.
        style.shaderType = ShaderType.getType(data.getIntExtra("sdetype", style.shaderType.type()));
        style.blur = data.getBooleanExtra("mohu", false);
        style.blurType = data.getIntExtra("mohutype", style.blurType);
        style.blurRadius = data.getIntExtra("mohur", style.blurRadius);
        style.fontName = data.getStringExtra("ttf");
        TextBrush brush = new TextBrush();
        // Rotation and opacity come from the shared settings, not from the intent.
        EffectSettings turn = EffectSettings.getInstance();
        brush.rotation = turn.zRotation;
        brush.rotationX = turn.xRotation;
        brush.rotationY = turn.yRotation;
        brush.opacity = turn.alpha;
        // Set before selectShape so the tool button shows the text tool's name.
        toolName = getResources().getString(R.string.addwenzi);
        selectShape(brush);
        brush.setText(this, style);
        // A text that gives no bitmap leaves the tool selected with nothing floating.
        if (brush.sourceBitmap == null) {
            return;
        }
        // Centres the text in the visible part. With a 1080-wide view scrolled to 500 and text 400
        // wide, x is 500 + (1080 - 400) / 2 = 840. min() picks the canvas width when the canvas is
        // narrower than the view.
        brush.startPoint = new PointF(hScrollView.getScrollX() + (Math.min(hScrollView.getWidth(), paintView.getWidth()) - brush.scaledWidth()) / 2,
                vScrollView.getScrollY() + (Math.min(vScrollView.getHeight(), paintView.getHeight()) - brush.scaledHeight()) / 2);
        // Shows the frame around the new text.
        refreshCanvas();
    }

    /**
     * Makes the tool current, with the saved line colour and the tool's name on the tool button;
     * a line width preview still showing is put away.
     */
    public void selectShape(PaintTool tool) {
        paintView.setShape(tool);
        // The saved line colour is read again on every tool change.
        refreshLineColor();
        ((TextView) toolButton).setText(toolName);
        zoomView.setVisibility(View.GONE);
        // refreshToolState hides the frame, so showPen must run after it to show the pen.
        refreshToolState();
        showPen(tool);
    }

    /**
     * The closed curve's pen: the frame in its pen state, which the finger drags and which draws
     * the curve at its top-left corner (CanvasTouchHandler), so the finger does not hide the line.
     * It starts in the middle of the view and stays where it is while the curve is reselected.
     */
    public void showPen(PaintTool tool) {
        boolean pen = tool instanceof FreehandStroke && ((FreehandStroke) tool).closed;
        // The frame moves to the centre only on the switch into pen mode, so reselecting the
        // closed curve keeps it in place.
        if (pen && !forwardTouches) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
            lp.leftMargin = Math.min(hScrollView.getWidth(), paintView.getWidth()) / 2;
            lp.topMargin = Math.min(vScrollView.getHeight(), paintView.getHeight()) / 2;
            floatView.setLayoutParams(lp);
            floatView.setTranslationX(0f);
            floatView.setTranslationY(0f);
            floatView.setSize(96, 96);
            floatView.setScaleMode(false, null);
            floatView.setImageResource(R.drawable.bi);
        } else if (!pen && forwardTouches) {
            floatView.setImageDrawable(null);
        }
        // True exactly while the pen is shown.
        forwardTouches = pen;
        if (pen) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two curve items of the tools popup: a freehand stroke, open or closed.
     */
    public void selectCurve(boolean closed) {
        toolName = getResources().getString(closed ? R.string.fengbiquxian : R.string.quxian);
        toolButton.setBackgroundResource(R.drawable.quxian);
        // A new stroke object on every call, so nothing carries over from the last one.
        selectShape(new FreehandStroke(closed));
    }

    /**
     * The two eraser items of the tools popup: the region marked by an open or closed stroke is
     * removed.
     */
    public void selectEraser(boolean closed) {
        toolName = getResources().getString(closed ? R.string.quyuxiaochu : R.string.xiaochu);
        toolButton.setBackgroundResource(R.drawable.xiaochu);
        selectShape(new MagicSelectTool(closed));
    }

    public void refreshLineColor() {
        int color = Color.BLACK;
        try {
            // Black when the file is missing or its first line is not a colour.
            color = Color.parseColor(FileUtils.readFirstLine(new SAFFile(SettingsLoader.folder + "linecolor.opt")));
        } catch (Exception e) {
        }
        paintView.setPaintColor(color);
    }

    public void applyLineSize() {
        paintView.setStrokeSize(SettingsLoader.loadLineSize());
    }

    /**
     * Shows the canvas at the given multiple of its size.
     */
    public void setZoom(int zoom) {
        this.zoom = zoom;
        // An integer multiple: an 800x600 canvas at zoom 2 is laid out at 1600x1200.
        paintView.suofang = zoom;
        // drawShape is null on the first call from createCanvas, before any tool is chosen.
        if (paintView.drawShape != null) {
            paintView.drawShape.setSize(zoom);
        }
        android.view.ViewGroup.LayoutParams lp = paintView.getLayoutParams();
        // canvasImage must exist, so this runs only after createCanvas.
        lp.width = canvasImage.getWidth() * zoom;
        lp.height = canvasImage.getHeight() * zoom;
        paintView.setLayoutParams(lp);
        android.view.ViewGroup.LayoutParams bg = paintBackground.getLayoutParams();
        // The background view takes the canvas view's size.
        bg.width = lp.width;
        bg.height = lp.height;
        paintBackground.setLayoutParams(bg);
        paintView.invalidate();
    }

    public void showZoomPreview(Bitmap bitmap) {
        ((ImageView) zoomView).setImageBitmap(bitmap);
    }

    /**
     * Whether the frame may take the given size in canvas pixels.
     */
    public boolean canResizeFrame(int w, int h) {
        // The view size is the canvas size times the zoom. canResize only asks that both be
        // positive.
        return canResize(w * paintView.getSuofang(), h * paintView.getSuofang());
    }

    /**
     * A new canvas: new size and background, and a new file for its export.
     */
    public void startNewCanvas() {
        // Cleared first so the next save writes a new file instead of overwriting the old drawing.
        lastSavedUri = null;
        createCanvas();
    }

    public void applyBackground() {
        // The whole canvas is rebuilt, so the drawing and its history are dropped.
        createCanvas();
    }

    /**
     * After an effect render: a cut, copied or placed element floats in the frame at its place on
     * the canvas, where the frame moves and resizes it until it is placed.
     */
    public void refreshCanvas() {
        if (paintView.getDrawShape() instanceof BaseShape && ((BaseShape) paintView.getDrawShape()).sourceBitmap != null) {
            BaseShape shape = (BaseShape) paintView.getDrawShape();
            PointF origin = shape.computeDrawOrigin();
            // showCutFrame takes screen coordinates, so the scroll is subtracted here; it adds it
            // back when storing bounds.
            showCutFrame(origin.x - hScrollView.getScrollX(), origin.y - vScrollView.getScrollY(), shape.scaledWidth(), shape.scaledHeight());
            // Set after showCutFrame, which clears the frame's image.
            floatView.setImageBitmap(shape.sourceBitmap);
        }
        paintView.invalidate();
    }

    /**
     * Draws the element floating in the frame into the canvas where the frame is, as one undo
     * step, and leaves the frame.
     */
    public void placeShape() {
        // A RectShape is left out: onSelectionChanged draws it whenever the frame moves.
        if (floatView.getVisibility() == View.VISIBLE && paintView.getDrawShape() instanceof BaseShape
                && !(paintView.getDrawShape() instanceof RectShape) && ((BaseShape) paintView.getDrawShape()).sourceBitmap != null) {
            // The frame's screen position plus the scroll gives its place in view pixels.
            paintView.onTouchDown(effectSettings, floatView.getRealX() + hScrollView.getScrollX(), floatView.getRealY() + vScrollView.getScrollY(),
                    floatView.getFloatWidth(), floatView.getFloatHeight());
            paintView.getDrawShape().recycle();
        }
        // The frame is put away even when nothing was drawn.
        resetCropState();
    }

    /**
     * Follows the frame: the colour ring shows the colour under its centre, which the eyedropper
     * takes as the line colour; a placed shape is drawn anew where the frame now is.
     */
    public void updateControls() {
        PaintTool tool = paintView.getDrawShape();
        float scale = paintView.getSuofang();
        // Screen position plus scroll, divided by the zoom, gives canvas pixels. At zoom 2, screen
        // x 100 with scroll 300 is canvas x 200.
        int x = (int) ((floatView.getRealX() + hScrollView.getScrollX()) / scale);
        int y = (int) ((floatView.getRealY() + vScrollView.getScrollY()) / scale);
        if (tool instanceof EyedropperTool || tool instanceof DrawShapeYouqitong) {
            // The eyedropper and the bucket sample the frame's centre.
            x += (int) (floatView.getFloatWidth() / 2 / scale);
            y += (int) (floatView.getFloatHeight() / 2 / scale);
            // Outside the canvas nothing is sampled, since getPixel throws there.
            if (x < 0 || y < 0 || x >= canvasImage.getWidth() || y >= canvasImage.getHeight()) {
                return;
            }
            floatView.fillColor = paintView.mainDrawingCache.getPixel(x, y);
            floatView.invalidate();
            if (tool instanceof EyedropperTool) {
                // The eyedropper writes the colour to the line colour file and reloads it into the
                // paint.
                FileUtils.writeText(new SAFFile(SettingsLoader.folder + "linecolor.opt"), ColorCodec.toColorString(floatView.fillColor));
                refreshLineColor();
            }
        } else if (tool instanceof RectShape && placedStep != null) {
            // right and bottom hold the frame's width and height in canvas pixels.
            effectSettings.bounds.set(x, y, (int) (floatView.getFloatWidth() / scale), (int) (floatView.getFloatHeight() / scale));
            onSelectionChanged();
        }
    }

    /**
     * Puts the colour ring of the eyedropper and the bucket centred on a point of the canvas.
     */
    public void showColorRing(float x, float y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        floatView.setSize(200, 200);
        // The ring is 200 pixels wide, so 100 off each side centres it on the point.
        lp.leftMargin = (int) x - hScrollView.getScrollX() - 100;
        lp.topMargin = (int) y - vScrollView.getScrollY() - 100;
        floatView.setLayoutParams(lp);
        floatView.setTranslationX(0f);
        floatView.setTranslationY(0f);
        floatView.state = 1;
        floatView.setVisibility(View.VISIBLE);
        // Samples at once, so the ring shows a colour before the first drag.
        updateControls();
    }

    public boolean canResize(float w, float h) {
        // Zero or negative sizes are refused.
        return w > 0 && h > 0;
    }

    /**
     * Shows the frame at the given place over the canvas view and keeps its region in canvas
     * pixels in effectSettings.
     */
    public void showCutFrame(float x, float y, float w, float h) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        lp.leftMargin = (int) x;
        lp.topMargin = (int) y;
        floatView.setTranslationX(0);
        floatView.setTranslationY(0);
        floatView.setSize(w, h);
        floatView.setImageBitmap(null);
        floatView.setScaleMode(true, null);
        floatView.setVisibility(View.VISIBLE);
        float s = paintView.getSuofang();
        // A new Rect replaces the old one, so a holder of the previous bounds keeps the old
        // values.
        effectSettings = EffectSettings.getInstance();
        // bounds is left, top, width, height in canvas pixels. A 200x100 frame at screen (50, 40),
        // scrolled (150, 60), at zoom 2 gives Rect(100, 50, 100, 50).
        effectSettings.bounds = new Rect((int) ((x + hScrollView.getScrollX()) / s), (int) ((y + vScrollView.getScrollY()) / s), (int) (w / s), (int) (h / s));
    }

    /**
     * Shows the frame with its handles at (x, y) on screen, w by h, and keeps its place on the
     * canvas in effectSettings.bounds as CanvasTouchHandler does when it is dragged.
     */
    public void setCropRect(int x, int y, float w, float h) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        lp.leftMargin = x;
        lp.topMargin = y;
        floatView.setLayoutParams(lp);
        floatView.setTranslationX(0);
        floatView.setTranslationY(0);
        floatView.setSize(w, h);
        floatView.setScaleMode(true, null);
        floatView.setVisibility(View.VISIBLE);
        float zoom = paintView.getSuofang();
        effectSettings = EffectSettings.getInstance();
        // The same conversion as showCutFrame: screen plus scroll, divided by the zoom.
        effectSettings.bounds = new Rect((int) ((x + hScrollView.getScrollX()) / zoom), (int) ((y + vScrollView.getScrollY()) / zoom), (int) (w / zoom), (int) (h / zoom));
    }

    /**
     * Leaves the selected-region mode: the toolbar and the frame go.
     */
    public void closePreview() {
        // handleSaveDialog calls this when leavePreview is set.
        inPreview = false;
        toolbarView.setVisibility(View.GONE);
        floatView.setScaleMode(false, null);
        floatView.setVisibility(View.GONE);
    }

    /**
     * Leaves cut/copy: the cut panel and the frame go away.
     */
    public void resetCropState() {
        cutPanel.setVisibility(View.GONE);
        floatView.setVisibility(View.GONE);
        // Clears the image so a hidden frame keeps no bitmap.
        floatView.setImageBitmap(null);
        floatView.setScaleMode(false, null);
    }

    /**
     * Places a floating element and drops the current selection's frame.
     */
    public void resetSelection() {
        placeShape();
    }

    /**
     * Draws the placed shape into the frame's bounds, in place of its last drawing.
     */
    public void onSelectionChanged() {
        if (!(paintView.getDrawShape() instanceof RectShape)) {
            return;
        }
        // Index 0 holds the newest step, as the line below shows, so only a drawing still on top
        // is undone.
        if (!paintView.huicao.isEmpty() && paintView.huicao.get(0) == placedStep) {
            paintView.undo(true);
        }
        float scale = paintView.getSuofang();
        Rect b = effectSettings.bounds;
        // bounds is in canvas pixels, and onTouchDown takes view pixels, so each value is
        // multiplied by the zoom.
        paintView.onTouchDown(effectSettings, b.left * scale, b.top * scale, b.right * scale, b.bottom * scale);
        // Remembered so the next move replaces this drawing.
        placedStep = paintView.huicao.isEmpty() ? null : paintView.huicao.get(0);
    }

    /**
     * Keeps what a shape's size dialog applied, with the frame it brings back (null: the frame
     * goes round the new shape), for the dialog's button that restores the last settings.
     */
    public void applyRectSettings(EffectSettings settings, Rect crop) {
        // crop replaces the bounds even when it is null.
        effectSettings = settings.copy();
        effectSettings.bounds = crop;
        if (paintView.getDrawShape() instanceof RectShape) {
            EffectSettings.rectPreset = effectSettings;
        }
        // The picture dialog offers these values again through its "restore last" link.
        if (paintView.getDrawShape() instanceof SizedShape) {
            EffectSettings.picturePreset = settings.copy();
        }
        // The cut/copy dialog offers these values again through its "restore last" link.
        if (paintView.getDrawShape().getClass() == BaseShape.class) {
            // getClass() matches only the plain class, so subclasses of BaseShape do not set this
            // preset.
            EffectSettings.cutPreset = settings.copy();
        }
    }

    /**
     * Shows the current tool's name on the tool button, and the frame over a shape that its size
     * dialog has just made, which is drawn onto the canvas there; other tools start with no frame.
     */
    public void refreshToolState() {
        ((TextView) toolButton).setText(toolName);
        // Every tool change starts with no frame and no placed step.
        floatView.setVisibility(View.GONE);
        rectInfoButton.setVisibility(View.GONE);
        placedStep = null;
        // Only a RectShape that already has a bitmap gets a frame.
        if (!(paintView.getDrawShape() instanceof RectShape) || ((RectShape) paintView.getDrawShape()).sourceBitmap == null) {
            return;
        }
        RectShape shape = (RectShape) paintView.getDrawShape();
        float scale = paintView.getSuofang();
        // With no frame from the dialog, the frame goes round the shape: its start point in canvas
        // pixels and the bitmap's own size.
        if (effectSettings.bounds == null) {
            effectSettings.bounds = new Rect((int) (shape.startPoint.x / scale), (int) (shape.startPoint.y / scale),
                    shape.sourceBitmap.getWidth(), shape.sourceBitmap.getHeight());
        }
        Rect b = effectSettings.bounds;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
        lp.leftMargin = (int) (b.left * scale) - hScrollView.getScrollX();
        lp.topMargin = (int) (b.top * scale) - vScrollView.getScrollY();
        floatView.setLayoutParams(lp);
        // Canvas pixels times the zoom give the frame's size on screen.
        floatView.setSize(b.right * scale, b.bottom * scale);
        floatView.setTranslationX(0f);
        floatView.setTranslationY(0f);
        floatView.setScaleMode(true, null);
        floatView.setVisibility(View.VISIBLE);
        rectInfoButton.setVisibility(View.VISIBLE);
        // Draws the shape at the frame at once.
        onSelectionChanged();
    }

    /**
     * Shows the side panel's tools, or hides them while a special mode (mesh warp) has its own
     * toolbar.
     */
    public void updateToolbar(boolean normal, boolean special) {
        sidePanel.setVisibility(normal && !special ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the side panel with all its buttons, or folds it to its top row.
     */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        // The task gets whether to fold the panel.
        handler.post(new LayoutResizeTask(this, !visible));
    }

    /**
     * Starts recording the canvas as a GIF, or stops it and offers to share or save the GIF.
     */
    public void setRecording(boolean start) {
        if (start) {
            String frames = MelnonoApplication.getTempDir() + "gif/";
            new SAFFile(frames).mkdirs();
            // Scales so the longer canvas side is at most 480 before the zoom. A 1200x800 canvas
            // at zoom 2 gets 0.4 and a 960x640 GIF.
            float scale = Math.min(1f, 480f / Math.max(canvasImage.getWidth(), canvasImage.getHeight()));
            recorder = new GifEncoder(paintView, paintView, frames, (int) (canvasImage.getWidth() * zoom * scale),
                    (int) (canvasImage.getHeight() * zoom * scale), 10, 1, false, new MainCallback(this));
            // Both flags are reset before the encoder and the timers start.
            recordState.stopped = false;
            timerLock.finished = false;
            recordStartTime = System.currentTimeMillis();
            recorder.start();
            timer = new Timer();
            // Ticks every 1000 ms, starting at once.
            timer.schedule(new ElapsedTimeTask(this), 0, 1000);
            extraTimer = new Timer();
            // Runs once, 30 seconds after the start.
            extraTimer.schedule(new TimerCleanupTask(this), 30000);
            // The screen stays on while recording. On stop, WindowFlagResetTask is posted.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            return;
        }
        // Stopping when nothing is recording does nothing.
        if (recordState.stopped) {
            return;
        }
        // Each flag is set under its own lock, so a thread that reads it under that lock sees the
        // change.
        synchronized (recordState) {
            recordState.stopped = true;
        }
        synchronized (timerLock) {
            timerLock.finished = true;
        }
        recorder.stop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (extraTimer != null) {
            extraTimer.cancel();
            extraTimer = null;
        }
        recordTimeText.setText(R.string.savegif);
        handler.post(new WindowFlagResetTask(this));
        // A final local, so the release thread and the dialog keep this encoder even if a new
        // recording replaces recorder.
        final GifEncoder encoder = recorder;
        new Thread() {
            @Override
            public void run() {
                // Released on its own thread so the UI thread does not wait.
                encoder.release();
            }
        }.start();
        new ShareSaveDialog(this, getResources().getString(R.string.savegif)) {
            @Override
            public void onShare() {
                // Set before the export thread starts.
                exportData = encoder;
                new ExportThread(ActivityMain.this, false).start();
            }

            @Override
            public void onSave() {
                exportData = encoder;
                new ExportThread(ActivityMain.this, true).start();
            }

            @Override
            public void onCancel() {
                ActivityPlay.cleanExportDirectory(true);
            }
        }.show();
    }

    /**
     * Shares the exported GIF, or puts it in the gallery.
     */
    public void onExported(Uri uri, boolean save) {
        // A failed export passes null, and nothing happens.
        if (uri == null) {
            return;
        }
        if (!save) {
            Intent intent = new Intent(this, SendFilesActivity.class);
            // getPath() is used as a file path, so the Uri must be a file Uri.
            intent.putExtra("filepath", uri.getPath());
            intent.putExtra("needzip", true);
            intent.putExtra("title", getResources().getString(R.string.fenxiang));
            startActivity(intent);
            return;
        }
        try {
            File file = new File(uri.getPath());
            ContentValues values = new ContentValues();
            values.put("_display_name", file.getName());
            values.put("mime_type", "image/gif");
            Uri target = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream out = getContentResolver().openOutputStream(target);
            FileUtils.copyStream(new FileInputStream(file), out);
            out.close();
            // Asks the media scanner to index the new entry.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", target));
            Toast.makeText(this, getResources().getString(R.string.yibaocundaoxiangce), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes on after the save question: leaves the screen, or opens the new-canvas dialog.
     */
    public void proceed() {
        // The back button sets leaving, and the new-canvas button clears it before the save
        // question.
        if (leaving) {
            finish();
            return;
        }
        int[] size = SettingsLoader.loadCanvasSize();
        new NewCanvasDialog(new NewCanvasClickListener(), this, size[0], size[1]).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // While channelChecked is set, the screen closes every time it starts.
        if (MelnonoApplication.channelChecked) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, the save question comes first and proceed() finishes afterwards.
        if (paintView.modified) {
            leaving = true;
            new SaveConfirmDialog(this, this, getResources().getString(R.string.xianbaocun), lastSavedUri != null).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Recycled before super, so the canvas bitmaps go with the screen.
        paintView.recycleAll();
        super.onDestroy();
    }
}
