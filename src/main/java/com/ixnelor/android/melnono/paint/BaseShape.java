/*
 * Holds a floating bitmap shape: a source bitmap, a selection rectangle and a set of transform and
 * effect settings. While the pointer drags, drawOn outlines the selection with black and white
 * dashes. On touch-down the shape erases its rectangle with a CLEAR paint and draws the bitmap
 * after it has been scaled, rotated, tilted and given its opacity. updateEffects runs the
 * applyEffects pipeline, in order edge fade, soften blur, smoothing resize and drop shadow, and
 * replaces sourceBitmap with the result. Most bitmap helpers recycle the bitmap they are given, so
 * callers must keep only the returned one. configurePaint must run before drawOn or drawClearRect,
 * because it creates the static paints they use.
 */
package com.ixnelor.android.melnono.paint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.ixnelor.android.melnono.ActivityMain;

import java.util.ArrayList;
import java.util.HashSet;

import app.draw.AlphaFilter;
import app.draw.BufferedShape;
import app.draw.DrawProgressListener;

public class BaseShape extends BufferedShape {
	/**
	 * The bitmap this shape owns. updateEffects replaces it with a new bitmap, and recycle
	 * releases it and sets it to null.
	 */
	public Bitmap sourceBitmap;

	/**
	 * Forces needsRender to return true even when every setting is neutral. onTouchDown clears it
	 * after drawing.
	 */
	public boolean dirty = false;

    /**
     * Selection corners read only by computeDrawOrigin. The inherited startX/startY/endX/endY are
     * used everywhere else.
     */
    public PointF startPoint;
    public PointF endPoint;

    public float opacity = 1.0f;
    public float rotation = 0.0f;

    public float rotationX = 0.0f;
    public float rotationY = 0.0f;

    public boolean hidden = false;
    /**
     * When set, onTouchDown only erases the rectangle and does not draw the bitmap.
     */
    public boolean finished = false;
    /**
     * Set by drawClearRect so the rectangle is erased only once per touch. onTouchDown and action
     * 0 reset it.
     */
    public boolean drawn = false;
    public boolean locked = false;

    // drop shadow
    public int shadowDx = 0;
    public int shadowDy = 0;
    public int shadowBlur = 0;
    public int shadowColor = 0;

    // fade in/out from edges
    public int fadeHorizontal = 0;
    public int fadeVertical = 0;

    public int softenRadius = 0;

    /**
     * In this class these are read only by needsRender, where any nonzero value forces a render.
     */
    public int offsetX, offsetY;

    public boolean shadowEnabled = false;

    /**
     * Shared by all instances. They are created on the first configurePaint call and stay null
     * until then.
     */
    public static Paint dashedBlackPaint;
    public static Paint dashedWhitePaint;
    public static Paint clearPaint;

    /**
     * Returns true when any setting differs from its neutral value. Angles are taken modulo 360,
     * so 360 or -720 counts as no rotation. A shadow counts only when it is enabled, has a nonzero
     * color, and has an offset or blur.
     */
    public final boolean needsRender(){
        return dirty ||
                (shadowEnabled && (shadowBlur != 0 || shadowDx != 0 || shadowDy != 0) && shadowColor != 0) ||
                (fadeHorizontal != 0 || fadeVertical != 0) || softenRadius != 0 || (rotation % 360) != 0 || (rotationX % 360) != 0 || (rotationY % 360) != 0 || opacity != 1 || offsetX != 0 || offsetY != 0;
    }

    /**
     * Keeps a fixed 30-unit drag threshold on screen whatever the zoom: scale 2 gives 15, scale
     * 0.5 gives 60.
     */
    public final int touchSlop(){
        return (int) (30 / scale);
    }

    public float scaledWidth() {
        return sourceBitmap.getWidth() * scale;
    }

    public float scaledHeight() {
        return sourceBitmap.getHeight() * scale;
	}

