package com.ixnelor.android.melnono;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.LayoutTransparentBg;
import com.ixnelor.android.melnono.paint.ViewHuabi;
import com.ixnelor.android.melnono.paint.ViewPaint;
import com.ixnelor.android.melnono.tools.MyCtlHScrollView;
import com.ixnelor.android.melnono.tools.MyCtlVScrollView;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.util.Timer;

import app.draw.DrawProgressListener;
import app.draw.EffectSettings;
import app.draw.FreehandStroke;
import app.draw.PaintTool;
import app.draw.RectInfoDialog;
import app.draw.SettingsLoader;
import app.draw.ShadowDialog;
import app.melnono.editor.CanvasTouchHandler;
import app.melnono.editor.CanvasTouchListener;
import app.melnono.editor.UndoRedoButtonsUpdater;
import app.task.TaskHost;
import app.ui.FileUtils;
import app.ui.ProgressDialog;

/**
 * The drawing screen: the canvas in its two scrollers, the floating frame, the side panel of tool
 * buttons, and the handler that the tools' worker threads report to.
 */
public class ActivityMain extends Activity implements TaskHost, DrawProgressListener {

    /**
     * Receives the colour that the colour picker returns for request 3058.
     */
    public interface ColorPickCallback {
        void onColorPicked(int color);
    }

    public static final class RecordState {
        public boolean stopped;
    }

    public static final class TimerLock {
        public boolean finished;
    }

    public static final class ToolState {
        public boolean active, enabled;
    }

    public final class ShapeListenerHolder {
        public final ActivityMain main = ActivityMain.this;
    }

