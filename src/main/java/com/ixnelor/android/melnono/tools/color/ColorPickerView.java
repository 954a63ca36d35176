/*
 * Draws a hue ring around a center swatch and a black-to-hue-to-white bar below it, and turns
 * touches on the ring or bar into a new opaque color. The constructor sizes everything from the
 * display: the ring radius is a quarter of the view width, and the bar hangs under the ring, all
 * in coordinates centered on the ring. onTouchEvent records on ACTION_DOWN which region was hit
 * and computes a color on each later move while the finger stays there. It stores that color
 * through setAlphaPaintColor, which notifies the listener, and clears the flags on ACTION_UP.
 * onDraw reads the same paint and flags, and rebuilds the bar's middle stop from the center color
 * while hueTouched is set.
 */
package com.ixnelor.android.melnono.tools.color;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;

import com.ixnelor.android.melnono.R;

public class ColorPickerView extends View {

    /**
     * Receives each color stored through setAlphaPaintColor; while null, changes are only drawn.
     */
    public OnColorListener colorListener;
    public Paint centerPaint;
    public Paint huePaint;
    public Paint valuePaint;
    public float radius;
    public float innerRadius;
    /**
     * Set on ACTION_DOWN when the touch starts inside the ring; only then do later moves pick a
     * hue and does onDraw refresh the bar's middle color. It starts true so the first draw builds
     * the bar from the initial red.
     */
    public boolean hueTouched;
    /**
     * Set on ACTION_DOWN when the touch starts inside the bar; later moves inside the bar then
     * pick a shade.
     */
    public boolean rectTouched;
    public Paint borderPaint;
    public float rectLeft;
    public float rectTop;
    public float rectRight;
    public float rectBottom;
    /**
     * centerSelected marks a touch that is inside the center disc after starting or hovering
     * there, and centerHover marks one that has left it; onDraw outlines the disc at full alpha
     * for the first and at alpha 0x90 for the second.
     */
    public boolean centerSelected;
    public boolean centerHover;
    public int viewWidth;
    public int viewHeight;
    /**
     * Holds the last committed color, while the drawn and reported color is read from centerPaint
     * (see getSelectedColor).
     */
    public int selectedColor;
    /**
     * Seven stops that start and end at red so the sweep closes without a seam; the touch code
     * interpolates between adjacent stops.
     */
    public int[] hueColors;
    /**
     * Stops for the bar: black, the current hue at full alpha, then white.
     */
    public int[] valueColors;
    public Bitmap wheelBitmap;
    public Paint bitmapPaint;
    public int padding = 0;

