/*
 * A drawing canvas view that keeps a main bitmap and a path bitmap, each paired with a Canvas, and
 * forwards touch input, divided by suofang, to the current PaintTool. Finished steps go through
 * addHistory into the undo list huicao, newest at index 0; a new step clears the redo list
 * qiancao, and the list keeps about 20 enabled entries. undo rebuilds the bitmaps by replaying
 * history from the newest remaining enabled step. Effects first show melnonoPreview in place of
 * the canvas; applying writes the result into the caches and records a step, cancelling only
 * recycles the preview. onDraw shows the preview, a bitmap from the tool, or one of the two
 * caches, stretched to the view.
 */
package com.ixnelor.android.melnono.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.draw.AlphaFilter;
import app.draw.PaintTool;
import app.draw.EffectSettings;
import app.draw.DrawOtherListener;
import app.draw.DrawProgressListener;
import app.draw.FreehandStroke;
import app.draw.BitmapProcessThread;
import app.draw.InvalidateRunnable;
import app.draw.FillShape;
import app.draw.HueSaturationFilter;
import app.draw.MeshWarpFilter;
import app.draw.EyedropperTool;
import app.draw.BitmapShape;

import app.ui.ProgressDialog;

/** 画布视图 — 负责触摸事件分发、绘图缓存管理、撤销重做，以及特效应用 */
public class ViewPaint extends View {

    /** 当前激活画笔 */
    public Paint paint;
    /** 实心笔（不透明） */
    public Paint opaquePaint;
    /** 透明笔 */
    public Paint transparentPaint;
    /**
     * Tools draw into this bitmap and undo replays steps into it. Its pixels are view coordinates
     * divided by suofang.
     */
    public Bitmap mainDrawingCache;  // 主可见图层
    public Bitmap pathDrawingCache;  // 路径图层
    /**
     * Touch coordinates are divided by this to reach bitmap pixels; with suofang 2, view x 300
     * maps to bitmap x 150. setShape also passes it to each new tool.
     */
    public float suofang = 1;       // 缩放比例
    /**
     * When true, onDraw shows pathDrawingCache in place of mainDrawingCache.
     */
    public boolean buchongYulan = false; // 是否显示路径图层而非主图层
    public PaintTool drawShape;     // 当前绘图工具
    public PaintTool previousShape; // 上一次工具
    public View.OnClickListener huigunQiangunListener; // 撤销重做监听
    public DrawProgressListener drawProgressListener;
    public boolean modified = false; // 记录或撤销操作时置为 true
    /**
     * While non-null, onDraw draws only this bitmap, stretched over the view. The effect methods
     * below do nothing unless it is set.
     */
    public Bitmap melnonoPreview; // 效果预览图
    /** 传给工具着色设置的开关 */
    public boolean quduangou;
    /** 着色方案 */
    public ShaderType shaderType = ShaderType.wu;
    /** 着色器颜色数组 */
    public int[] shaderColors = new int[]{Color.WHITE};
    /** 存放撤销操作 */
    public ArrayList<PaintTool> huicao = new ArrayList<PaintTool>();
    /** 存放重做操作 */
    public ArrayList<PaintTool> qiancao = new ArrayList<PaintTool>();
    /** 预存点集合，坐标相对于预览图 */
    public ArrayList<Point> jiesuoImages = new ArrayList<Point>();
    /** 初始底图 */
    public Bitmap jichu;
    /** 与 jichu 一起构成初始状态的图层 */
    public Bitmap yulan;

    public Canvas mainCanvas;   // 绘制用画布
    public Canvas shapeCanvas;  // 第二个绘制画布

    public ViewPaint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPaint(Context context) {
        super(context);
    }