    public final class ShapeHolder implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            int[] size = SettingsLoader.loadCanvasSize();
            new ShapeDrawCommand(this, main, EffectSettings.getInstance(), size[0], size[1]).show();
        }
    }

    public final class ResizeHolder implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            int[] size = SettingsLoader.loadCanvasSize();
            new ResizeDialogCommand(this, main, size[0], size[1]).show();
        }
    }

    public final class PaintUpdateHolder implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new PaintUpdateThread(this).start();
        }
    }

    public final class PaintThreadHolder implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new ResetPaintThread(this).start();
        }
    }

    public final class PaintHolderP implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new DrawPreviewBitmap(this, main).show();
        }
    }

    public final class PaintHolderO implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            // What floats in the frame is placed before another tool or a filter is chosen.
            placeShape();
            new PaintHolderCommand(this, main, paintView.getDrawShape(), isLandscape).showAsDropDown(v);
        }
    }

    public final class LineColorHolder implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            colorPickCallback = new SaveLineColorListener(this);
            Intent intent = new Intent(main, com.ixnelor.android.melnono.tools.color.ActivityColorSelect.class);
            intent.putExtra("SelectedColor", paintView.getPaint().getColor());
            startActivityForResult(intent, 3058);
        }
    }

    public final class InvalidateHolder {
        public final ActivityMain main = ActivityMain.this;
    }

    public final class DrawHolderC implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new IndexedCommand(this, main, zoom, zoom).showAsDropDown(v);
        }
    }

    public final class DrawHolderB implements View.OnClickListener {
        public final ActivityMain main = ActivityMain.this;

        @Override
        public void onClick(View v) {
            new MainHolderCommand(this, main).showAsDropDown(v);
        }
    }

    public final class CropHolder implements View.OnClickListener {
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
            new CropShapeCommand(this, main, toolName, settings, canvasImage.getWidth(), canvasImage.getHeight()).show();
        }
    }

    /**
     * The mesh toolbar's OK and Cancel: the warp is kept or dropped and mesh mode ends.
     */
    public final class MeshHolder implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            paintView.commitWarp(v.getId() == R.id.meshokbutton);
            meshWarpMode = false;
            meshToolbar.setVisibility(View.GONE);
            updateToolbar(true, false);
        }
    }

    public final class CropBitmapHolder {
        public final ActivityMain main = ActivityMain.this;
    }

    public final class RectInfoAction implements View.OnClickListener {
        public final ActivityMain activity = ActivityMain.this;

        @Override
        public void onClick(View v) {
        }

        public class RectDialog extends RectInfoDialog {
            public final RectInfoAction action = RectInfoAction.this;

            public RectDialog(ActivityMain a, Rect bounds, int w, int h) {
                super(a, bounds, w, h);
            }
        }
    }

    public static int currentMode;

    public static void saveDrawing(ActivityMain main, boolean flag) {
    }

    public static void handleSaveDialog(ActivityMain main, boolean inPreview, ShadowDialog dialog, Uri target, boolean remember) {
    }

    public static void onShapeCompleted(ActivityMain main) {
    }

    public static void handleCropCompletion(ActivityMain main) {
    }

    public ViewPaint paintView;
    public Handler handler;
    public ViewHuabi floatView;
    public View zoomView, backView, toolbarView, cutPanel, meshToolbar, sidePanel, undoButton, redoButton, toolButton;
    public MyCtlHScrollView hScrollView;
    public MyCtlVScrollView vScrollView;
    public LayoutTransparentBg paintBackground;
    public TextView shapeInfoView, recordTimeText;
    public EffectSettings effectSettings;
    public Rect canvasRect = new Rect();
    public Point touchDownPoint;
    public Bitmap canvasImage;
    public String filterSource, toolName;
    public boolean inPreview, locked, forwardTouches, drawEnabled = true, meshWarpMode, isLandscape;
    public Uri lastSavedUri;
    public Object exportData, exportOption;
    public int exportType;
    public long recordStartTime;
    public RecordState recordState;
    public TimerLock timerLock;
    public Timer timer, extraTimer;
    public ColorPickCallback colorPickCallback;
    public ToolState selectTool = new ToolState(), moveTool = new ToolState();
    public int zoom = 1;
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
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandlerMessage(msg);
            }
        };

        toolButton.setOnClickListener(new PaintHolderO());
        findViewById(R.id.linesizebutton).setOnClickListener(new PaintHolderP());
        findViewById(R.id.linecolorbutton).setOnClickListener(new LineColorHolder());
        undoButton.setOnClickListener(new PaintThreadHolder());
        redoButton.setOnClickListener(new PaintUpdateHolder());
        findViewById(R.id.zoombutton).setOnClickListener(new DrawHolderC());
        findViewById(R.id.exportbutton).setOnClickListener(new DrawHolderB());
        findViewById(R.id.newbutton).setOnClickListener(new ResizeHolder());
        findViewById(R.id.startcutview).setOnClickListener(new CropHolder());
        findViewById(R.id.meshokbutton).setOnClickListener(new MeshHolder());
        findViewById(R.id.meshcancelbutton).setOnClickListener(new MeshHolder());
        floatView.setOnTouchListener(new CanvasTouchHandler(this));
        final CanvasTouchListener canvasTouch = new CanvasTouchListener(this);
        paintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The canvas keeps the whole gesture: the scrollers around it do not take it over.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // A touch beside the frame places what floats in it before a new selection starts.
                if (event.getAction() == MotionEvent.ACTION_DOWN && paintView.getDrawShape() instanceof BaseShape) {
                    placeShape();
                }
                canvasTouch.onTouch(v, event);
                return true;
            }
        });

        createCanvas();
        selectShape(new FreehandStroke(false));
        toolName = getResources().getString(R.string.quxian);
        paintView.setHuigunQiangunListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new UndoRedoButtonsUpdater(ActivityMain.this));
            }
        });
        paintView.setDrawProgressListener(this);
        new UndoRedoButtonsUpdater(this).run();
    }

    /**
     * Builds the canvas bitmaps at the saved size over the saved background, and the paints from
     * the saved line size and colour.
     */
    public void createCanvas() {
        int[] size = SettingsLoader.loadCanvasSize();
        if (paintView.mainDrawingCache != null) {
            paintView.recycleAll();
        }
        canvasImage = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        canvasImage.eraseColor(loadBackgroundColor());
        paintView.mainDrawingCache = canvasImage;
        paintView.pathDrawingCache = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        paintView.mainCanvas = new Canvas(paintView.mainDrawingCache);
        paintView.shapeCanvas = new Canvas(paintView.pathDrawingCache);
        paintView.jichu = canvasImage.copy(Bitmap.Config.ARGB_8888, false);
        paintView.yulan = paintView.pathDrawingCache.copy(Bitmap.Config.ARGB_8888, false);
        paintView.huicao.clear();
        paintView.qiancao.clear();
        paintView.opaquePaint = createPaint();
        paintView.transparentPaint = createPaint();
        paintView.transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paintView.paint = paintView.opaquePaint;
        paintView.setStrokeSize(SettingsLoader.loadLineSize());
        paintBackground.setGeziBg(true);
        setZoom(zoom);
    }

    public static Paint createPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * The background file holds a colour; without one the canvas starts white.
     */
    public static int loadBackgroundColor() {
        try {
            return Color.parseColor(FileUtils.readFirstLine(SettingsLoader.loadBackgroundFile()));
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    public void onHandlerMessage(Message msg) {
        switch (msg.arg1) {
            case 201:
                showLoading(true);
                break;
            case 210:
                showLoading(false);
                new UndoRedoButtonsUpdater(this).run();
                paintView.invalidate();
                break;
        }
    }

    @Override
    public void sendProgress(int code) {
        Message msg = new Message();
        msg.arg1 = code;
        handler.sendMessage(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3058 && resultCode == RESULT_OK && data != null && colorPickCallback != null) {
            colorPickCallback.onColorPicked(data.getIntExtra("SelectedColor", Color.BLACK));
        }
    }

    /**
     * Makes the tool current, with the saved line colour and the tool's name on the info line.
     */
    public void selectShape(PaintTool tool) {
        paintView.setShape(tool);
        refreshLineColor();
        shapeInfoView.setText(toolName);
    }

    public void refreshLineColor() {
        int color = Color.BLACK;
        try {
            color = Color.parseColor(FileUtils.readFirstLine(new SAFFile(SettingsLoader.folder + "linecolor.opt")));
        } catch (Exception e) {
        }
        paintView.setPaintColor(color);
    }

    public void applyLineSize() {
        paintView.setStrokeSize(SettingsLoader.loadLineSize());
    }

    public void setRoundMode(boolean on) {
    }

    /**
     * Shows the canvas at the given multiple of its size.
     */
    public void setZoom(int zoom) {
        this.zoom = zoom;
        paintView.suofang = zoom;
        if (paintView.drawShape != null) {
            paintView.drawShape.setSize(zoom);
        }
        android.view.ViewGroup.LayoutParams lp = paintView.getLayoutParams();
        lp.width = canvasImage.getWidth() * zoom;
        lp.height = canvasImage.getHeight() * zoom;
        paintView.setLayoutParams(lp);
        android.view.ViewGroup.LayoutParams bg = paintBackground.getLayoutParams();
        bg.width = lp.width;
        bg.height = lp.height;
        paintBackground.setLayoutParams(bg);
        paintView.invalidate();
    }

    public void showZoomPreview(Bitmap bitmap) {
    }

    public boolean resizeCanvas(int w, int h) {
        return false;
    }

    public void refreshSizeUi() {
        createCanvas();
    }

    public void applyBackground() {
    }

    /**
     * After an effect render: a cut, copied or placed element floats in the frame at its place on
     * the canvas, where the frame moves and resizes it until it is placed.
     */
    public void refreshCanvas() {
        if (paintView.getDrawShape() instanceof BaseShape && ((BaseShape) paintView.getDrawShape()).sourceBitmap != null) {
            BaseShape shape = (BaseShape) paintView.getDrawShape();
            PointF origin = shape.computeDrawOrigin();
            showCutFrame(origin.x - hScrollView.getScrollX(), origin.y - vScrollView.getScrollY(), shape.scaledWidth(), shape.scaledHeight());
            floatView.setImageBitmap(shape.sourceBitmap);
        }
        paintView.invalidate();
    }

    /**
     * Draws the element floating in the frame into the canvas where the frame is, as one undo
     * step, and leaves the frame.
     */
    public void placeShape() {
        if (floatView.getVisibility() == View.VISIBLE && paintView.getDrawShape() instanceof BaseShape
                && ((BaseShape) paintView.getDrawShape()).sourceBitmap != null) {
            paintView.onTouchDown(effectSettings, floatView.getRealX() + hScrollView.getScrollX(), floatView.getRealY() + vScrollView.getScrollY(),
                    floatView.getFloatWidth(), floatView.getFloatHeight());
            paintView.getDrawShape().recycle();
        }
        resetCropState();
    }

    public void updateControls() {
    }

    public boolean canResize(float w, float h) {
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
        effectSettings = EffectSettings.getInstance();
        effectSettings.bounds = new Rect((int) ((x + hScrollView.getScrollX()) / s), (int) ((y + vScrollView.getScrollY()) / s), (int) (w / s), (int) (h / s));
    }

    public void setCropRect(int x, int y, float w, float h) {
    }

    /**
     * Leaves cut/copy: the cut panel and the frame go away.
     */
    public void resetCropState() {
        cutPanel.setVisibility(View.GONE);
        floatView.setVisibility(View.GONE);
        floatView.setImageBitmap(null);
        floatView.setScaleMode(false, null);
    }

    /**
     * Places a floating element and drops the current selection's frame.
     */
    public void resetSelection() {
        placeShape();
    }

    public void onSelectionChanged() {
    }

    public void applyRectSettings(EffectSettings settings, Rect crop) {
        // The cut/copy dialog offers these values again through its "restore last" link.
        if (paintView.getDrawShape().getClass() == BaseShape.class) {
            EffectSettings.presetOne = settings.copy();
        }
    }

    public void refreshToolState() {
    }

    /**
     * Shows the side panel's tools, or hides them while a special mode (mesh warp) has its own
     * toolbar.
     */
    public void updateToolbar(boolean normal, boolean special) {
        sidePanel.setVisibility(normal && !special ? View.VISIBLE : View.GONE);
    }

    public void setMenuVisible(boolean visible) {
    }

    public void showToolPanel(boolean show) {
    }

    public void showLoading(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    public void proceed() {
    }

    @Override
    public void onDestroy() {
        paintView.recycleAll();
        super.onDestroy();
    }
}