    public ColorPickerView(Context context, AttributeSet attr) {
        super(context, attr);
        hueTouched = true;
        selectedColor = 0xffff0000;
        padding = 0;
        // The context must be an Activity, since the display metrics come from its window manager;
        // any other context fails this cast.
        final Activity activity = (Activity) getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Size viewSize = new Size(metrics.widthPixels, metrics.heightPixels - 90);
        viewHeight = (int) viewSize.getHeight();
        viewWidth = (int) viewSize.getWidth();
        padding = 100;
        // In landscape the picker takes half the width and uses a smaller top padding.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth /= 2;
            padding = 5;
        }
        this.setMinimumWidth(viewWidth);
        wheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yuantouming);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hueColors = new int[]{
                0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000
        };
        Shader s = new SweepGradient(0, 0, hueColors, null);
        huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        huePaint.setShader(s);
        // Integer division of the width, so a 1080-pixel portrait width gives radius 270 and
        // innerRadius 135.
        radius = viewWidth / 4;
        huePaint.setStrokeWidth(5f);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(selectedColor);
        centerPaint.setStrokeWidth(5f);
        innerRadius = radius / 2;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.parseColor("#72A1D1"));
        borderPaint.setStrokeWidth(4f);
        // The first stop is opaque black and the middle stop is the center color forced to full
        // alpha.
        valueColors = new int[]{
                0xff000000 & 0xff000000, 0xff000000 + (0x00ffffff & centerPaint.getColor()), 0xffffffff
        };
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStrokeWidth(5f);

        // The bar spans the ring's outer edge plus half its stroke and is symmetric about the
        // center: rectLeft is exactly -rectRight, which the touch code relies on when it maps x to
        // a blend.
        rectLeft = -radius - huePaint.getStrokeWidth() * 0.5f;
        // The bar starts 15 pixels plus half the border paint's miter below the ring and is a
        // third of the radius tall.
        rectTop = radius + huePaint.getStrokeWidth() * 0.5f + borderPaint.getStrokeMiter() * 0.5f + 15;
        rectRight = radius + huePaint.getStrokeWidth() * 0.5f;
        rectBottom = rectTop + radius / 3;
        // Total height is the ring diameter, the 15-pixel gap, half a radius for the bar area, and
        // the padding; a radius of 270 with padding 100 gives 790.
        viewHeight = (int) (2 * radius + 15 + (radius / 2) + padding);
        setMinimumHeight(viewHeight);
    }

    public static final int NONE = 0;

    /**
     * Linear step from a to b, where proportion 0 gives a and 1 gives b. interpolate(255, 0, 0.5f)
     * rounds -127.5 to -127 and returns 128.
     */
    public static int interpolate(final int a, final int b, final float proportion) {
        return (a + Math.round(proportion * (b - a)));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The stored pixel sizes are passed in place of the parent's specs. As plain ints their
        // mode bits are zero, which View reads as UNSPECIFIED, so the default measurement falls
        // back to the minimum sizes set in the constructor.
        super.onMeasure(viewWidth, viewHeight);
    }

    /**
     * Stores the color as fully opaque before reporting it, so the listener always receives alpha
     * 255.
     */
    private void setAlphaPaintColor(int color) {
        setColorWithAlpha(255, color);
        if (colorListener != null) {
            colorListener.onColorChanged(getSelectedColor());
        }
    }

    public final void setColorWithAlpha(int alpha, int color) {
        // Alpha replaces the top byte: alpha 255 with 0x80123456 gives 0xff123456.
        final int finalColor = alpha << 24 | (color & 0XFFFFFF);
        centerPaint.setColor(finalColor);
        selectedColor = finalColor;
        invalidate();
    }

    /**
     * Reads the paint, so the result reflects the latest touch even when selectedColor has not
     * been updated.
     */
    public int getSelectedColor() {
        return centerPaint.getColor();
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(Canvas canvas) {
        // All drawing uses coordinates centered on the ring, which match the offsets subtracted in
        // onTouchEvent.
        canvas.translate(viewWidth / 2, radius + padding);
        new Paint();
        canvas.drawCircle(0f, 0f, radius, huePaint);
        Rect rect = new Rect(0, 0, wheelBitmap.getWidth(), wheelBitmap.getHeight());
        // The bitmap is scaled into the square bounding the inner circle, and the center color
        // disc is drawn over it.
        canvas.drawBitmap(wheelBitmap, rect, new RectF(-innerRadius, -innerRadius, innerRadius, innerRadius), bitmapPaint);
        canvas.drawCircle(0f, 0f, innerRadius, centerPaint);
        // Draws an outline one stroke width outside the disc, then restores fill style and full
        // alpha; setAlphaPaintColor here also calls the listener and invalidates the view.
        if (centerSelected || centerHover) {
            final int currentColor = centerPaint.getColor();
            centerPaint.setStyle(Paint.Style.STROKE);
            if (centerSelected) {
                centerPaint.setAlpha(0xff);
            } else if (centerHover) {
                centerPaint.setAlpha(0x90);
            }
            canvas.drawCircle(0f, 0f, innerRadius + centerPaint.getStrokeWidth(), centerPaint);
            centerPaint.setStyle(Paint.Style.FILL);
            setAlphaPaintColor(currentColor);
        }
        if (hueTouched) {
            // Subtracting 0x01000000 from the masked RGB sets the alpha byte to 0xff, so red
            // 0x00ff0000 becomes 0xffff0000.
            valueColors[1] = (0x00ffffff & centerPaint.getColor()) -
                    0x01000000;
        }
        // The gradient is rebuilt on each draw so the bar follows the current middle stop.
        Shader valueShader = new LinearGradient(rectLeft, 0, rectRight, 0, valueColors,
                null, Shader.TileMode.MIRROR);
        valuePaint.setShader(valueShader);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, valuePaint);
        // Four lines frame the bar just outside its edges, and each is extended by a full stroke
        // width so the corners meet.
        final float borderHalfWidth = borderPaint.getStrokeWidth() / 2;
        canvas.drawLine(rectLeft - borderHalfWidth, rectTop - 2 * borderHalfWidth,
                rectLeft - borderHalfWidth, rectBottom + 2 * borderHalfWidth, borderPaint);
        canvas.drawLine(rectLeft - 2 * borderHalfWidth, rectTop - borderHalfWidth,
                rectRight + 2 * borderHalfWidth, rectTop - borderHalfWidth, borderPaint);
        canvas.drawLine(rectRight + borderHalfWidth, rectTop - 2 * borderHalfWidth,
                rectRight + borderHalfWidth, rectBottom + 2 * borderHalfWidth, borderPaint);
        canvas.drawLine(rectLeft - 2 * borderHalfWidth, rectBottom + borderHalfWidth,
                rectRight + 2 * borderHalfWidth, rectBottom + borderHalfWidth, borderPaint);
        super.onDraw(canvas);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        // Moves the touch point into the ring-centered coordinates used by onDraw.
        float x = event.getX() - (viewWidth / 2);
        float y = event.getY() - radius - padding;
        // Comparing pi times the squared distance with pi times the squared radii is the same as
        // comparing squared distances. The ring is the band between radius and radius/2, which
        // equals innerRadius.
        boolean inRing = (Math.PI * (Math.pow(x, 2) + Math.pow(y, 2)) <
                Math.PI * Math.pow(radius, 2)) && (Math.PI * (Math.pow(x, 2) + Math.pow(y, 2)) >
                Math.PI * Math.pow(radius / 2, 2));
        boolean inCenter = Math.PI * (Math.pow(x, 2) + Math.pow(y, 2)) <
                Math.PI * Math.pow(innerRadius, 2);
        boolean inRect = x <= rectRight && x >= rectLeft && y <= rectBottom && y >= rectTop;
        // ACTION_DOWN and ACTION_MOVE fall through to the color computation below, ACTION_UP
        // clears every touch flag and returns, and other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hueTouched = inRing;
                rectTouched = inRect;
                centerSelected = inCenter;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (centerSelected && inCenter) {
                    // Lifting the finger inside the disc after the touch started there commits the
                    // paint color.
                    selectedColor = centerPaint.getColor();
                }
                if (hueTouched) {
                    hueTouched = false;
                }
                if (rectTouched) {
                    rectTouched = false;
                }
                if (centerSelected) {
                    centerSelected = false;
                }
                if (centerHover) {
                    centerHover = false;
                }
                invalidate();
                return true;
            default:
                return true;
        }
        int currentColor = NONE;
        if (hueTouched && inRing) {
            // atan2 returns -pi..pi, and dividing by 2*pi then wrapping negatives gives a fraction
            // of a turn in 0..1. A touch straight below the center has angle pi/2, unit 0.25 and p
            // 1.5, so it blends stops 1 and 2 half and half into 0xff8000ff.
            float angle = (float) Math.atan2(y, x);
            float unit = (float) (angle / (2 * Math.PI));
            if (unit < 0) {
                unit += 1;
            }
            if (unit <= 0) {
                currentColor = hueColors[0];
            } else if (unit >= 1) {
                currentColor = hueColors[hueColors.length - 1];
            } else {
                // p is split into a stop index i and a fraction; since unit is below 1 here, i is
                // at most 5 and i + 1 stays in range.
                float p = unit * (hueColors.length - 1);
                int i = (int) p;
                p -= i;
                int c0 = hueColors[i];
                int c1 = hueColors[i + 1];
                int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
                int r = interpolate(Color.red(c0), Color.red(c1), p);
                int g = interpolate(Color.green(c0), Color.green(c1), p);
                int b = interpolate(Color.blue(c0), Color.blue(c1), p);
                currentColor = Color.argb(a, r, g, b);
            }
            setAlphaPaintColor(currentColor);
        } else if (rectTouched && inRect) {
            int c0, c1;
            float p;
            // The left half blends black to the hue and the right half the hue to white. p runs
            // from 0 at rectLeft to 1 at the center, then from 0 to 1 at rectRight, so a touch
            // halfway left gives half the hue's brightness.
            if (x < 0) {
                c0 = valueColors[0];
                c1 = valueColors[1];
                p = (x + rectRight) / rectRight;
            } else {
                c0 = valueColors[1];
                c1 = valueColors[2];
                p = x / rectRight;
            }
            int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
            int r = interpolate(Color.red(c0), Color.red(c1), p);
            int g = interpolate(Color.green(c0), Color.green(c1), p);
            int b = interpolate(Color.blue(c0), Color.blue(c1), p);
            setAlphaPaintColor(Color.argb(a, r, g, b));
        }
        // A touch inside the disc after starting or hovering there is selected; one that has left
        // it while selected or hovering becomes hover; otherwise both flags are cleared.
        if (centerSelected && inCenter) {
            centerSelected = true;
            centerHover = false;
        } else if (centerHover && inCenter) {
            centerSelected = true;
            centerHover = false;
        } else if (centerSelected || centerHover) {
            centerSelected = false;
            centerHover = true;
        } else {
            centerSelected = false;
            centerHover = false;
        }
        invalidate();
        return true;
    }

    public interface OnColorListener {
        void onColorChanged(int color);
    }

    public void setOnColorListener(OnColorListener listener) {
        this.colorListener = listener;
    }

    /**
     * Sets the color without calling the listener.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
        centerPaint.setColor(color);
        invalidate();
    }

}
