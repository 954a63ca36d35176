/*
 * An ImageView overlay whose drawing depends on state. In state 2 it draws a dashed red frame with
 * black-and-white drag handles along each edge. In state 1 it draws concentric ovals that show
 * fillColor, with a crosshair in the middle. setScaleMode switches to state 2 and wires a pinch
 * detector that reports scale factors to a ScaleCallback, and onTouchEvent feeds that detector.
 * setSize keeps float copies of the layout size for getFloatWidth and getFloatHeight, and getRealX
 * and getRealY add translation to the RelativeLayout margins.
 */
package com.ixnelor.android.melnono.paint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.ui.DragResizeListener;

/**
 *
 * 绘图 笔
 *
 */
@SuppressLint("AppCompatCustomView")
public class ViewHuabi extends ImageView {
    /**
     * 0为笔的模式，1为经 过选颜色的
     */
    public int state = 0;
    /**
     * The ring color drawn in state 1.
     */
    public int fillColor = Color.TRANSPARENT;

    /**
     * A single Paint shared by both drawing modes. onDraw resets its width, dash effect and color
     * before each figure, so each figure depends on the settings made just before it.
     */
    public Paint paint;

    public ViewHuabi(Context context) {
        super(context);
        initPaint();
    }

    public ViewHuabi(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ViewHuabi(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    /**
     * Returns early in the layout editor, which leaves paint null; onDraw uses the paint only in
     * states 1 and 2.
     */
    public final void initPaint(){
        if (isInEditMode()) {
            return;
        }
        paint = new  Paint(Paint.ANTI_ALIAS_FLAG);
        // 画笔设置
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 },
                0));
        paint.setColor(
                Color. WHITE
        );
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // handleSize is a static field of DragResizeListener. Every draw, in any state, resets it
        // to 80, and a state 2 draw may then lower it to suit this view's size.
        DragResizeListener.handleSize  = 80;
        if (state==2) {
            Paint p = ViewHuabi.this.paint;
            int w = this.getWidth();
            int h = this.getHeight();

            DragResizeListener.handleSize  = 80;
            // Handles shrink to a sixth of the shorter side when either side is under six handle
            // lengths. For example, a 300 by 900 view gives 300/6 = 50, which is under 80, so
            // handleSize becomes 50.
            if (w/6<DragResizeListener.handleSize||h/6<DragResizeListener.handleSize) {
                DragResizeListener.handleSize = Math.min(w, h)/6;
            }

            // 绘制矩形选择框
            p.setStrokeWidth(5);
            p.setPathEffect(new DashPathEffect(new float[] { 10, 10 },
                    0));
            p.setColor(
                    Color. RED
            );
            // This is a dashed outline on the view bounds. The handles after it use width 10 and a
            // new {0, 0} dash effect.
            canvas.drawRect(
                    0 ,
                    0 ,
                    w ,
                    h ,
                    p);
            p.setStrokeWidth(10);
            p.setPathEffect(new DashPathEffect(new float[] { 0, 0 },
                    0));

            {
                int x = DragResizeListener.handleSize ;
                if(w<x*3){
                    x = w/6;
                }
                p.setColor(Color. BLACK);
                canvas.drawLine(0, 5, x, 5, p);
                canvas.drawLine(w/2-x/2, 5, w/2+x/2, 5, p);
                canvas.drawLine(w-x, 5, w, 5, p);
                p.setColor(Color. WHITE);
                canvas.drawLine(0, 15, x, 15, p);
                canvas.drawLine(w/2-x/2, 15, w/2+x/2, 15, p);
                canvas.drawLine(w-x, 15, w, 15, p);

                p.setColor(Color. BLACK);
                canvas.drawLine(0, h-5, x, h-5, p);
                canvas.drawLine(w/2-x/2, h-5, w/2+x/2, h-5, p);
                canvas.drawLine(w-x, h-5, w, h-5, p);
                p.setColor(Color. WHITE);
                canvas.drawLine(0, h-15, x, h-15, p);
                canvas.drawLine(w/2-x/2, h-15, w/2+x/2, h-15, p);
                canvas.drawLine(w-x, h-15, w, h-15, p);
            }
            {
                // The left and right handles follow the same layout using the height. Their inner
                // white lines at the corners start at 10 and stop at h - 10 rather than at the
                // ends.
                int x = DragResizeListener.handleSize ;
                if(h<x*3){
                    x = h/6;
                }
                {
                    p.setColor(Color. BLACK);
                    canvas.drawLine( 5,0, 5,x, p);
                    canvas.drawLine( 5,h/2-x/2, 5,h/2+x/2, p);
                    canvas.drawLine( 5,h-x, 5,h, p);
                    p.setColor(Color. WHITE);
                    canvas.drawLine( 15,10, 15,x, p);
                    canvas.drawLine( 15,h/2-x/2, 15,h/2+x/2, p);
                    canvas.drawLine( 15,h-x, 15,h-10, p);
                }
                {
                    p.setColor(Color. BLACK);
                    canvas.drawLine( w-5, 0,  w-5,x, p);
                    canvas.drawLine( w-5, h/2-x/2,  w-5,h/2+x/2, p);
                    canvas.drawLine( w-5, h-x,  w-5,h, p);
                    p.setColor(Color. WHITE);
                    canvas.drawLine( w-15, 10,  w-15,x, p);
                    canvas.drawLine( w-15, h/2-x/2,  w-15,h/2+x/2, p);
                    canvas.drawLine( w-15, h-x,  w-15,h-10, p);
                }

            }
        } else  if (state==1) {// 1为经 过选颜色的
            // Draws a black ring at inset 10, then a 30-wide ring of fillColor at inset 30, then a
            // light-gray ring at inset 47. A two-tone 35 px circle and a crosshair follow at the
            // centre.
            Paint p = paint;
            int w = this.getWidth();
            int h = this.getHeight();

            p.setStrokeWidth(10);
            p.setPathEffect(new DashPathEffect(new float[] { 0, 0 },
                    0));
            p.setColor(
                    Color. BLACK
            );
            canvas.drawOval( 10,
                    10,
                    
                    w-10 ,
                    h-10 ,
                    p);
            p.setStrokeWidth(30);
            p.setColor(fillColor);
            canvas.drawOval( 30,30,
                    w-30 ,h-30 ,
                    p);
            p.setStrokeWidth(4);
            p.setColor(Color. LTGRAY);
            canvas.drawOval( 47,47,
                    w-47 ,h-47 ,
                    p);

            p.setStrokeWidth(2);
            p.setColor(Color. BLACK);
            canvas.drawOval( w/2-35, h/2-35,
                    w/2+35, h/2+35, p);
            p.setColor(Color. LTGRAY);
            canvas.drawOval(w/2-33, h/2-33,
                    w/2+33, h/2+33, p);

            p.setStrokeWidth(2);
            p.setColor(Color. BLACK);
            // The horizontal arms are black and the vertical arms light gray. Each arm is 27 px
            // long and runs from 3 to 30 px off centre.
            canvas.drawLine(w / 2- 30, h / 2, w / 2- 3, h / 2, p);
            canvas.drawLine(w / 2+ 30, h / 2, w / 2+ 3, h / 2, p);
            p.setColor(Color. LTGRAY);
            canvas.drawLine(w / 2, h / 2- 30, w / 2, h / 2- 3, p);
            canvas.drawLine(w / 2, h / 2+ 30, w / 2, h / 2+ 3, p);
        }

    }

    /**
     * Prefers the float size recorded by setSize. Before any setSize call, it returns the integer
     * layout height, which may be one of the negative MATCH_PARENT or WRAP_CONTENT constants.
     */
    public float getFloatHeight() {
        return floatHeight==null?this.getLayoutParams().height:floatHeight;
    }

    public float getFloatWidth() {
        return floatWidth==null?this.getLayoutParams().width:floatWidth;
    }
    /**
     * The exact sizes last passed to setSize, null until the first call. Later changes made
     * directly to the layout params do not update them.
     */
    public Float floatHeight;
    public Float floatWidth;
    /**
     * The layout params take truncated ints, so 120.7 becomes 120, while the float fields keep
     * 120.7. The view must already have layout params.
     */
    public final void setSize(float width,float height){
        ViewGroup.LayoutParams vlp = this.getLayoutParams();
        vlp.width = (int)width;
        this.floatWidth=width;
        vlp.height = (int) height;
        this.floatHeight=height;
        this.setLayoutParams(vlp);

    }



    public ScaleGestureDetector scaleDetector;
    public ScaleCallback scaleCallback;
    /**
     * Scale mode sets state to 2. A gesture detector is created only when a callback is given, so
     * scale mode with a null callback draws handles but does not scale; an earlier detector is
     * dropped.
     */
    public final void setScaleMode(boolean scaleMode,ScaleCallback scaleCallback){
        this.state = scaleMode?2:0;
        this.scaleCallback=scaleCallback;
        if (scaleMode) {
            scaleDetector=null;
            if (scaleCallback != null) {
                scaleDetector= new ScaleGestureDetector(getContext(),
                        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                            @Override
                            public final boolean onScaleBegin(ScaleGestureDetector d) {
                                return true;
                            }
                            @Override
                            public final void onScaleEnd(ScaleGestureDetector d) {
                            }
                            @Override
                            public final boolean onScale(ScaleGestureDetector d) {
                                float scaleFactor = d.getScaleFactor();

                                // Returning false for an unchanged factor keeps the detector
                                // measuring from the last accepted event. Real changes are passed
                                // to the callback and accepted.
                                if(scaleFactor==1){
                                    return false;
                                }
                                ViewHuabi.this.scaleCallback.onScale(scaleFactor);
                                return true;
                            }
                        });
            }

        }else{
            state=0;
            scaleDetector=null;
        }
    }
    /**
     * The position in the parent is the left margin plus translation. The cast throws if the
     * params are not RelativeLayout params.
     */
    public float getRealX(){
        RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
        return lp.leftMargin+this.getTranslationX();
    }
    public float getRealY(){
        RelativeLayout.LayoutParams  lp = (RelativeLayout.LayoutParams)this.getLayoutParams();
        return lp.topMargin+this.getTranslationY();
    }
    /**
     * Receives each scale factor other than 1, measured against the last accepted one.
     */
    public interface ScaleCallback{
        void onScale(float scale);
    }

    public int getState() {
        return state;
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.getVisibility() != VISIBLE) {
            return true;
        }
        // Only scale mode uses touches, and only when setScaleMode created a detector. Every event
        // returns true, so the view keeps receiving the rest of each gesture.
        if(this.state == 2){
            if(this.scaleDetector!=null){
                this.scaleDetector.onTouchEvent(event);
            }
        }
        return true;
    }
}
