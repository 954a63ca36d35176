/*
 * Touch listener that lets one finger either move a view or resize it from one of eight corner and
 * midpoint handles, reporting changes to subclass callbacks. onTouch records the raw screen
 * position on ACTION_DOWN. When the editor's float view reports state 2, it picks a handle with
 * hitTestHandle. On each ACTION_MOVE it applies the incremental delta as view translation, a
 * moveBy size change, or both. hitTestHandle uses rotatePoint to place handles where the rotated
 * view draws them, then sorts the rotated corners by screen position. onTouch casts this to
 * CanvasTouchHandler to read main.floatView, so the listener must be one.
 */
package app.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.melnono.editor.CanvasTouchHandler;

public abstract class DragResizeListener implements View.OnTouchListener {

    /**
     * Half-side in pixels of the square hit area around each corner handle; midpoint handles use
     * half of it, so 80 gives corner squares 160 wide and midpoint squares 80 wide.
     */
    public static int handleSize=80;
    /**
     * Raw screen position of the previous event; lastRawX is null when no single-finger gesture is
     * in progress, and ACTION_MOVE does nothing then.
     */
    public Float lastRawX, lastRawY;
    /**
     * Handle picked at ACTION_DOWN: 0 for a plain move, or 1 to 8 clockwise from top-left.
     * anchorMode runs the same test on unrotated coordinates and chooses which moveBy axis a
     * midpoint handle drives.
     */
    public int dragMode=0;
    public int anchorMode=0;

