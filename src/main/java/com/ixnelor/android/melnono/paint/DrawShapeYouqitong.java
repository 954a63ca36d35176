/*
 * Flood-fills an ARGB pixel array in place, starting from a seed point and spreading over every
 * pixel whose color is close to the seed's original color. floodFill seeds the border list and
 * runs one or more passes of expandFill. expandFill grows the region breadth-first, one ring at a
 * time, and calls fillPixel for each neighbour. fillPixel either paints a neighbour and queues it,
 * or records it as an edge pixel, using isColorClose for the color test. floodFillBitmap wraps
 * this for a Bitmap by copying its pixels out and back. With a positive fade level, several
 * eight-direction passes run, and each pass starts from the edge pixels the previous pass found.
 */
package com.ixnelor.android.melnono.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import java.util.ArrayList;

import app.draw.BufferedShape;

public final class DrawShapeYouqitong extends BufferedShape {
    /**
     * Returns the filled points when collectFilled is true, and the edge points otherwise. The
     * seed is painted directly, so it never appears in the result, and neither do the
     * notFillPoints. A seed outside the array returns an empty list and leaves data untouched.
     */
    public static ArrayList floodFill(boolean indexMode, boolean collectFilled,
                                      ArrayList notFillPoints, int[] data, int w, int h, int x, int y,
                                      int colorAccuracy, int colorDiffFadeLevel, int fillColor) {
        if (x < 0 || x >= w || y < 0 || y >= h) {
            return new ArrayList();
        }
        ArrayList result = new ArrayList();
        ArrayList fillBorder = new ArrayList();
        fillBorder.add(new android.graphics.Point(x, y));
        int seedIndex = y * w + x;
        int fillPointOldColor = data[seedIndex];
        // Painting the seed first means fillPixel's c == fillColor check stops its neighbours from
        // queueing it again.
        data[seedIndex] = fillColor;
        // Each in-range extra point is reset to the seed's old color and becomes another starting
        // point of the first pass. Points outside the array are skipped.
        if (notFillPoints != null) {
            for (Object o : notFillPoints) {
                android.graphics.Point pt = (android.graphics.Point) o;
                if (pt.x >= 0 && pt.x < w && pt.y >= 0 && pt.y < h) {
                    data[pt.y * w + pt.x] = fillPointOldColor;
                    fillBorder.add(pt);
                }
            }
        }
        int fade = colorDiffFadeLevel + 0;
        // A fade of zero runs one four-direction pass at level 0, so edge pixels are only
        // recorded, never repainted. A negative fade runs no pass at all, so only the seed and the
        // extra points change.
        if (fade == 0) {
            expandFill(false, indexMode, collectFilled, result, fillBorder, data, w, h,
                    colorAccuracy, 0, fillPointOldColor, fillColor);
        } else {
            // Example with fade 3: the level 3 pass fills the region and paints its edge ring
            // fillColor. Level 2 starts from that ring and paints the next ring out. Level 1
            // starts there and only lowers the alpha of the outermost ring.
            for (; fade > 0; fade--) {
                fillBorder = expandFill(true, indexMode, collectFilled, result, fillBorder, data, w, h,
                        colorAccuracy, fade, fillPointOldColor, fillColor);
            }
        }
        return result;
    }

    /**
     * Runs rounds until one adds nothing to fillBorder; newly filled pixels form the next round's
     * border. The loop ends because a filled pixel holds fillColor and is rejected on later
     * visits, and edge pixels are never queued. Returns the edge pixels in first-visit order,
     * which floodFill uses as the next pass's border.
     */
    public static ArrayList expandFill(boolean eightDir, boolean indexMode, boolean collectFilled,
                                       ArrayList result, ArrayList fillBorder, int[] data, int w, int h, int accuracy,
                                       int level, int fillPointOldColor, int fillColor) {
        java.util.LinkedHashSet cache = new java.util.LinkedHashSet();
        while (true) {
            // Copying before clearing lets fillPixel append the next round to the same list while
            // this round is still being walked.
            android.graphics.Point[] list = (android.graphics.Point[]) fillBorder.toArray(new android.graphics.Point[0]);
            fillBorder.clear();
            for (android.graphics.Point pt : list) {
                fillPixel(indexMode, collectFilled, data, result, fillBorder, cache, pt.x - 1, pt.y,
                        fillPointOldColor, fillColor, accuracy, level, w, h);
                fillPixel(indexMode, collectFilled, data, result, fillBorder, cache, pt.x, pt.y - 1,
                        fillPointOldColor, fillColor, accuracy, level, w, h);
                fillPixel(indexMode, collectFilled, data, result, fillBorder, cache, pt.x + 1, pt.y,
                        fillPointOldColor, fillColor, accuracy, level, w, h);
                fillPixel(indexMode, collectFilled, data, result, fillBorder, cache, pt.x, pt.y + 1,
                        fillPointOldColor, fillColor, accuracy, level, w, h);
                if (eightDir) {
                    fillPixel(indexMode, collectFilled, data, result, fillBorder, cache,
                            pt.x - 1, pt.y - 1, fillPointOldColor, fillColor, accuracy, level, w, h);
                    fillPixel(indexMode, collectFilled, data, result, fillBorder, cache,
                            pt.x - 1, pt.y + 1, fillPointOldColor, fillColor, accuracy, level, w, h);
                    fillPixel(indexMode, collectFilled, data, result, fillBorder, cache,
                            pt.x + 1, pt.y - 1, fillPointOldColor, fillColor, accuracy, level, w, h);
                    fillPixel(indexMode, collectFilled, data, result, fillBorder, cache,
                            pt.x + 1, pt.y + 1, fillPointOldColor, fillColor, accuracy, level, w, h);
                }
            }
            if (fillBorder.isEmpty()) {
                break;
            }
        }
        return new ArrayList(cache);
    }