    // 按模式为画笔设置模糊遮罩
    public static void applyMaskFilter(final Paint paint, int moshi, int size) {
        // A size of 0 clears the filter. Modes 1 to 4 choose NORMAL, OUTER, INNER or SOLID blur.
        // Any other mode leaves filter null, so the paint also ends up with no mask.
        if (size != 0) { // 半径为0则取消模糊
            BlurMaskFilter filter = null;
            if (moshi == 1) { // 模糊效果
                filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
            }
            else if (moshi == 2) { // 外发光
                filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.OUTER);
            }
            else if (moshi == 3) { // 内发光
                filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.INNER);
            }
            else if (moshi == 4) { // 实心
                filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.SOLID);
            }
            else { // 取消模糊
                paint.setMaskFilter(null);
            }
            // 设置模糊掩码
            paint.setMaskFilter(filter);
        }
        else {
            paint.setMaskFilter(null);
        }
    }

    public PaintTool getDrawShape() {
        return this.drawShape;
    }

    public void setDrawProgressListener(DrawProgressListener listener) {
        this.drawProgressListener = listener;
    }

    public void setHuigunQiangunListener(View.OnClickListener listener) {
        this.huigunQiangunListener = listener;
    }

    public void setDrawOtherListener(DrawOtherListener listener) {

    }

    public Bitmap getPathDrawingCache() {
        return pathDrawingCache;
    }

    public Bitmap getMainDrawingCache() {
        return mainDrawingCache;
    }

    public float getSuofang() {
        return suofang;
    }

    /**
     * 设置画笔粗细
     */
    public void setStrokeSize(float f) {
        opaquePaint.setStrokeWidth(f);
        transparentPaint.setStrokeWidth(f);
    }

    public Paint getPaint() {
        return paint;
    }

    public ShaderType getShaderType() {
        return shaderType;
    }

    public int[] getShaderColors() {
        return shaderColors;
    }

    public void setPaintColor(int yanse) {
        opaquePaint.setColor(yanse);
        transparentPaint.setColor(yanse);
        // The shift and mask take the top byte even for negative colors. For 0x80FF0000 the result
        // is 0x80, which selects opaquePaint; only an alpha of exactly 0 selects transparentPaint.
        int alpha = yanse >> 24 & 0xFF; // 取 Alpha 值
        if (alpha == 0) {
            paint = transparentPaint;
        }
        else {
            paint = opaquePaint;
        }
        // drawShape must already be set, because the current tool is reconfigured with whichever
        // paint was chosen.
        drawShape.configurePaint(paint, drawProgressListener);
        invalidate();
    }

    /**
     * 设置当前工具；原工具不是 EyedropperTool 时记为上一次工具
     */
    public void setShape(PaintTool shape) {
        // An EyedropperTool is never remembered as the previous tool, so switching away from it keeps
        // the earlier one.
        if (!(this.drawShape instanceof EyedropperTool)) {
            this.previousShape = this.drawShape;
        }
        this.drawShape = shape;
        // Each new tool gets the current scale, shader settings and paint before it is used.
        this.drawShape.setSize(suofang);
        this.drawShape.setShader(quduangou, shaderType, shaderColors);
        shape.configurePaint(paint, drawProgressListener);
    }

    /**
     * With xianya true the removed step is thrown away and is not pushed onto the redo list.
     */
    public final void undo(boolean xianya) {
        if (!huicao.isEmpty()) {
            modified = true;
            // 移除对应动作
            PaintTool e = huicao.remove(0);
            if (!xianya) {
                // The redo list also keeps its newest entry at index 0.
                qiancao.add(0, e);
            }
            try {
                ArrayList<PaintTool> replay = new ArrayList<PaintTool>();
                boolean contained = false;
                // Walks from newest to oldest and prepends each step, so replay ends oldest-first.
                // The walk stops at the first enabled step, which serves as the replay base.
                for (PaintTool d : huicao) {
                    replay.add(0, d);
                    if (d.isEnabled()) {
                        contained = true;
                        break;
                    }
                }
                // If no enabled step remains, replay starts from a BitmapShape built from the
                // initial jichu and yulan images. For a list [A disabled, B enabled, C], replay is
                // [B, A]. If A and B are both disabled, replay is [base, B, A].
                if (!contained) {
                    replay.add(0, new BitmapShape(jichu, yulan));
                }
                for (PaintTool d : replay) {
                    // Each step is redrawn in oldest-first order through onTouchUp onto both
                    // caches and both canvases.
                    d.onTouchUp(mainDrawingCache, pathDrawingCache, mainCanvas, shapeCanvas);
                }
                post(new InvalidateRunnable(this));
            }
            catch (Exception ep) {
                ep.printStackTrace();
            }
        }
        // The listener runs even when there was nothing to undo, so it must be set before undo is
        // called.
        post(new Runnable() {
            @Override
            public void run() {
                huigunQiangunListener.onClick(null);
            }
        });
    }

    /**
     * 把操作存入撤销栈
     */
    public final void addHistory(final PaintTool d) {
        // A BitmapShape that directly follows another BitmapShape is dropped. The redo list is not
        // cleared in that case, and the listener is not called.
        if (!huicao.isEmpty()) {
            if (huicao.get(0) instanceof BitmapShape
                    && d instanceof BitmapShape) {
                return;
            }
        }
        try {
            modified = true;
            // The tool is handed the current caches before it is copied into history.
            d.applyBitmaps(mainDrawingCache, pathDrawingCache);
            // Each redo entry gets begin() before the list is cleared, so a new step always ends
            // the redo chain.
            for (PaintTool e : this.qiancao) {
                e.begin();
            }
            this.qiancao.clear();
            // History holds a fresh instance of the tool's class, created with its no-argument
            // constructor and filled by attach(d). If that throws, the step is not recorded, but
            // the listener below is still called.
            PaintTool temp = (d.getClass()).newInstance();
            temp.attach(d);
            this.huicao.add(0, temp);
            // The trim walks from newest to oldest and counts enabled entries. From the 21st
            // enabled entry on, every older entry gets begin() and is dropped. With 22 enabled
            // entries, the two oldest go. Disabled entries newer than the cut are kept, so the
            // list can hold more than 20 items, and its oldest kept enabled entry remains a base
            // for undo.
            if (this.huicao.size() > 20) {
                ArrayList<PaintTool> needdels = new ArrayList<PaintTool>();
                int count = 0;
                Iterator<PaintTool> keys = this.huicao.iterator();
                while (keys.hasNext()) {
                    PaintTool ed = keys.next();
                    if (ed.isEnabled()) {
                        count++;
                    }
                    if (count > 20) {
                        ed.begin();
                        continue;
                    }
                    needdels.add(ed); // 保留
                }
                this.huicao.clear();
                this.huicao.addAll(needdels);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        huigunQiangunListener.onClick(null);
    }

    // 当前工具为 BaseShape 时把它画到两个画布上
    public final void drawBaseShape() {
        // Only BaseShape tools clear a rectangle on both canvases; for any other tool this does
        // nothing.
        if (getDrawShape() instanceof BaseShape) {
            ((BaseShape) getDrawShape()).drawClearRect(mainCanvas, shapeCanvas);
        }
    }

    /**
     * With no preview this does nothing and shows no dialog. With apply false, the preview is
     * recycled and dropped and no step is recorded.
     */
    public final void applyEffectAsync(boolean apply, final int tolerance, final int range, final int[] colors, final int fill) {
        if (melnonoPreview != null) {
            if (apply) {
                final ProgressDialog dlg = new ProgressDialog(getContext());
                dlg.show();
                // Processing runs off the UI thread behind the dialog. Dropping the preview,
                // recording the step, closing the dialog and redrawing are posted back to the
                // view, so onDraw and undo never meet them half done.
                new Thread() {
                    public void run() {
                        // The fill runs on the worker thread and writes straight into
                        // mainDrawingCache.
                        FillShape.fillBitmap(mainDrawingCache, tolerance, range, colors, fill);
                        post(new Runnable() {
                            public void run() {
                                if (!melnonoPreview.isRecycled()) {
                                    melnonoPreview.recycle();
                                }
                                melnonoPreview = null;
                                addHistory(new FillShape());
                                dlg.cancel();
                                invalidate();
                            }
                        });
                    }
                }.start();
            }
            else {
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
                invalidate();
            }
        }
    }

    /**
     * With apply true, BitmapProcessThread receives this view, the index and the dialog, and does
     * the remaining work.
     */
    public final void applyEffectIndexed(int index, boolean apply) {
        if (melnonoPreview != null) {
            if (apply) {
                final ProgressDialog dlg = new ProgressDialog(getContext());
                dlg.show();
                new BitmapProcessThread(this, index, dlg).start();
            }
            else {
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
                invalidate();
            }
        }
    }

    /**
     * Coordinates are divided by suofang before they reach the tool. Only BaseShape tools are
     * handled here, and a true result records a step. Any other tool gets true back with nothing
     * done.
     */
    public final boolean onTouchDown(final EffectSettings sets, float x1, float y1, float x2,
                                float y2) {
        if (drawShape instanceof BaseShape) {
            boolean ret = drawShape.onTouchDown(mainDrawingCache, x1 / suofang, y1 / suofang, x2 / suofang, y2 / suofang, mainCanvas);
            if (ret) {
                addHistory(this.drawShape);
                invalidate();
            }
            return ret;
        }
        return true;
    }

    public final void commitWarp(boolean apply) {
        if (melnonoPreview != null) {
            final Bitmap tp = this.mainDrawingCache;
            if (apply) {
                // When a control point was selected, the mesh is reset to a copy of the original
                // coordinates divided by scale, to get back to bitmap units. With scale 2, a
                // coordinate of 400 becomes 200. The mesh is then warped into mainDrawingCache at
                // offset 0,0.
                if (MeshWarpFilter.selectedPoint != null) {
                    MeshWarpFilter.meshCoords = Arrays.copyOf(MeshWarpFilter.originalCoords, MeshWarpFilter.originalCoords.length);
                    for (int i = 0; i < MeshWarpFilter.meshCoords.length; i++) {
                        float[] fArr = MeshWarpFilter.meshCoords;
                        int index = i;
                        fArr[index] /= MeshWarpFilter.scale;
                    }
                    MeshWarpFilter.controlPoints.clear();
                    MeshWarpFilter.warpBitmap(tp, 0.0F, 0.0F);
                }
                // On apply, the mesh is released and a step is recorded even if no point was
                // selected and no warp took place.
                MeshWarpFilter.releaseMesh();
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
                addHistory(new MeshWarpFilter());
            }
            else {
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
            }
            invalidate();
        }
    }

    public final void applyPointsAsync(final boolean apply, final int x, final int y, final int offset, final int tolerance) {
        if (melnonoPreview != null) {
            if (apply) {
                final ProgressDialog dlg = new ProgressDialog(getContext());
                dlg.show();
                new Thread() {
                    public void run() {
                        // bili is the ratio from preview to cache. With a cache 2000 wide and a
                        // preview 500 wide, it is 4, so the stored point (10, 20) becomes (40,
                        // 80).
                        float bili = (float) mainDrawingCache.getWidth() / melnonoPreview.getWidth();
                        ArrayList<Point> list = new ArrayList<Point>();
                        for (Point p : jiesuoImages) {
                            list.add(new Point((int) (p.x * bili), (int) (p.y * bili)));
                        }
                        // The tolerance is scaled by the same ratio using integer math: 3 becomes
                        // 12 in the example above. When the cache is narrower, 1 * 400 / 1000
                        // truncates to 0 and is raised to 1, so a nonzero tolerance never
                        // disappears.
                        int size2 = tolerance * mainDrawingCache.getWidth() / melnonoPreview.getWidth();
                        if (size2 == 0 && tolerance != 0) {
                            size2 = 1;
                        }
                        // The start point comes from view coordinates divided by suofang. The fill
                        // uses the color of the current paint.
                        DrawShapeYouqitong.floodFillBitmap(mainDrawingCache, list, (int) (x / suofang), (int) (y / suofang), offset, size2, paint.getColor());
                        // The points, the preview and the history belong to the UI thread.
                        post(new Runnable() {
                            public void run() {
                                jiesuoImages.clear();
                                if (!melnonoPreview.isRecycled()) {
                                    melnonoPreview.recycle();
                                }
                                melnonoPreview = null;
                                DrawShapeYouqitong d = new DrawShapeYouqitong();
                                addHistory(d);
                                dlg.cancel();
                                invalidate();
                            }
                        });
                    }
                }.start();
            }
            else {
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
                invalidate();
            }
        }
    }

    /**
     * Runs on the UI thread. Both caches get the same alpha so they stay in step, and only then is
     * the preview dropped and the step recorded.
     */
    public final void applyAlphaStep(int alpha, boolean complete) {
        if (melnonoPreview != null) {
            if (complete) {
                AlphaFilter.applyAlpha(mainDrawingCache, alpha);
                AlphaFilter.applyAlpha(pathDrawingCache, alpha);
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
                addHistory(new AlphaFilter());
            }
            else {
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
            }
            invalidate();
        }
    }

    /**
     * Works the same way as applyAlphaStep: both caches are adjusted together, then the step is
     * recorded. complete false only drops the preview.
     */
    public final void applyHueSaturationStep(float hue, float saturation, float lightness, boolean complete) {
        if (melnonoPreview != null) {
            if (complete) {
                HueSaturationFilter.adjustHsl(mainDrawingCache, hue, saturation, lightness);
                HueSaturationFilter.adjustHsl(pathDrawingCache, hue, saturation, lightness);
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
                addHistory(new HueSaturationFilter());
            }
            else {
                if (!melnonoPreview.isRecycled()) {
                    melnonoPreview.recycle();
                }
                melnonoPreview = null;
            }
            invalidate();
        }
    }

    /**
     * Releases the mesh, the preview, both caches and the two initial images. Tools then get
     * recycle(), and every history entry and tool gets begin(). Drawing or undoing after this
     * would touch recycled bitmaps.
     */
    public final void recycleAll() {
        MeshWarpFilter.releaseMesh();
        if (melnonoPreview != null && !melnonoPreview.isRecycled()) {
            melnonoPreview.recycle();
        }
        if (mainDrawingCache != null && !mainDrawingCache.isRecycled()) {
            mainDrawingCache.recycle();
        }
        if (pathDrawingCache != null && !pathDrawingCache.isRecycled()) {
            pathDrawingCache.recycle();
        }
        if (jichu != null && !jichu.isRecycled()) {
            jichu.recycle();
        }
        if (yulan != null && !yulan.isRecycled()) {
            yulan.recycle();
        }
        if (drawShape != null) {
            drawShape.recycle();
        }
        if (previousShape != null) {
            previousShape.recycle();
        }
        for (PaintTool d : huicao) {
            d.begin();
        }
        for (PaintTool d : qiancao) {
            d.begin();
        }
        if (drawShape != null) {
            drawShape.begin();
        }
        if (previousShape != null) {
            previousShape.begin();
        }
    }

    /**
     * Coordinates are converted to bitmap units first. BaseShape tools get only mainCanvas and
     * record their steps in onTouchDown instead.
     */
    public final void dispatchTouch(int action, float x1, float y1) {
        x1 /= suofang;
        y1 /= suofang;
        if (drawShape instanceof BaseShape) {
            drawShape.drawStroke(mainDrawingCache, pathDrawingCache, this, action, x1, y1, mainCanvas);
        }
        else {
            if (action == 1) {
                drawShape.drawStroke(mainDrawingCache, pathDrawingCache, this, action, x1, y1, mainCanvas, shapeCanvas);
                // A step is recorded only for action 1, and only when the tool's class is exactly
                // FreehandStroke. Subclasses fail the name comparison.
                if (drawShape.getClass().getName().equals(FreehandStroke.class.getName())) {
                    addHistory(this.drawShape);
                }
            }
            else {
                drawShape.drawStroke(mainDrawingCache, pathDrawingCache, this, action, x1, y1, mainCanvas, shapeCanvas);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw priority: the effect preview comes first, then the tool's own output, then the path
        // cache or the main cache.
        if (melnonoPreview != null) {
            canvas.drawBitmap(melnonoPreview, new Rect(0, 0, melnonoPreview.getWidth(), melnonoPreview.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
            return;
        }
        // drawShape must be set before the first draw.
        if (!drawShape.isActive()) {
            if (buchongYulan) {
                canvas.drawBitmap(pathDrawingCache, new Rect(0, 0, pathDrawingCache.getWidth(), pathDrawingCache.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
            }
            else if (mainDrawingCache != null) {
                canvas.drawBitmap(mainDrawingCache, new Rect(0, 0, mainDrawingCache.getWidth(), mainDrawingCache.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
            }
            // An inactive tool draws over the cache, and any bitmap it returns is ignored.
            this.drawShape.drawOn(mainDrawingCache, canvas);
        }
        else {
            Bitmap bt = drawShape.drawOn(mainDrawingCache, canvas);
            if (bt != null) {
                canvas.drawBitmap(bt, new Rect(0, 0, bt.getWidth(), bt.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
                // The returned bitmap is recycled right after it is drawn, so the tool must supply
                // a new bitmap for each frame.
                bt.recycle();
            }
            else {
                if (buchongYulan) {
                    canvas.drawBitmap(pathDrawingCache, new Rect(0, 0, pathDrawingCache.getWidth(), pathDrawingCache.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
                }
                else if (mainDrawingCache != null) {
                    canvas.drawBitmap(mainDrawingCache, new Rect(0, 0, mainDrawingCache.getWidth(), mainDrawingCache.getHeight()), new Rect(0, 0, getWidth(), getHeight()), null);
                }
            }
        }
    }

}
