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
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.android.melnono.paint.LayoutTransparentBg;
import com.ixnelor.android.melnono.paint.ShaderType;
import com.ixnelor.android.melnono.paint.ViewHuabi;
import com.ixnelor.android.melnono.paint.ViewPaint;
import com.ixnelor.android.melnono.tools.MyCtlHScrollView;
import com.ixnelor.android.melnono.tools.MyCtlVScrollView;
import com.ixnelor.android.melnono.tools.file.SAFFile;

import java.util.Arrays;
import java.util.Timer;

import app.draw.DrawProgressListener;
import app.draw.EffectSettings;
import app.draw.FreehandStroke;
import app.draw.MagicSelectTool;
import app.draw.PaintTool;
import app.draw.RectInfoDialog;
import app.draw.SettingsLoader;
import app.draw.ShadowDialog;
import app.melnono.editor.CanvasTouchHandler;
import app.melnono.editor.CanvasTouchListener;
import app.melnono.editor.LayoutResizeTask;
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
            new CropShapeCommand(this, main, toolName, EffectSettings.getInstance(), canvasImage.getWidth(), canvasImage.getHeight()).show();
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
    public boolean menuVisible;
    public static final int REQUEST_BRUSH = 3059;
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
        undoButton.setOnClickListener(new PaintThreadHolder());
        redoButton.setOnClickListener(new PaintUpdateHolder());
        findViewById(R.id.zoombutton).setOnClickListener(new DrawHolderC());
        findViewById(R.id.exportbutton).setOnClickListener(new DrawHolderB());
        findViewById(R.id.newbutton).setOnClickListener(new ResizeHolder());
        findViewById(R.id.startcutview).setOnClickListener(new CropHolder());
        floatView.setOnTouchListener(new CanvasTouchHandler(this));
        final CanvasTouchListener canvasTouch = new CanvasTouchListener(this);
        paintView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The canvas keeps the whole gesture: the scrollers around it do not take it over.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                canvasTouch.onTouch(v, event);
                return true;
            }
        });

        createCanvas();
        selectCurve(false);
        sidePanel.post(new LayoutResizeTask(this, true));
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
        loadBrushOptions();
        paintBackground.setGeziBg(true);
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
        for (Paint p : new Paint[]{paintView.opaquePaint, paintView.transparentPaint}) {
            p.setStrokeCap(rounded[0] ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
            p.setStrokeJoin(rounded[0] ? Paint.Join.ROUND : Paint.Join.MITER);
            p.setAntiAlias(rounded[1]);
            if (shadow[0] == 1) {
                p.setShadowLayer(shadow[4], shadow[2], shadow[3], shadow[1]);
            } else {
                p.clearShadowLayer();
            }
            ViewPaint.applyMaskFilter(p, blur[1], blur[0] == 1 ? blur[2] : 0);
        }
        paintView.quduangou = shader[0] == 1;
        paintView.shaderType = ShaderType.getType(shader[1]);
        paintView.shaderColors = Arrays.copyOfRange(shader, 2, shader.length);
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
        } else if (requestCode == REQUEST_BRUSH && resultCode == RESULT_OK) {
            loadBrushOptions();
            selectShape(paintView.getDrawShape());
        }
    }

    /**
     * Makes the tool current, with the saved line colour and the tool's name on the tool button;
     * a line width preview still showing is put away.
     */
    public void selectShape(PaintTool tool) {
        paintView.setShape(tool);
        refreshLineColor();
        ((TextView) toolButton).setText(toolName);
        zoomView.setVisibility(View.GONE);
    }

    /**
     * The two curve items of the tools popup: a freehand stroke, open or closed.
     */
    public void selectCurve(boolean closed) {
        toolName = getResources().getString(closed ? R.string.fengbiquxian : R.string.quxian);
        toolButton.setBackgroundResource(R.drawable.quxian);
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
        ((ImageView) zoomView).setImageBitmap(bitmap);
    }

    public boolean resizeCanvas(int w, int h) {
        return false;
    }

    public void refreshSizeUi() {
        createCanvas();
    }

    public void applyBackground() {
    }

    public void refreshCanvas() {
        paintView.invalidate();
    }

    public void updateControls() {
    }

    public boolean canResize(float w, float h) {
        return w > 0 && h > 0;
    }

    public void showCutFrame(float x, float y, float w, float h) {
    }

    public void setCropRect(int x, int y, float w, float h) {
    }

    public void resetCropState() {
    }

    public void resetSelection() {
    }

    public void onSelectionChanged() {
    }

    public void applyRectSettings(EffectSettings settings, Rect crop) {
    }

    public void refreshToolState() {
    }

    public void updateToolbar(boolean normal, boolean special) {
    }

    /**
     * Opens the side panel with all its buttons, or folds it to its top row.
     */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        handler.post(new LayoutResizeTask(this, !visible));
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