    public static ArrayList floodFillBitmap(Bitmap bitmap, ArrayList notFillPoints, int x, int y, int colorAccuracy,
                                            int colorDiffFadeLevel, int fillColor) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (x < 0 || x >= w || y < 0 || y >= h) {
            return new ArrayList();
        }
        // getPixels and setPixels with stride w copy the whole bitmap as row-major ints, matching
        // the y * w + x indexing used by the fill.
        int[] data = new int[w * h];
        bitmap.getPixels(data, 0, w, 0, 0, w, h);
        // Index mode is off and collectFilled is on, so the returned list holds the newly filled
        // pixels.
        ArrayList filled = floodFill(false, true, notFillPoints, data, w, h, x, y, colorAccuracy, colorDiffFadeLevel,
                fillColor);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return filled;
    }

    public static void fillPixel(boolean indexMode, boolean collectFilled, int[] data,
                                 ArrayList result, ArrayList fillBorder, java.util.Set cache, int x, int y,
                                 int fillPointOldColor, int fillColor, int colorAccuracy, int level, int w, int h) {
        if (x < 0 || x >= w || y < 0 || y >= h) {
            return;
        }
        int p = w * y + x;
        int c = data[p];
        // Pixels already painted, including the seed, are skipped. For the same reason, a pixel
        // that already equals fillColor is never counted as an edge.
        if (c == fillColor) {
            return;
        }
        // A close pixel is painted and queued, and it is added to result only when filled points
        // are being collected.
        if (isColorClose(c, fillPointOldColor, colorAccuracy)) {
            android.graphics.Point pt = new android.graphics.Point(x, y);
            if (collectFilled) {
                result.add(pt);
            }
            fillBorder.add(pt);
            data[p] = fillColor;
        } else {
            android.graphics.Point pt;
            if (indexMode) {
                pt = new IndexPoint(x, y, level);
            } else {
                pt = new android.graphics.Point(x, y);
            }
            // An edge pixel is taken on its first visit only; another filled neighbour reaching
            // it later leaves it as it is.
            if (!cache.add(pt)) {
                return;
            }
            // Level 1 keeps RGB and scales alpha by 9/10 with integer division, so 255 becomes
            // 229. Level 2 and above paint the edge pixel fillColor, and level 0 leaves it
            // unchanged.
            if (level != 0) {
                if (level == 1) {
                    int o = ((c >> 24) & 0xFF) * 9 / 10;
                    data[p] = (o << 24) | (((c >> 16) & 0xFF) << 16) | (((c >> 8) & 0xFF) << 8) | (c & 0xFF);
                } else {
                    data[p] = fillColor;
                }
            }
            // When filled points are not collected, result gathers edge pixels instead, once per
            // pass.
            if (!collectFilled) {
                result.add(pt);
            }
        }
    }

    /**
     * Identical colors are always close. Otherwise Integer.MAX_VALUE on either side is never
     * close, and accuracy 0 demands equality. In all other cases, each ARGB channel difference is
     * divided by 256 and the Euclidean length is compared with accuracy / 100. For example,
     * accuracy 10 gives a threshold of 0.1, so a red difference of 25 (about 0.098) is close and
     * 26 (about 0.102) is not. The distance stays under 2, so accuracy 200 or more accepts every
     * color.
     */
    public static boolean isColorClose(int c1, int c2, int accuracy) {
        if (c2 == c1) {
            return true;
        }
        if (c1 == Integer.MAX_VALUE || c2 == Integer.MAX_VALUE) {
            return false;
        }
        if (accuracy == 0) {
            return c1 == c2;
        }
        float a = 256.0f;
        float a1 = (c1 >> 24 & 0xff) - (c2 >> 24 & 0xff);
        float r1 = (c1 >> 16 & 0xff) - (c2 >> 16 & 0xff);
        float g1 = (c1 >> 8 & 0xff) - (c2 >> 8 & 0xff);
        float b1 = ((c1 & 0xff) - (c2 & 0xff));
        double i = Math.sqrt(a1 / a * (a1 / a) + r1 / a * (r1 / a) + g1 / a * (g1 / a) + b1 / a * (b1 / a));
        if (i <= accuracy / 100.0f) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A Point that also carries the fade level at which an edge pixel was found. Equality checks
     * only class and coordinates, so two IndexPoints with different index values at one pixel are
     * equal, and an IndexPoint never equals a plain Point.
     */
    public static class IndexPoint extends android.graphics.Point {
        public int index;

        public IndexPoint(int x, int y, int index) {
            super(x, y);
            this.index = index;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            android.graphics.Point point = (android.graphics.Point) obj;

            if (x != point.x) {
                return false;
            }
            return y == point.y;
        }
    }

    @Override
    public final String getLabel() {
        return "";
    }

    @Override
    public final Bitmap drawOn(Bitmap bmp, Canvas canvas) {
        return null;
    }

    @Override
    public final boolean onTouchDown(Bitmap draw, float x, float y, float last_x, float last_y, Canvas... canvas) {
        return false;
    }

    @Override
    public final void drawStroke(Bitmap draw, Bitmap bmp, ViewPaint p, int type_, float x, float y, Canvas... canvas) {

    }
}
