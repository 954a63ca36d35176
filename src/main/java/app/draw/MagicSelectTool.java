/*
 * A freehand selection tool whose touch-down starts an InpaintTask over the drawn path. Touch-up
 * reloads the bitmaps from the buffer paths, and applyBitmaps saves them there. Its stroke paint
 * is restyled with setupSelectionPaint. It also supplies the static neighbour-collecting and
 * opaque-copy helpers that InpaintTask uses.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import app.ui.FileUtils;

import java.util.HashSet;

public final class MagicSelectTool extends FreehandStroke {

	public MagicSelectTool() {
	}

	public MagicSelectTool(boolean flag) {
		super(flag);
	}

	@Override
    public boolean onTouchDown(Bitmap bitmap,
                               float vx, float vy, float x, float y, Canvas... canvas) {
    	// With no segments recorded, nothing is drawn and true is returned. Otherwise progress 201
    	// is sent, inpainting starts on a new thread that writes into the same bitmap, and false
    	// is returned.
    	if( segments.isEmpty() ){
    		return true;
    	}
        final DrawProgressListener listener = this.progressListener;
        listener.sendProgress( 201 );

        new InpaintTask(this, bitmap).start();

        return false;
    }

    @Override
    public void onTouchUp(Bitmap bitmap, Bitmap bitmapShape, Canvas canvas, Canvas canvasShape) {
        // Loads the main bitmap, and the shape bitmap when one is given, from their buffer paths.
        FileUtils.loadBitmapRaw(bitmap, firstBufferPath );

		if (bitmapShape != null) {
			FileUtils.loadBitmapRaw(bitmapShape, secondBufferPath );
		}
    }

	@Override
	public void applyBitmaps(Bitmap mainBitmap, Bitmap shapeBitmap) {
		saveBuffers(mainBitmap, shapeBitmap);
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void updateShader(float vx, float vy) {
	}

    @Override
    public void updateStrokePaint() {
        super.updateStrokePaint();
		// Runs after super, so the selection colour and styles override whatever the base class
		// set on scaledPaint.
		setupSelectionPaint( scaledPaint );
    }

	public static void setupSelectionPaint(Paint p) {
		int color = 0xff000000;
		// If the colour string fails to parse, the fallback 0xff000000 set above stays in place.
		try {
			color = Color.parseColor("#afFFC0CB");
		} catch (Exception e) {
		}
		p.setColor( color );
		p.setShadowLayer( 0, 0, 0, 0 );
		p.setMaskFilter( null );
		p.setAntiAlias( true );
		p.setXfermode( null );
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
		p.setStrokeJoin(Paint.Join.ROUND);
		p.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Adds the point only if its linear index y * w + x lies inside mp and that entry equals
	 * Integer.MAX_VALUE. Point equality means repeated coordinates are stored once.
	 */
	public static void addNeighbourPoint(MagicSelectTool tool, int w, int x, int y, int[] mp, HashSet neighbourPoints) {
        Point ppp = new Point(x, y);
        int idx = ppp.y * w + ppp.x;
        if (idx >= 0 && idx < mp.length && mp[idx] == Integer.MAX_VALUE) {
            neighbourPoints.add(ppp);
        }
    }

	/**
	 * Returns a new mutable copy with every pixel's alpha forced to 0xff and RGB kept. For
	 * example, 0x40123456 becomes 0xff123456. The caller owns the copy and recycles it.
	 */
	public static Bitmap copyAsOpaque(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        Bitmap dst = src.copy(src.getConfig(), true);
        for (int i = 0; i < pix.length; i++) {
            pix[i] = pix[i] & 0xffffff | 0xff000000;
        }
        dst.setPixels(pix, 0, w, 0, 0, w, h);
        return dst;
    }
}