    @Override
    public final void configurePaint(Paint paint, DrawProgressListener onProgressChanged) {
        // Stores the paint and listener given by the caller. The static paints below are built
        // only while clearPaint is still null.
        shapePaint = paint;
        progressListener = onProgressChanged;

        if (clearPaint == null) {
			clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setAntiAlias(true);
            clearPaint.setDither(true);
            clearPaint.setStrokeWidth(1f);
			clearPaint.setStrokeJoin(Paint.Join.MITER);
			clearPaint.setStrokeCap(Paint.Cap.BUTT);
			// The CLEAR transfer mode makes every rectangle drawn with this paint erase pixels to
			// full transparency.
			clearPaint.setAlpha(0); // no visual
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); //블렌딩에서 완전히 빠지는 모드
			clearPaint.setStyle(Paint.Style.FILL);

			// The black and white paints share width 5 and a 10-on/10-off dash, so the two
			// outlines can nest without overlapping.
			dashedBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dashedBlackPaint.setAntiAlias(true);
			dashedBlackPaint.setDither(true);
            dashedBlackPaint.setStyle(Paint.Style.STROKE);
            dashedBlackPaint.setStrokeWidth(5f);
            dashedBlackPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            dashedBlackPaint.setColor(Color.BLACK);
            dashedBlackPaint.setStrokeJoin(Paint.Join.MITER);
            dashedBlackPaint.setStrokeCap(Paint.Cap.BUTT);

            dashedWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			dashedWhitePaint.setAntiAlias(true);
            dashedWhitePaint.setDither(true);
            dashedWhitePaint.setStyle(Paint.Style.STROKE);
            dashedWhitePaint.setStrokeWidth(5f);
            dashedWhitePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
			dashedWhitePaint.setColor(Color.WHITE);
			dashedWhitePaint.setStrokeJoin(Paint.Join.MITER);
            dashedWhitePaint.setStrokeCap(Paint.Cap.BUTT);
        }
	}

	@Override
	public Bitmap drawOn(Bitmap bmp, Canvas canvas){
        // Nothing is drawn until a preview target and a pending start exist and the drag has
        // passed the touch slop. This method always returns null.
        if (previewTarget == null || pendingStart == null || !isDragged())
            return null;

        // first draw black dash line (selection box)
		canvas.drawRect(
				startX * scale + 2.5f,
				startY * scale + 2.5f,
                endX * scale - 2.5f,
                endY * scale - 2.5f,
				dashedBlackPaint);

		// then white dash line inside selection box
		canvas.drawRect(
				Math.min(startX, endX) * scale + 5f + 2.5f,
				Math.min(startY, endY) * scale + 5f + 2.5f,
                Math.max(startX, endX) * scale - 5f - 2.5f,
                Math.max(startY, endY) * scale - 5f - 2.5f,
				dashedWhitePaint);

        return null;
	}

	@Override
	public final void recycle() {
        // Setting the field to null makes repeated calls do nothing.
        if(sourceBitmap != null && !sourceBitmap.isRecycled()){
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
	}

	@Override
	public final String getLabel(){
        float w = Math.abs(endX - startX);
        float h = Math.abs(endY - startY);

        // Reports the size only when both sides pass the slop. For example, a 100x50 drag at scale
        // 1 (slop 30) gives "100x50", while a 100x20 drag gives "0x0".
        return Math.abs(endX - startX) > touchSlop() && Math.abs(endY - startY) > touchSlop() ?
                (int)w + "x" + (int)h :
                "0x0";
	}

    @Override
    public final void drawStroke(Bitmap bmp, Bitmap bufferBitmap, ViewPaint viewPaint, int action, float x, float y, Canvas... canvas) {
        // The inherited handling runs first and updates the coordinates that the checks below
        // compare against.
        super.drawStroke(bmp, bufferBitmap, viewPaint, action, x, y, canvas);
        if (action == 0) {
            finished = false;
            drawn = false;
            locked = false;
        } else if (action == 2) {
            // A move event that is still exactly at the start point causes no redraw.
            if (pendingStart != null && startX == x && startY == y)
                return;
            viewPaint.invalidate();
        } else if (action == 1) {
            // A release at the exact start point counts as a tap, not a drag. Clearing
            // previewTarget and pendingStart makes drawOn draw nothing afterwards.
            if (pendingStart != null && startX == x && startY == y) {
                previewTarget = null;
                pendingStart = null;
                return;
            }
            viewPaint.invalidate();
        }
    }

    /**
     * Passing the slop on either axis counts, unlike getLabel, which needs both.
     */
    public final boolean isDragged() {
        return Math.abs(startX - endX) > touchSlop()
                || Math.abs(startY - endY) > touchSlop();
    }

    @Override
    public boolean onTouchDown(Bitmap bmp, float left, float top, float width, float height, Canvas... canvas){
        // Returns false without drawing when there is no bitmap.
        if(sourceBitmap == null)
            return false;

        boolean ret;

        if(!finished){
            // Neutral settings leave ret false and draw nothing. Otherwise the old area is erased
            // first, so the transformed bitmap does not sit on top of its own original pixels.
            if(needsRender()){
                drawClearRect(canvas);
                drawTransformed(left, top, width, height, canvas);

                ret = true;
            }
            else{
                ret = false;
            }
		}
		else{
            ret = drawClearRect(canvas);
		}

        // The reset lets the next touch erase again, and settings that stay set are drawn again
        // only because needsRender still sees them.
        drawn = false;
        dirty = false;

        return ret;
	}

    /**
     * Centers the bitmap on the selection. For example, a selection from (10,10) to (110,60) at
     * scale 1 with a 200x100 bitmap gives widths 100 and 50 and origin (10-50, 10-25) = (-40,-15).
     */
    public PointF computeDrawOrigin() {
        float selectWidth = endPoint.x * scale - startPoint.x * scale;
        float selectHeight = endPoint.y * scale - startPoint.y * scale;
		return new PointF(
                startPoint.x * scale - (sourceBitmap.getWidth() * scale - selectWidth) / 2,
                startPoint.y * scale - (sourceBitmap.getHeight() * scale - selectHeight) / 2
		);
	}

    public final boolean drawClearRect(Canvas... canvas) {
        // When the erase is skipped, the result tells whether it already happened this touch: true
        // if already drawn, false if hidden or locked before any erase.
        if(hidden || locked || drawn)
            return drawn;

        drawn = true;

		for (Canvas c : canvas)
			c.drawRect(new RectF(startX, startY, endX, endY), clearPaint);

        return true;
	}

    public static Bitmap transformBitmap(
            Bitmap sourceBitmap,
            float rotation,
            float rotationX, float rotationY,
            float opacity,
            PointF outOffset) {
        // if no need to transform, just return the source bitmap
        if(sourceBitmap == null || ((rotation % 360) == 0 && (rotationX % 360) == 0 && (rotationY % 360) == 0 && opacity == 1))
            return sourceBitmap;

        Bitmap transformed = null;
        
        float offsetX = 0;
        float offsetY = 0;
        // Rotating changes the bounding box, so the offset moves the larger bitmap back to the
        // same center. For example, a 100x50 bitmap turned 90 degrees becomes 50x100, giving
        // offset (25,-25).
        if ((rotation % 360) != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            transformed = Bitmap.createBitmap(
                    sourceBitmap,
                    0, 0,
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    matrix,
                    true);

            sourceBitmap.recycle();

            offsetX = (int) (sourceBitmap.getWidth() - transformed.getWidth()) / 2;
            offsetY = (int) (sourceBitmap.getHeight() - transformed.getHeight()) / 2;
        }
        else {
            transformed = sourceBitmap;
        }

		if ((rotationX % 360) != 0 || (rotationY % 360) != 0) {
            Camera camera = new Camera();
            camera.save();
            Matrix matrix = new Matrix();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.getMatrix(matrix);
            camera.restore();
            // The translations before and after make the 3D tilt pivot on the bitmap's center
            // instead of its top-left corner.
            matrix.preTranslate(-(transformed.getWidth() / 2f), -(transformed.getHeight() / 2f));
            matrix.postTranslate((transformed.getWidth() / 2f), (transformed.getHeight() / 2f));

			//이미지 꼭지점들이 회전하면서 Bitmap을 새로 생성한다.
            outOffset.x = Float.MAX_VALUE;
            outOffset.y = Float.MAX_VALUE;
            float[][] vertexPoints = {
                    {0, 0}, //좌상
                    {transformed.getWidth(), 0}, //우상
                    {transformed.getWidth(), transformed.getHeight()}, //우하
                    {0, transformed.getHeight()} //좌하
            };
            for (float[] pt : vertexPoints) {
                matrix.mapPoints(pt);

				if (pt[0] < outOffset.x)
                    outOffset.x = pt[0];
                if (pt[1] < outOffset.y)
                    outOffset.y = pt[1];
            }

            Bitmap newBitmap = Bitmap.createBitmap(transformed,
					0, 0,
                    transformed.getWidth(),
                    transformed.getHeight(),
                    matrix,
                    true);

			transformed.recycle();

            transformed = newBitmap;
        }

		// Adds the rotation offset to the tilt offset. When there was no tilt, outOffset keeps its
		// initial value, which is zero for the PointF made in drawTransformed.
		outOffset.x += offsetX;
        outOffset.y += offsetY;

        // Opacity is turned into 0–255 for AlphaFilter. For example, 0.5 becomes 127.
        AlphaFilter.applyAlpha(transformed, (int) (opacity * 255f));

		return transformed;
	}

    public final void drawTransformed(float left, float top, float targetWidth, float targetHeight, Canvas... canvas) {
        int dWidth = Math.round(targetWidth);
        int dHeight = Math.round(targetHeight);
        int dstX = Math.round(left);
        int dstY = Math.round(top);

        // Works on a copy so the stored sourceBitmap survives the recycling done in the later
        // steps.
        Bitmap scaledBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        if(scaledBitmap != null){
            if(dWidth != scaledBitmap.getWidth() || dHeight != scaledBitmap.getHeight()){
                Bitmap resized = Bitmap.createScaledBitmap(scaledBitmap, dWidth, dHeight, true);
                scaledBitmap.recycle();
                scaledBitmap = resized;
            }
        }

        // scaling
        PointF offset = new PointF();
		float width = scaledBitmap.getWidth() * scale;
        float height = scaledBitmap.getHeight() * scale;

        Bitmap resizedBitmap;

        // Transforms run at display resolution: with scale 2, a 200x100 target is enlarged to
        // 400x200 here, then divided back by 2 after the transform, together with the offsets.
        if(scale == 1)
            resizedBitmap = scaledBitmap;
        else {
            resizedBitmap = Bitmap.createScaledBitmap(scaledBitmap, (int) width, (int) height, true);
            scaledBitmap.recycle();
        }

        Bitmap transformed = transformBitmap(resizedBitmap, rotation, rotationX, rotationY, opacity, offset);
		// Any rotation changes the bitmap bounds, so the size used for the scale-back must come
		// from the result.
		if ((rotation % 360) != 0 || (rotationX % 360) != 0 || (rotationY % 360) != 0) {
            width = transformed.getWidth();
            height = transformed.getHeight();
		}

        if (scale != 1) {
            Bitmap resultBitmap = Bitmap.createScaledBitmap(transformed, (int) (width / scale), (int) (height / scale), true);
			transformed.recycle();
            offset.x /= scale;
            offset.y /= scale;
            transformed = resultBitmap;
		}

        Paint paint = createPaint();
        // Every canvas gets the same bitmap and offset. The bitmap is recycled only after all of
        // them are drawn.
        for (Canvas c : canvas)
            c.drawBitmap(transformed, dstX + offset.x, dstY + offset.y, paint);

        transformed.recycle();
	}

	/**
	 * Not final, unlike most members, so a subclass can return its own paint for the final draw.
	 */
	public Paint createPaint(){
		return new Paint();
	}

    public final void updateEffects(
		ActivityMain activity,
		boolean isSmoothingEnabled,
		int newWidth, int newHeight,
        int fadeHorizontal, int fadeVertical,
        int softenRadius,
		boolean shadowEnabled,
		int shadowDx, int shadowDy, int shadowBlur, int shadowColor){
        this.fadeHorizontal = fadeHorizontal;
        this.fadeVertical = fadeVertical;
        this.softenRadius = softenRadius;
        this.shadowEnabled = shadowEnabled;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.shadowBlur = shadowBlur;
        this.shadowColor = shadowColor;

        // applyEffects may recycle the old bitmap, so the field must take the returned one.
        // Effects stack on the current bitmap, not on an untouched original.
        sourceBitmap = applyEffects(
                activity,
                sourceBitmap,
                scale,
                isSmoothingEnabled, newWidth, newHeight, 
                fadeHorizontal, fadeVertical,
                softenRadius,
                shadowEnabled,
                shadowDx, shadowDy, shadowBlur, shadowColor);
    }

    public static Bitmap roundCorners(int cornerWidth, int cornerHeight, Bitmap bitmap) {
        // Works only when both corner radii are nonzero. Otherwise the input is returned as is.
        if (cornerWidth != 0 && cornerHeight != 0) {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(output);
            canvas.drawARGB(0, 0, 0, 0);
            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xff000000);
            RectF rectF = new RectF(0, 0, output.getWidth(), output.getHeight());
            Rect src = new Rect(0, 0, output.getWidth(), output.getHeight());
            // The opaque round rect is used as a mask. With SRC_IN the bitmap keeps only the
            // pixels inside it, and the corners become transparent.
            canvas.drawRoundRect(rectF, cornerWidth, cornerHeight, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, src, paint);
            bitmap.recycle();
			return output;
		}
		return bitmap;
	}

	// Lowers alpha over the given width next to transparent pixels.
	// Modes 0 and 2 treat the bitmap border as transparent; mode 0 only fills from the top-left pixel.
	public static Bitmap fadeFromEdges(int mode, int width, Bitmap bitmap) {
        if (bitmap == null || width == 0)
            return bitmap;

		int[] pixels;
		int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
		pixels = new int[bmpWidth * bmpHeight];
		int[] resultPixels = new int[bmpWidth * bmpHeight];

        bitmap.getPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        bitmap.getPixels(resultPixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

		// Zeroing the outer ring of pixels in both arrays makes the image border act as a
		// transparent edge, and those pixels end fully transparent in the result.
		if (mode == 0 || mode == 2) {
            int last = (bmpHeight - 1) * bmpWidth;
            for (int idx = 0; idx < bmpWidth; idx++) {
				pixels[idx] = 0;
                pixels[idx + last] = 0;
                resultPixels[idx] = 0;
                resultPixels[idx + last] = 0;
            }

            for (int idy = 0; idy < bmpHeight; idy++) {
                pixels[idy * bmpWidth] = 0;
                pixels[idy * bmpWidth + bmpWidth - 1] = 0;
                resultPixels[idy * bmpWidth] = 0;
                resultPixels[idy * bmpWidth + bmpWidth - 1] = 0;
            }
		}

		HashSet<Point> newSet = new HashSet<Point>();
		ArrayList<Integer> nodeBorder = new ArrayList<Integer>();

		search: for (int y = 0; y < bmpHeight; y++) {
			for (int x = 0; x < bmpWidth; x++) {
                // Pixels masked black after the previous fill are set back to 0 before each pixel
                // is checked.
                for (Integer borderMaskIdx : nodeBorder)
                    pixels[borderMaskIdx] = 0;

                int startNode = y * bmpWidth + x;
				// Only pixels that are exactly 0 start a fill, so a pixel with any nonzero value,
				// even a fully transparent one, does not.
				if (pixels[startNode] == 0) {
					ArrayList<? extends Point> filled = DrawShapeYouqitong.floodFill(true, false, null, pixels, bmpWidth, bmpHeight, x, y, 0, width, Integer.MAX_VALUE);

					nodeBorder.clear();

					//mask border node into nodeBorder array
					for (int my = 0; my < bmpHeight; my++) {
						for (int mx = 0; mx < bmpWidth; mx++) {
							int maskIdx = my * bmpWidth + mx;
                            if (pixels[maskIdx] == 0) {
                                pixels[maskIdx] = Color.BLACK;
                                nodeBorder.add(maskIdx);
                            }
						}
					}

					newSet.clear();
					// The set drops any duplicate points, so no pixel is faded twice in one pass.
					newSet.addAll(filled);

                    for (Point point : newSet) {
                        DrawShapeYouqitong.IndexPoint indexPoint = (DrawShapeYouqitong.IndexPoint) point;
						int idx = point.y * bmpWidth + point.x;

                        // The fade is linear in the point's index. For example, width 10 and index
                        // 3 give a rate of 0.7, so alpha 200 becomes 140. Color channels are not
                        // changed.
                        float fadeRate = (width - indexPoint.index) / (float) width;

						int c = resultPixels[idx];
						int a = (c >> 24) & 0xff;
                        int r = (c >> 16) & 0xff;
                        int g = (c >> 8) & 0xff;
                        int b = c & 0xff;

						resultPixels[idx] = (((int)(a* fadeRate)) << 24) | (r << 16) | (g << 8) | b;
					}
				}

                if (mode == 0)
                    break search;
			}

            if (mode == 0)
                break search;
		}

		// The bitmap is changed in place and the same object is returned.
		bitmap.setPixels(resultPixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

		return bitmap;
	}

    public static Bitmap applyEffects(
            ActivityMain main,
            Bitmap bitmap,
            float pixelSize,
            boolean isSmoothingEnabled,
            int newWidth, int newHeight,
            int fadeHorizontal, int fadeVertical,
            int softenRadius,
            boolean shadowEnabled,
            int shadowDx, int shadowDy, int shadowBlur, int shadowColor) {
		int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The strip width comes from the shorter side with integer math before the float. For
        // example, 400x300 with a fade of 5 gives 300*5/25 = 60, halved to 30. Both directions
        // together use mode 2, horizontal alone uses mode 0, and vertical alone uses mode 1.
        if (fadeHorizontal != 0 && fadeVertical != 0) {
            int minWidth = Math.min(width, height);
            float actualWidth = minWidth * fadeHorizontal / 25;
            fadeFromEdges(2, (int) (actualWidth / 2), bitmap);
        } else if (fadeHorizontal != 0) {
            int minWidth = Math.min(width, height);
            float actualWidth = minWidth * fadeHorizontal / 25;
            fadeFromEdges(0, (int)actualWidth/2, bitmap);
        } else if (fadeVertical != 0) {
            int minWidth = Math.min(width, height);
            float actualWidth = minWidth * fadeVertical / 25;
            fadeFromEdges(1, (int)actualWidth/2, bitmap);
        }

        if(softenRadius != 0){
            // Shrinks before blurring so one blur pass spreads wider. For example, radius 10 gives
            // cell (1-0.2)/8 = 0.1, so 400x300 becomes 40x30, which is blurred and scaled back up
            // without filtering.
            float cell = (1 - (float)softenRadius / 50) / 8; 
            
			Bitmap smaller = Bitmap.createScaledBitmap(
                    bitmap,
                    Math.round(bitmap.getWidth() * cell),
                    Math.round(bitmap.getHeight() * cell),
					false);

            // createScaledBitmap can return the same object when the size does not change, and
            // recycling it then would destroy the bitmap still in use.
            if (bitmap != smaller)
                bitmap.recycle();

            Bitmap bmOut = smaller.copy(smaller.getConfig(), true);

        	// Every RenderScript object made here is destroyed right after the pass. Nothing is
        	// kept between calls.
        	RenderScript rs = RenderScript.create(main);

        	ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

			Allocation tmpIn = Allocation.createFromBitmap(rs, smaller);
            Allocation tmpOut = Allocation.createFromBitmap(rs, bmOut);

			blur.setRadius(softenRadius);
            blur.setInput(tmpIn);
            blur.forEach(tmpOut);
            tmpOut.copyTo(bmOut);

            tmpIn.destroy();
            tmpOut.destroy();
            blur.destroy();
            rs.destroy();

            smaller.recycle();

            bitmap = Bitmap.createScaledBitmap(bmOut, bitmap.getWidth(), bitmap.getHeight(), false);

			if (bmOut != bitmap) {
                bmOut.recycle();
            }
        }
        
		// The resize to the requested size happens only when smoothing is on, and uses bilinear
		// filtering.
		if (bitmap != null && isSmoothingEnabled && (newWidth != bitmap.getWidth() || newHeight != bitmap.getHeight())) {
			Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			bitmap.recycle();
			bitmap = resized;
		}

		if (shadowEnabled && (shadowDx != 0 || shadowDy != 0 || shadowBlur != 0) && shadowColor != 0 && bitmap != null) {
			// The margin shrinks as pixelSize grows, has a floor of 2 and is rounded up to even,
			// so halves are whole. For example, pixelSize 10 gives 5, which becomes 6, and
			// pixelSize 100 gives 0, which becomes 2.
			int margin = (int) (50f / pixelSize);
            if (margin < 2) {
                margin = 2;
            }
            if ((margin % 2) == 1) { // odd number
                margin++;
            }
            // The canvas grows by the offset, twice the blur and the margin. For example, dx 4,
            // blur 3 and margin 6 give 16 extra pixels, so the image sits at 8 and its shadow at
            // 12.
            int extraWidth = Math.abs(shadowDx) + Math.abs(shadowBlur * 2) + margin;
            int extraHeight = Math.abs(shadowDy) + Math.abs(shadowBlur * 2) + margin;
            Bitmap result = Bitmap.createBitmap(
                    bitmap.getWidth() + extraWidth,
                    bitmap.getHeight() + extraHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(result);

            if ((shadowBlur != 0 || shadowDx != 0) || (shadowDy != 0 && shadowColor != 0)) {
                // The shadow is the bitmap's alpha mask tinted with shadowColor and blurred when
                // shadowBlur is nonzero. It is drawn first so the image covers it.
                Bitmap alpha = bitmap.extractAlpha();
                Paint paint = new Paint();
                paint.setColor(shadowColor);
				if (shadowBlur != 0)
                    paint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
                canvas.drawBitmap(alpha, extraWidth / 2 + shadowDx, extraHeight / 2 + shadowDy, paint);
                alpha.recycle();
            }

            canvas.drawBitmap(bitmap, extraWidth / 2, extraHeight / 2, new Paint(Paint.ANTI_ALIAS_FLAG));

			// The input is recycled and the larger bitmap with the shadow takes its place as the
			// result.
			bitmap.recycle();

            bitmap = result;
        }

		return bitmap;
	}
}
