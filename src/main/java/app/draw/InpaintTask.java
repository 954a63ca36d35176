/*
 * Inpaints, on a background thread, the area enclosed by a MagicSelectTool's drawn path and writes
 * the result back into the given bitmap. The path is drawn into a black-and-white mask, and the
 * enclosed area is flood-filled from the first path point. The area outside the path is replaced
 * by the average colour of that fill, and pixels that differ from that colour become the white
 * inpaint mask. OpenCV's Telea inpainting then rebuilds those pixels. Only the RGB channels are
 * copied back, and the tool's progress listener is told when the work ends.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;

import java.util.ArrayList;
import java.util.HashSet;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

public final class InpaintTask extends Thread {
    static {
        // OpenCV's native library, loaded once before the first use.
        nu.pattern.OpenCV.loadLocally();
    }

    public final MagicSelectTool tool;
    public final Bitmap sourceBitmap;

    public InpaintTask(MagicSelectTool tool, Bitmap sourceBitmap) {
        this.tool = tool;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
	public void run() {
        // The mask has the source's size and config. It starts black, and the selection path is
        // drawn on it in opaque white with the tool's stroke settings, which gives the flood fill
        // a boundary.
        Canvas maskCanvas = new Canvas();
        int w = sourceBitmap.getWidth(), h = sourceBitmap.getHeight();
        Bitmap maskBitmap = Bitmap.createBitmap(w, h, sourceBitmap.getConfig());
        maskCanvas.setBitmap(maskBitmap);
        maskCanvas.drawColor(0xff000000);
        Paint maskPainter = new Paint(tool.shapePaint);
        tool.setupSelectionPaint(maskPainter);
        maskPainter.setAlpha(255);
        maskPainter.setXfermode(null);
        maskPainter.setColor(0xffffffff);
        maskCanvas.drawPath(tool.path, maskPainter);

        int pixCount = w * h;
        int[] mp = new int[pixCount];
        maskBitmap.getPixels(mp, 0, w, 0, 0, w, h);
        int x, y;
        FreehandStroke.PathSegment first = (FreehandStroke.PathSegment) tool.segments.get(0);
        x = (int) first.x;
        y = (int) first.y;
        // The fill starts at the first recorded segment point and returns the filled points. Its
        // last argument, Integer.MAX_VALUE, is the value addNeighbourPoint later looks for in mp.
        ArrayList<Point> points = DrawShapeYouqitong.floodFill(false, false, null, mp, w, h, x, y, 0, 0, Integer.MAX_VALUE);
        Rect rect = new Rect(w - 1, h - 1, 0, 0);
        for (Point p : points) {
            if (p.x < rect.left) rect.left = p.x;
            if (p.y < rect.top) rect.top = p.y;
            if (p.x > rect.right) rect.right = p.x;
            if (p.y > rect.bottom) rect.bottom = p.y;
        }

        int[] pix = new int[pixCount];
        // 背景不透明
        Bitmap upBmp = tool.copyAsOpaque(sourceBitmap);
        upBmp.getPixels(pix, 0, w, 0, 0, w, h);
        int pr, pg, pb, pa, val;
        pr = pg = pb = pa = 0;
        HashSet<Point> neighbourPoints = new HashSet<>();
        // Each filled point adds its channels to the running sums. It also offers its eight
        // neighbours, and only those whose mp entry equals Integer.MAX_VALUE are kept. The HashSet
        // merges duplicates.
        for (Point p : points) {
            int c = pix[p.y * w + p.x];
            pa += (c >> 24 & 0xff);
            pr += (c >> 16 & 0xff);
            pg += (c >> 8 & 0xff);
            pb += (c & 0xff);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x, p.y + 1, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x, p.y - 1, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x - 1, p.y, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x + 1, p.y, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x - 1, p.y + 1, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x - 1, p.y - 1, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x + 1, p.y + 1, mp, neighbourPoints);
            MagicSelectTool.addNeighbourPoint(tool, w, p.x + 1, p.y - 1, mp, neighbourPoints);
        }
        // Integer average per channel. For example, red values 100 and 201 give 301 / 2 = 150.
        // With no filled points, val stays 0.
        if (points.size() != 0) {
            pa = pa / points.size() & 0xff;
            pr = pr / points.size() & 0xff;
            pg = pg / points.size() & 0xff;
            pb = pb / points.size() & 0xff;
            val = (pa << 24) | (pr << 16) | (pg << 8) | pb;
        } else {
            val = 0;
        }
        // The mask is repainted with the average colour, then the path area is cleared to
        // transparent. Drawn over the opaque copy, this leaves original pixels inside the path and
        // the average colour outside it.
        maskCanvas.drawColor(val);
        maskPainter.setAlpha(0);
        maskPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskCanvas.drawPath(tool.path, maskPainter);

        // 黑白绘制
        maskCanvas.setBitmap(upBmp);
        maskCanvas.drawBitmap(maskBitmap, 0, 0, null);
        maskBitmap.recycle();

        int[] mpu = new int[pixCount];
        upBmp.getPixels(mpu, 0, w, 0, 0, w, h);
        for (Point p : neighbourPoints) {
            // A fill runs from each kept neighbour with val as its last argument. Afterwards,
            // pixels equal to val turn black and all others turn white, so white marks the region
            // to inpaint.
            DrawShapeYouqitong.floodFill(false, false, null, mpu, w, h, p.x, p.y, 5, 0, val);
        }
        for (int i = 0; i < pixCount; i++) {
            if (mpu[i] == val) mpu[i] = 0xff000000;
            else mpu[i] = 0xffffffff;
        }
        upBmp.setPixels(mpu, 0, w, 0, 0, w, h);		//黑白图

        // 修复
        int w_t = sourceBitmap.getWidth();
        int h_t = sourceBitmap.getHeight();
        Bitmap opa = tool.copyAsOpaque(sourceBitmap);
        // bitmapToMat produces four-channel RGBA. Photo.inpaint needs three-channel or one-channel
        // 8-bit input, so both the image and the mask are converted before inpainting.
        Mat srcMat = new Mat();
        Utils.bitmapToMat(opa, srcMat);
        opa.recycle();
        Mat bgrMat = new Mat();
        Imgproc.cvtColor(srcMat, bgrMat, Imgproc.COLOR_RGBA2RGB);
        srcMat.release();

        Mat maskMat = new Mat();
        Utils.bitmapToMat(upBmp, maskMat);
        Mat maskMat_t = new Mat();
        Imgproc.cvtColor(maskMat, maskMat_t, Imgproc.COLOR_RGBA2RGB);
        maskMat.release();
        Mat maskMat_t1 = new Mat();
        Imgproc.cvtColor(maskMat_t, maskMat_t1, Imgproc.COLOR_RGB2GRAY);
        maskMat_t.release();
        Mat grayBinaryMat = new Mat();
        // Thresholding at 127 makes the mask strictly 0 or 255. Inpaint treats its non-zero pixels
        // as the area to rebuild.
        Imgproc.threshold(maskMat_t1, grayBinaryMat, 127, 255, Imgproc.THRESH_BINARY);
        maskMat_t1.release();
        Mat dstMat = new Mat();
        // Telea inpainting with a neighbourhood radius of 3 pixels.
        Photo.inpaint(bgrMat, grayBinaryMat, dstMat, 3, Photo.INPAINT_TELEA);
        bgrMat.release();
        grayBinaryMat.release();

        Bitmap dstBitmap = Bitmap.createBitmap(w_t, h_t, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, dstBitmap);
        dstMat.release();
        int pix_size = w_t * h_t;
        int[] pix_origin = new int[pix_size];
        sourceBitmap.getPixels(pix_origin, 0, w_t, 0, 0, w_t, h_t);
        int[] pix_enhance = new int[pix_size];
        dstBitmap.getPixels(pix_enhance, 0, w_t, 0, 0, w_t, h_t);
        // Each pixel keeps its original alpha and takes RGB from the inpainted result. For
        // example, an original 0x80112233 and a result of 0xff445566 give 0x80445566.
        for (int i = 0; i < pix_size; i++) {
            int origin = pix_origin[i];
            int enhance = pix_enhance[i];
            int al_origin = (origin >> 24) & 0xff;
            enhance = enhance & 0xffffff;
            al_origin = al_origin << 24;
            enhance = al_origin | enhance;
            pix_origin[i] = enhance;
        }
        sourceBitmap.setPixels(pix_origin, 0, w_t, 0, 0, w_t, h_t);
        dstBitmap.recycle();
        upBmp.recycle();

        DrawProgressListener listener = tool.progressListener;
        // Progress code 210 is sent from this worker thread once the source bitmap has been
        // rewritten.
        listener.sendProgress(210);
    }

}