    /**
     * Returns the handle that contains (x, y): 1 top-left, 2 top-mid, 3 top-right, 4 right-mid, 5
     * bottom-right, 6 bottom-mid, 7 bottom-left, 8 left-mid, or 0 for none. The tests run in that
     * order and the first match wins; with showAll false the handles sit at the unrotated corners
     * and midpoints.
     */
    public static int hitTestHandle(View v,int x,int y,boolean showAll){
        //верхний левый, верхний центр, верхний правый, правый центр.
        ArrayList<Point> handles=new ArrayList<>();
        ArrayList<Point> midHandles=new ArrayList<>();
        handles.add(rotatePoint(v,0,0,showAll));
        midHandles.add(rotatePoint(v,v.getWidth()/2,0,showAll));
        handles.add(rotatePoint(v,v.getWidth(),0,showAll));
        midHandles.add(rotatePoint(v,v.getWidth(),v.getHeight()/2,showAll));
        handles.add(rotatePoint(v,v.getWidth(),v.getHeight(),showAll));
        midHandles.add(rotatePoint(v,v.getWidth()/2,v.getHeight(),showAll));
        handles.add(rotatePoint(v,0,v.getHeight(),showAll));
        midHandles.add(rotatePoint(v,0,v.getHeight()/2,showAll));
        // The corner nearest the smallest x and y becomes top-left and the farthest one
        // bottom-right. For an unrotated 100x50 view the squared distances are 0, 10000, 12500 and
        // 2500, giving (0,0) and (100,50).
        float minX=Float.MAX_VALUE,minY=Float.MAX_VALUE;
        for(Point p:handles){
            if(p.x<minX) minX=p.x;
            if(p.y<minY) minY=p.y;
        }
        for(Point p:handles){
            if(p.x<minX) minX=p.x;
            if(p.y<minY) minY=p.y;
        }
        float minDist=Float.MAX_VALUE;
        float maxDist=Float.MIN_VALUE;
        Point topLeft=null,topRight=null,bottomRight=null,bottomLeft=null;
        for(Point p:handles){
            float dx=p.x-minX,dy=p.y-minY;
            float dist=dx*dx+dy*dy;
            if(dist<minDist){
                minDist=dist;
                topLeft=p;
            }
            if(dist>maxDist){
                maxDist=dist;
                bottomRight=p;
            }
        }
        handles.remove(topLeft);
        handles.remove(bottomRight);
        // Of the two remaining corners, the one higher on screen is top-right; in the 100x50 case
        // (100,0) wins over (0,50).
        if(handles.get(0).y<handles.get(1).y){
            topRight=handles.get(0);
            bottomLeft=handles.get(1);
        }else{
            topRight=handles.get(1);
            bottomLeft=handles.get(0);
        }
        int topLeftY=topLeft.y,topRightX=topRight.x,bottomRightY=bottomRight.y,leftX=topLeft.x;
        // Each midpoint is assigned to the side whose bounding rect between two corners contains
        // it, and a later match overwrites an earlier one.
        Region topRegion=new Region(rectBetween(topLeft,topRight));
        Region rightRegion=new Region(rectBetween(topRight,bottomRight));
        Region bottomRegion=new Region(rectBetween(bottomRight,bottomLeft));
        Region leftRegion=new Region(rectBetween(topLeft,bottomLeft));
        Point topMid=null,rightMid=null,bottomMid=null,leftMid=null;
        for(Point p:midHandles) {
            if(topRegion.contains(p.x,p.y))topMid=p;
            if(rightRegion.contains(p.x,p.y))rightMid=p;
            if(bottomRegion.contains(p.x,p.y))bottomMid=p;
            if(leftRegion.contains(p.x,p.y))leftMid=p;
        }
        // An axis-aligned side has a rect of zero width or height that contains no point, so these
        // loops match midpoints by the shared coordinate instead; unrotated, top-mid is found
        // because its y equals the top-left y of 0.
        if(topMid==null)
        for(Point p:midHandles) {
            if(p.y==topLeftY) topMid=p;
        }
        if(rightMid==null)
        for(Point p:midHandles) {
            if(p.x==topRightX) rightMid=p;
        }
        if(bottomMid==null)
        for(Point p:midHandles) {
            if(p.y==bottomRightY) bottomMid=p;
        }
        if(leftMid==null)
        for(Point p:midHandles) {
            if(p.x==leftX) leftMid=p;
        }
        // A midpoint still unmatched falls back to its creation order: top, right, bottom, left.
        Point[] fHandles={topLeft, topMid==null?midHandles.get(0):topMid, topRight, rightMid==null?midHandles.get(1):rightMid, bottomRight, bottomMid==null?midHandles.get(2):bottomMid, bottomLeft, leftMid==null?midHandles.get(3):leftMid};
        // выяснить на какой хандл нажали.
        if(circleRegion(fHandles[0],handleSize).contains(x,y)) return 1;
        if(circleRegion(fHandles[1],handleSize/2).getBounds().contains(x,y)) return 2;
        if(circleRegion(fHandles[2],handleSize).contains(x,y)) return 3;
        if(circleRegion(fHandles[3],handleSize/2).contains(x,y)) return 4;
        if(circleRegion(fHandles[4],handleSize).contains(x,y)) return 5;
        if(circleRegion(fHandles[5],handleSize/2).contains(x,y)) return 6;
        if(circleRegion(fHandles[6],handleSize).contains(x,y)) return 7;
        if(circleRegion(fHandles[7],handleSize/2).contains(x,y)) return 8;
        return 0;
    }
    public static Rect rectBetween(Point a,Point b){
        return new Rect(Math.min(a.x,b.x),Math.min(a.y,b.y),Math.max(a.x,b.x),Math.max(a.y,b.y));
    }
    /**
     * Builds an axis-aligned square of half-side rad centered on c, with its edges truncated to
     * int.
     */
    public static Region circleRegion(Point c,float rad){
        float centreX = c.x;
        float centreY = c.y;
        Region r=new Region();
        r.set(new Rect((int)(centreX - rad), (int)(centreY - rad),
                (int)(centreX + rad), (int)(centreY + rad)));
        return r;
    }
    /**
     * Maps a point in view coordinates through the view's rotation, rotationX and rotationY about
     * the view center. When showAll is false, or all three angles are multiples of 360, the point
     * comes back unchanged.
     */
    public static Point rotatePoint(View v,int x,int y,boolean showAll){
        if(!showAll)
            return new Point(x,y);
        float rotation=v.getRotation();
        float rotationX=v.getRotationX();
        float rotationY=v.getRotationY();

        if(rotation%360==0&&rotationX%360==0&&rotationY%360==0)
            return new Point(x,y);
        int width=v.getWidth();
        int height=v.getHeight();
        Camera camera = new Camera();
        camera.save();
        Matrix matrix = new Matrix();
        camera.rotate(rotationX, rotationY, -rotation);
        camera.getMatrix(matrix);
        camera.restore();

        // The camera matrix rotates about the origin, so the point is shifted by half the size
        // first and shifted back afterwards, pivoting on the view center; for 100x50 the pivot is
        // (50,25).
        matrix.preTranslate(-width/2.0f,-height/2.0f);
        matrix.postTranslate(width/2.0f,height/2.0f);

        float[] source={x,y};
        matrix.mapPoints(source);
        // The mapped coordinates are truncated toward zero.
        return new Point((int)source[0],(int)source[1]);
    }
    public abstract void moveBy(float x,float y);
    public abstract void onGestureStart(int action);
    public abstract void onGestureEnd(int action);
    public abstract void onGestureUpdate(int action);

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The touch point goes through the view's rotation so that hit-testing for dragMode
        // matches where the handles appear on screen.
        Point p=rotatePoint(v,(int)event.getX(),(int)event.getY(),true);
        // A second finger ends any running gesture and clears lastRawX, so moves are ignored until
        // the next ACTION_DOWN; each such event also reports a gesture start and returns.
        if(event.getPointerCount()>1){
            if (lastRawX != null) {
                onGestureEnd(event.getAction());
            }
            lastRawX = null;
            onGestureStart(event.getAction());
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because getX and getY are relative to the view,
                // which this listener itself translates while dragging.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if(((CanvasTouchHandler)this).main.floatView.getState()!= 1){
                    onGestureStart(event.getAction());
                }
                // Both modes reset on every press, so without state 2 a press always starts a
                // plain move.
                dragMode=0;anchorMode=0;
                if(((CanvasTouchHandler)this).main.floatView.getState()== 2){
                    dragMode=hitTestHandle(v,p.x,p.y,true);
                    anchorMode=hitTestHandle(v,(int)event.getX(),(int)event.getY(),false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (lastRawX != null) {
                    if(((CanvasTouchHandler)this).main.floatView.getState()!= 1) {
                        onGestureEnd(event.getAction());
                    }
                }
                lastRawX = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastRawX == null) {
                    break;
                }
                // Deltas are measured from the previous event rather than from ACTION_DOWN,
                // because lastRaw is updated at the end of each move; each delta is truncated to
                // int.
                int newX = (int) (event.getRawX() - lastRawX);
                int newY = (int) (event.getRawY() - lastRawY);
                if(dragMode==0){
                    v.setTranslationX(v.getTranslationX() + newX);
                    v.setTranslationY(v.getTranslationY() + newY);
                    onGestureUpdate(event.getAction());
                }else if(dragMode==1){// left top
                    v.setTranslationY(v.getTranslationY() + newY);
                    v.setTranslationX(v.getTranslationX() + newX);
                    moveBy(-newX,-newY);
                    onGestureUpdate(event.getAction());
                }else if(dragMode==2){//top-mid
                    v.setTranslationY(v.getTranslationY() + newY);
                    // An anchorMode of 2 or 6 sends the vertical delta to moveBy's y argument; any
                    // other anchor sends it to the x argument.
                    if(anchorMode==2||anchorMode==6){
                        moveBy(0,-newY);
                    }else {
                        moveBy(-newY,0);
                    }
                    onGestureUpdate(event.getAction());
                }else if(dragMode==3){//right-top
                    v.setTranslationY(v.getTranslationY() + newY);
                    moveBy(newX,-newY);
                    onGestureUpdate(event.getAction());
                }else if(dragMode==4){//right-mid
                    // The right and left midpoints send the horizontal delta to moveBy's x
                    // argument when anchorMode is 4 or 8, and to its y argument otherwise.
                    if(anchorMode==4||anchorMode==8){
                        moveBy(newX,0);
                    }else {
                        moveBy(0,newX);
                    }
                }else if(dragMode==5){//right-bottom
                    // Bottom-right resizes by the delta directly, with no translation, because the
                    // top-left corner stays fixed.
                    moveBy(newX,newY);
                }else if(dragMode==6){//bottom-mid
                    if(anchorMode==2||anchorMode==6){
                        moveBy(0,newY);
                    }else {
                        moveBy(newY,0);
                    }
                }else if(dragMode==7){//left-bottom
                    v.setTranslationX(v.getTranslationX() + newX);
                    moveBy(-newX,newY);
                    onGestureUpdate(event.getAction());
                }else if(dragMode==8){//left-mid
                    v.setTranslationX(v.getTranslationX() + newX);
                    if(anchorMode==4||anchorMode==8){
                        moveBy(-newX,0);
                    }else{
                        moveBy(0,-newX);
                    }
                    onGestureUpdate(event.getAction());
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
        }
        return false;
    }
}
