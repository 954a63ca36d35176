/*
 * Routes touches on the drawing canvas either to a mesh warp mode or to the current drawing shape.
 * In mesh warp mode, a press computes a weight for each grid point from its distance to the
 * finger. Each move renders a warped copy of the source bitmap as the view's preview, and a lift
 * commits the moved grid as the new starting grid. Otherwise the event goes to the paint view's
 * dispatchTouch, and the shape type decides what follows: moving a back view for a closed or
 * filled freehand stroke, opening a size dialog or cut panel after a rectangle drag, or showing a
 * color ring for the eyedropper and bucket. The press position stored on the activity lets the
 * lift tell a drag from a tap.
 */
package app.melnono.editor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;
import com.ixnelor.android.melnono.paint.ViewPaint;

import app.draw.EffectSettings;
import app.draw.FreehandStroke;
import app.draw.MeshWarpFilter;
import app.draw.RectSizeDialog;
import app.draw.RectShape;
import app.draw.EyedropperTool;
import app.draw.FilledRectShape;

import java.util.ArrayList;
import java.util.Arrays;

public final class CanvasTouchListener implements View.OnTouchListener {

    public final ActivityMain activity;

    public CanvasTouchListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Mesh warp mode takes over all touches and skips normal drawing; its state lives in
        // static fields of MeshWarpFilter shared by the press, move and lift branches.
        if (activity.meshWarpMode) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ViewPaint vp = activity.paintView;
                float x = event.getX();
                float y = event.getY();
                float suofang = vp.suofang;
                // A new press clears the last tracked position and the moved flag, so a tap
                // without a move commits nothing on lift.
                MeshWarpFilter.lastX = 0.0f;
                MeshWarpFilter.lastY = 0.0f;
                MeshWarpFilter.moved = false;
                // Converts the touch into grid space by dividing by the view zoom suofang and
                // multiplying by MeshWarpFilter.scale; for x = 300, suofang = 2 and scale = 1 the
                // offset is 150.
                MeshWarpFilter.offsetX = (MeshWarpFilter.scale * x) / suofang;
                MeshWarpFilter.offsetY = (MeshWarpFilter.scale * y) / suofang;
                // meshCoords starts as a copy of the committed grid, so moves edit the copy while
                // originalCoords stays the reference for every frame of this drag.
                MeshWarpFilter.meshCoords = Arrays.copyOf(MeshWarpFilter.originalCoords, MeshWarpFilter.originalCoords.length);
                MeshWarpFilter.controlPoints = new ArrayList<Float>();
                // 按与触点的距离计算每个网格点的影响权重
                for (int j = 0; j < MeshWarpFilter.pointCount * 2; j += 2) {
                    float deltax = Math.abs(MeshWarpFilter.offsetX - MeshWarpFilter.originalCoords[j + 0]);
                    float deltay = Math.abs(MeshWarpFilter.offsetY - MeshWarpFilter.originalCoords[j + 1]);
                    float len = (float) Math.sqrt(deltay * deltay + deltax * deltax);
                    // Weight is 4 over the distance, capped at 0.4 and zeroed below 0.01: distance
                    // 5 gives 0.8, capped to 0.4; distance 20 gives 0.2; distance 500 gives 0.008,
                    // set to 0. A touch exactly on a point divides by zero, giving infinity, which
                    // the cap turns into 0.4.
                    float f = 4f / len;
                    if (f >= 0.4f) {
                        f = 0.4f;
                    }
                    if (f < 0.01) {
                        f = 0;
                    }
                    MeshWarpFilter.controlPoints.add(f);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                Bitmap copy = null;
                ViewPaint vp = activity.paintView;
                float x = event.getX();
                float y = event.getY();
                float suofang = vp.suofang;
                int meshSize = MeshWarpFilter.pointCount;
                // Tracking and warping run under the MeshWarpFilter class lock; a null from
                // trackTouch means no redraw for this event, and the current preview stays.
                synchronized (MeshWarpFilter.class) {
                    float[] num = MeshWarpFilter.trackTouch(x, y, suofang, false);
                    if (num != null) {
                        copy = MeshWarpFilter.sourceBitmap.copy(MeshWarpFilter.sourceBitmap.getConfig(), true);
                        MeshWarpFilter.warpBitmap(copy, num[0], num[1]);
                        MeshWarpFilter.moved = true;
                        MeshWarpFilter.drawMeshGrid(copy);
                    }
                }
                if (copy != null) {
                    // The old preview is recycled before the new copy replaces it, freeing its
                    // pixels; the isRecycled check avoids recycling it twice.
                    if (vp.melnonoPreview != null && !vp.melnonoPreview.isRecycled()) {
                        vp.melnonoPreview.recycle();
                    }
                    vp.melnonoPreview = copy;
                    vp.invalidate();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                Bitmap bitmap = null;
                ViewPaint vp = activity.paintView;
                float x = event.getX();
                float y = event.getY();
                float suofang = vp.suofang;
                // Only a press followed by at least one redrawn move is committed; trackTouch is
                // called with true here, and its result is kept in selectedPoint for the final
                // warp.
                if (MeshWarpFilter.moved) {
                    MeshWarpFilter.selectedPoint = MeshWarpFilter.trackTouch(x, y, suofang, true);
                    bitmap = MeshWarpFilter.sourceBitmap.copy(MeshWarpFilter.sourceBitmap.getConfig(), true);
                    MeshWarpFilter.warpBitmap(bitmap, MeshWarpFilter.selectedPoint[0], MeshWarpFilter.selectedPoint[1]);
                    MeshWarpFilter.drawMeshGrid(bitmap);

                    //原图片的网格点坐标重置为移动后的坐标
                    MeshWarpFilter.originalCoords = Arrays.copyOf(MeshWarpFilter.meshCoords, MeshWarpFilter.meshCoords.length);
                }

                if (bitmap != null) {
                    if (vp.melnonoPreview != null && !vp.melnonoPreview.isRecycled()) {
                        vp.melnonoPreview.recycle();
                    }
                    vp.melnonoPreview = bitmap;
                    vp.invalidate();
                }
            }

            // Returns false in this mode too, so the listener never marks the event consumed.
            return false;
        }
        // Touches are ignored entirely while drawing is disabled.
        if (!activity.drawEnabled) {
            return false;
        }
        // Records the press in view pixels, truncated to int, so the lift can be compared with it
        // below.
        if (activity.paintView.getDrawShape() instanceof BaseShape && event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.touchDownPoint = new Point((int) event.getX(), (int) event.getY());
        }

