/*
 * Records a freehand stroke from touch events as an Android Path plus a parallel list of segments,
 * and smooths moves with quadratic curves that end at midpoints. drawStroke builds the path for
 * each event type: 0 creates it, 2 extends it and 1 finishes it. It stamps the path onto the
 * passed canvases through onTouchDown. drawOn replays the segment list at the current scale, and
 * reset drops both the path and the segments.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixnelor.android.melnono.paint.ViewPaint;

import java.util.ArrayList;

public class FreehandStroke extends BufferedShape {
    /**
     * Last accepted point. Each smoothed step curves through it and ends at the midpoint between
     * it and the next point.
     */
    public float lastX, lastY;
    /**
     * The path kept as plain data so drawOn can rebuild it at another scale; it is null until the
     * first event.
     */
    public ArrayList<PathSegment> segments = null;
    public Path path;
    public boolean closed = false;
    public boolean filled = false;

    public FreehandStroke() {
    }

    public FreehandStroke(boolean closed) {
        this.closed = closed;

    }

    @Override
    public final void attach(PaintTool copy) {
        super.attach(copy);
        path = new Path(((FreehandStroke) copy).path);
    }

    @Override
    public void applyBitmaps(Bitmap bitmap, Bitmap bitmap2) {

    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final void reset() {
        // The path and segments are cleared only when a path exists, and the path is reset before
        // it is dropped.
        if (path != null) {
            path.reset();
            path = null;
            segments = null;
        }
    }

    @Override
    public final Bitmap drawOn(Bitmap baseBitmap, Canvas canvas) {
        // Returns null without drawing when isTransparent() holds or previewTarget is null; every
        // branch returns null.
        if (isTransparent()) {
            return null;
        }
        if (previewTarget == null) {
            return null;
        }
        Path path = new Path();
        // Every stored coordinate is multiplied by scale, so the point (10,20) at scale 2 is drawn
        // at (20,40).
        for (PathSegment segment : segments) {
            switch (segment.type) {
                case 0:
                    path.moveTo(segment.x * scale, segment.y * scale);
                    break;
                case 1:
                    path.lineTo(segment.x * scale, segment.y * scale);
                    break;
                case 2:
                    path.quadTo(segment.x * scale, segment.y * scale, segment.controlX * scale, segment.controlY * scale);
                    break;
            }
        }
        canvas.drawPath(path, scaledPaint);
        return null;
    }

    @Override
    public final void drawStroke(Bitmap mainBitmap, Bitmap shapeBitmap, ViewPaint paint, int type, float currentX, float currentY, Canvas... mCanvas) {
        super.drawStroke(mainBitmap, shapeBitmap, paint, type, currentX, currentY, mCanvas);
        switch (type) {
            case 0:
                // Event 0 starts a fresh path and segment list, remembers the touch point and
                // removes any path effect from the scaled paint.
                path = new Path();
                segments = new ArrayList<PathSegment>();
                lastX = currentX;
                lastY = currentY;
                paint.invalidate();
                scaledPaint.setPathEffect(null);
                break;
            case 1:
                // Event 1 clears previewTarget, so drawOn draws nothing after it. Unless the event
                // is a tap that did not move from a pending start point, the path is closed with a
                // straight line to the last point and stamped onto the canvases.
                previewTarget = null;
                if (!(pendingStart != null && startX == currentX && startY == currentY) && path != null) {
                    path.lineTo(lastX, lastY);
                    segments.add(new PathSegment(1, lastX, lastY, 0, 0));
                    onTouchDown(mainBitmap, 0, 0, 0, 0, mCanvas);
                }
                paint.invalidate();
                break;
            case 2:
                // Move events are ignored while a pending start point equals the current point.
                if (pendingStart == null || startX != currentX || startY != currentY) {
                    if (path == null) {
                        path = new Path();
                        segments = new ArrayList<PathSegment>();
                        lastX = currentX;
                        lastY = currentY;
                    } else {
                        // The first move after a pending start restarts the path and the segments
                        // at the current point and clears pendingStart.
                        if (pendingStart != null) {
                            path.reset();
                            segments.clear();
                            path.moveTo(currentX, currentY);
                            segments.add(new PathSegment(0, currentX, currentY, 0, 0));
                            pendingStart = null;
                        }
                    }
                    float dx = Math.abs(currentX - lastX);
                    float dy = Math.abs(currentY - lastY);
                    // A move is kept only if it covers at least 4 pixels on either axis. From
                    // (0,0), a move to (3,3) is skipped; a move to (6,2) adds a curve through
                    // (0,0) that ends at (3,1), and (6,2) becomes the new last point.
                    if (dx >= 4 || dy >= 4) {
                        if (path != null) {
                            path.quadTo(lastX, lastY, ((currentX + lastX) / 2), ((currentY + lastY) / 2));
                            segments.add(new PathSegment(2, lastX, lastY, (currentX + lastX) / 2, (currentY + lastY) / 2));
                            // When isTransparent() holds, the path built so far is stamped onto
                            // the canvases at each kept move.
                            if (isTransparent()) {
                                onTouchDown(mainBitmap, 0, 0, 0, 0, mCanvas);
                            }
                        }
                        lastX = currentX;
                        lastY = currentY;
                    }
                }
                paint.invalidate();
                break;
        }
    }

    @Override
    public boolean onTouchDown(Bitmap bitmap, float vx, float vy, float x, float y, Canvas... canvas) {
        // Draws the whole current path onto every canvas passed in, using a copy of shapePaint
        // with no path effect, so shapePaint itself keeps its effect. The bitmap and coordinate
        // arguments are not read.
        Paint paint = new Paint(shapePaint);
        paint.setPathEffect(null); //去掉虚线
        for (Canvas canvas1 : canvas) {
            canvas1.drawPath(path, paint);
        }
        return true;
    }

    @Override
    public void onTouchUp(Bitmap origin, Bitmap mainBitmap, Canvas canvas, Canvas mainCanvas) {
        // Stamps the final path onto both the given canvas and the main canvas.
        this.onTouchDown(origin, 0, 0, 0, 0, canvas, mainCanvas);
    }

    /**
     * One recorded path step. For type 2, x and y hold the control point and controlX and controlY
     * hold the end point, which is how drawStroke stores them and drawOn reads them.
     */
    public final class PathSegment {

        public int type;        // 0: moveTo, 1: lineTo, 2: quadTo
        public float x, y;
        public float controlX, controlY;

        public PathSegment(int type, float x, float y, float cx, float cy) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.controlX = cx;
            this.controlY = cy;
        }
    }
}
