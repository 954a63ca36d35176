/*
 * Holds the mesh-warp state in static fields shared with the listener that sets it up, and
 * provides the grid overlay, touch tracking and the warp. The three coordinate arrays hold
 * (gridCols+1)*(gridRows+1) x,y pairs in row-major order. warpBitmap rebuilds meshCoords from
 * originalCoords, moved by per-point weights in controlPoints, and redraws the bitmap through
 * Canvas.drawBitmapMesh. releaseMesh discards this state, and the shape overrides are empty.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixnelor.android.melnono.paint.ViewPaint;

import java.util.ArrayList;

public final class MeshWarpFilter extends BufferedShape {
    /**
     * Current point positions, which may be displaced; drawBitmapMesh and drawMeshGrid both read
     * these.
     */
    public static float[] meshCoords;
    public static float[] targetCoords;
    /**
     * Undisplaced positions that warpBitmap starts from on every call.
     */
    public static float[] originalCoords;
    /**
     * Cell counts; each point array holds one more point than cells in each direction.
     */
    public static int gridCols;
    public static int gridRows;
    public static int pointCount;
    public static Bitmap sourceBitmap;
    /**
     * A raw list read as Float weights, one per point index.
     */
    public static ArrayList controlPoints = new ArrayList();
    public static float[] selectedPoint = null;
    public static float offsetX;
    public static float offsetY;
    /**
     * Ratio of the source width to the full drawing width, used to map touches into source
     * coordinates.
     */
    public static float scale = 1.0f;
    /**
     * The last scaled touch position accepted by trackTouch.
     */
    public static float lastX = 0.0f;
    public static float lastY = 0.0f;
    public static boolean moved = false;

    // Draws the vertical and horizontal grid lines through the mesh points, edges included.
    public static void drawMeshGrid(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        // Paint flag 1 turns on anti-aliasing.
        Paint paint = new Paint(1);
        paint.setStrokeWidth(1.0f);
        paint.setColor(-7829368);
        // The step stays 1 for grids under 40 cells, which covers the listener's range of 3..21,
        // so every line is drawn.
        int stepX = gridCols / 20;
        if (stepX <= 0) {
            stepX = 1;
        }
        int stepY = gridRows / 20;
        if (stepY <= 0) {
            stepY = 1;
        }
        // Vertical polylines: each column's point in row 0 is joined to rows 1..gridRows in turn,
        // so a displaced mesh shows bent lines.
        for (int x = 0; x <= gridCols / stepX; x++) {
            int baseIdx = (x * stepX) * 2;
            float startX = meshCoords[baseIdx + 0];
            float startY = meshCoords[baseIdx + 1];
            for (int y = 1; y < gridRows + 1; y++) {
                // Index of column x*stepX in row y, doubled for the x,y pair.
                int idx = ((gridCols + 1) * y * 2) + baseIdx;
                float endX = meshCoords[idx + 0];
                float endY = meshCoords[idx + 1];
                canvas.drawLine(startX, startY, endX, endY, paint);
                startX = endX;
                startY = endY;
            }
        }
        for (int y2 = 0; y2 <= gridRows / stepY; y2++) {
            // Horizontal polylines start at the first point of row y2*stepY and step through its
            // columns.
            int baseIdx2 = ((y2 * stepY) * (gridCols + 1)) * 2;
            float startX2 = meshCoords[baseIdx2 + 0];
            float startY2 = meshCoords[baseIdx2 + 1];
            for (int x2 = 1; x2 < gridCols + 1; x2++) {
                int idx2 = baseIdx2 + (x2 * 2);
                float endX2 = meshCoords[idx2 + 0];
                float endY2 = meshCoords[idx2 + 1];
                canvas.drawLine(startX2, startY2, endX2, endY2, paint);
                startX2 = endX2;
                startY2 = endY2;
            }
        }
    }

    // Returns the scaled touch position relative to the offset, or null when it has not moved and force is off.
    public static float[] trackTouch(float x, float y, float s, boolean force) {
        // Divides by s and multiplies by scale; with scale 0.5 and s 2, a touch at (400, 200)
        // gives (100, 50).
        float dx = (scale * x) / s;
        float dy = (scale * y) / s;
        // Distance is measured between the scaled position and the last scaled position stored below.
        if (((float) Math.sqrt((dy - lastY) * (dy - lastY) + (dx - lastX) * (dx - lastX))) > 0.0f || force) {
            // Any positive distance counts as movement, so without force only an exactly repeated
            // position returns null. The accepted point becomes the new reference.
            lastX = dx;
            lastY = dy;
            return new float[]{(x * scale) / s - offsetX, (scale * y) / s - offsetY};
        }
        return null;
    }

    /**
     * Moves each weighted point to its original position plus the offset times its weight, then
     * clears the bitmap and redraws a snapshot through the mesh. With weight 0.5 and offset (10,
     * -4), a point at (100, 50) moves to (105, 48). Points beyond the end of controlPoints keep
     * their current meshCoords.
     */
    public static void warpBitmap(Bitmap bitmap, float offsetX2, float offsetY2) {
        for (int i = 0; i < controlPoints.size(); i++) {
            float d = ((Float) controlPoints.get(i)).floatValue();
            meshCoords[(i * 2) + 0] = originalCoords[(i * 2) + 0] + (offsetX2 * d);
            meshCoords[(i * 2) + 1] = originalCoords[(i * 2) + 1] + (d * offsetY2);
        }
        // The copy keeps the unwarped pixels as the mesh source, because the bitmap itself is
        // cleared before drawing.
        Bitmap warpedBitmap = bitmap.copy(bitmap.getConfig(), true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Sets every pixel to transparent, so areas the warped mesh no longer covers end up empty.
        for (int row = 0; row < height; row++) {
            int idx = row * width;
            for (int col = 0; col < width; col++) {
                pixels[idx] = 0;
                idx++;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        Canvas canvas = new Canvas(bitmap);
        // Reads (gridCols+1)*(gridRows+1) vertices from meshCoords, in the listener's layout, with
        // no vertex colors.
        canvas.drawBitmapMesh(warpedBitmap, gridCols, gridRows, meshCoords, 0, null, 0, null);
        warpedBitmap.recycle();
    }

    /**
     * Leaves controlPoints null. sourceBitmap is nulled only when it was not yet recycled; an
     * already recycled one stays referenced.
     */
    public static void releaseMesh() {
        meshCoords = null;
        targetCoords = null;
        originalCoords = null;
        if (controlPoints != null) {
            controlPoints.clear();
        }
        controlPoints = null;
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    @Override
    public final void configurePaint(Paint paint, DrawProgressListener callback) {
    }

    @Override
    public final Bitmap drawOn(Bitmap bitmap, Canvas canvas) {
        return null;
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final void drawStroke(Bitmap dest, Bitmap src, ViewPaint viewPaint, int destIndex, float f1, float f2, Canvas... canvases) {

    }

    @Override
    public final boolean onTouchDown(Bitmap bitmap, float f1, float f2, float f3, float f4, Canvas... canvases) {
        return false;
    }
}