        // The shape handles the event first, and the info text is refreshed afterwards so it shows
        // the shape's name and label as they stand after this event.
        activity.paintView.dispatchTouch(event.getAction(), event.getX(), event.getY());
        activity.shapeInfoView.setText(activity.paintView.getDrawShape().getName() + "    " + activity.paintView.getDrawShape().getLabel());

        if (activity.paintView.getDrawShape() instanceof FreehandStroke) {
            // 图形闭合或填充时，让backView跟随触点移动
            if (((FreehandStroke) activity.paintView.getDrawShape()).closed || ((FreehandStroke) activity.paintView.getDrawShape()).filled) {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) activity.backView.getLayoutParams();

                // Translation example: touch x 500, scroll 100, left margin 20 and canvas left 30
                // give 500 - 100 - 20 - 30 = 350.
                float xx = event.getX() - activity.hScrollView.getScrollX();
                float yy = event.getY() - activity.vScrollView.getScrollY();

                activity.backView.setTranslationX(xx - rl.leftMargin - activity.canvasRect.left);
                activity.backView.setTranslationY(yy - rl.topMargin - activity.canvasRect.top);
            }
        } else if (activity.paintView.getDrawShape() instanceof BaseShape && event.getAction() == MotionEvent.ACTION_UP
                && ((int) event.getX() != activity.touchDownPoint.x || (int) event.getY() != activity.touchDownPoint.y)) {
            // Only reached on a lift away from the press pixel, so a tap on the same spot opens no
            // dialog or panel.
            if (((BaseShape) activity.paintView.getDrawShape()).isDragged()) {
                if (activity.paintView.getDrawShape() instanceof RectShape) {
                    RectShape stroke = (RectShape) activity.paintView.getDrawShape();
                    int x = (int) stroke.startX;
                    int y = (int) stroke.startY;
                    // Takes the lift point into canvas units by dividing by the zoom, then
                    // subtracts the start: start 100, lift x 500 and zoom 2 give w = 150. Dragging
                    // left or up yields a negative size, passed on unchanged.
                    int w = (int) (event.getX() / activity.paintView.getSuofang()) - x;
                    int h = (int) (event.getY() / activity.paintView.getSuofang()) - y;
                    EffectSettings lp = new EffectSettings();
                    lp.offsetX = x;
                    lp.offsetY = y;
                    lp.width = w;
                    lp.height = h;

                    // Exact class match, so subclasses of RectShape other than FilledRectShape get
                    // bImage false.
                    boolean bImage = stroke.getClass().equals(RectShape.class)
                            || stroke.getClass().equals(FilledRectShape.class);

                    RectSizeDialog dialog = new EditorRectDialog(this, activity, activity.toolName, bImage, lp,
                            activity.canvasImage.getWidth(), activity.canvasImage.getHeight());
                    dialog.show();

                } else if (activity.paintView.getDrawShape().getClass().equals(BaseShape.class)) {
                    // Reached only for a plain BaseShape, not a subclass; the finished selection
                    // becomes the cut panel.
                    BaseShape bs = (BaseShape) activity.paintView.getDrawShape();
                    // Both touch points are cleared so the dashed selection box is not drawn
                    // while the cut panel is shown.
                    bs.previewTarget = null;
                    bs.pendingStart = null;
                    activity.paintView.invalidate();
                    activity.cutPanel.setVisibility(View.VISIBLE);
                    if (((BaseShape) activity.paintView.getDrawShape()).hidden) {
                        ((TextView) activity.findViewById(R.id.startcutview)).setText(activity.getResources().getString(R.string.copylabel));
                    } else {
                        ((TextView) activity.findViewById(R.id.startcutview)).setText(activity.getResources().getString(R.string.cutlabel));
                    }
                    // Selection bounds go back to view pixels through the zoom, then shift by the
                    // scroll: start (10, 40), end (60, 20) and zoom 2 give x0 20, y0 40, width 100
                    // and height 40 before the scroll offsets.
                    float x0 = Math.min(bs.startX, bs.endX) * activity.paintView.getSuofang();
                    float y0 = Math.min(bs.startY, bs.endY) * activity.paintView.getSuofang();
                    float width0 = Math.abs(bs.startX - bs.endX) * activity.paintView.getSuofang();
                    float height0 = Math.abs(bs.startY - bs.endY) * activity.paintView.getSuofang();
                    activity.showCutFrame(x0 - activity.hScrollView.getScrollX(), y0 - activity.vScrollView.getScrollY(), width0, height0);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && (activity.paintView.getDrawShape() instanceof EyedropperTool
                || activity.paintView.getDrawShape() instanceof DrawShapeYouqitong)) {
            // The eyedropper and the bucket act where the finger lifts; the bucket then asks how
            // to fill from there.
            activity.showColorRing(event.getX(), event.getY());
            // Only the bucket opens the edge dialog, at the lift point in view pixels.
            if (activity.paintView.getDrawShape() instanceof DrawShapeYouqitong) {
                new BucketFillEdgeDialog(activity, activity, (int) event.getX(), (int) event.getY()).show();
            }
        }

        return false;
    }
}
