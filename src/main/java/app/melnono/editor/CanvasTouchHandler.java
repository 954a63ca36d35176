/*
 * Turns drag and resize gestures on main.floatView into changes to the paint view, all through
 * state held on the shared ActivityMain. moveBy applies a size change, folds the view's
 * translation into its layout margins and mirrors the result into main.effectSettings.bounds. The
 * gesture callbacks either forward the float view's position as touches to a closed or filled
 * FreehandStroke, or mark other shapes dirty and redraw.
 */
package app.melnono.editor;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import app.draw.FreehandStroke;
import app.draw.EyedropperTool;
import app.ui.DragResizeListener;

import com.ixnelor.android.melnono.ActivityMain;
import com.ixnelor.android.melnono.paint.BaseShape;
import com.ixnelor.android.melnono.paint.DrawShapeYouqitong;

public final class CanvasTouchHandler extends DragResizeListener {
    public final ActivityMain main;

    public CanvasTouchHandler(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void moveBy(float deltaWidth, float deltaHeight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main.floatView.getLayoutParams();
        float newWidth = main.floatView.getFloatWidth() + deltaWidth;
        float newHeight = main.floatView.getFloatHeight() + deltaHeight;
        // A size that canResize rejects leaves the layout, translation and bounds untouched.
        if (!main.canResize(newWidth, newHeight))
            return;
        // The drag offset held in translation is added to the margins before translation is reset
        // below; doing it the other way round would drop the drag.
        layoutParams.leftMargin += (int) main.floatView.getTranslationX();
        layoutParams.topMargin += (int) main.floatView.getTranslationY();
        main.floatView.setLayoutParams(layoutParams);
        main.floatView.setSize(newWidth, newHeight);

        if (main.effectSettings != null) {
            if (main.effectSettings.bounds == null)
                main.effectSettings.bounds = new Rect();
            // Bounds are kept in canvas units: margin plus scroll offset, divided by getSuofang().
            // Right and bottom receive the scaled width and height rather than edge coordinates.
            main.effectSettings.bounds.left = (int) ((layoutParams.leftMargin + main.hScrollView.getScrollX()) / main.paintView.getSuofang());
            main.effectSettings.bounds.top = (int) ((layoutParams.topMargin + main.vScrollView.getScrollY()) / main.paintView.getSuofang());
            main.effectSettings.bounds.right = (int) (newWidth / main.paintView.getSuofang());
            main.effectSettings.bounds.bottom = (int) (newHeight / main.paintView.getSuofang());
        }

        main.floatView.setTranslationX(0.0f);
        main.floatView.setTranslationY(0.0f);
        // Flags a BaseShape as dirty; the invalidate below is skipped while main.locked is set.
        if (main.paintView.getDrawShape() instanceof BaseShape) {
            ((BaseShape) main.paintView.getDrawShape()).dirty = true;
        }
        main.updateControls();
        if (!main.locked) {
            main.paintView.invalidate();
        }
    }

    @Override
    public void onGestureStart(int action) {
        // Only a closed or filled FreehandStroke reacts here. With main.forwardTouches it receives
        // a touch at the float view's position in paint-view coordinates; otherwise its drawShape
        // is reset.
        if (main.paintView.getDrawShape() instanceof FreehandStroke && (((FreehandStroke) main.paintView.getDrawShape()).closed || ((FreehandStroke) main.paintView.getDrawShape()).filled)) {
            if (main.forwardTouches) {
                // The conversion adds the scroll offsets and the canvasRect origin, so real x 50,
                // scroll 200 and canvasRect.left 10 give 260.
                main.paintView.dispatchTouch(action, main.floatView.getRealX() + main.hScrollView.getScrollX() + main.canvasRect.left, main.floatView.getRealY() + main.vScrollView.getScrollY() + main.canvasRect.top);
            } else {
                main.paintView.drawShape.reset();
            }
        }
    }

    @Override
    public void onGestureUpdate(int action) {
        // For the eyedropper and DrawShapeYouqitong only the controls are refreshed and the shape
        // is left alone.
        if (main.paintView.getDrawShape() instanceof EyedropperTool || main.paintView.getDrawShape() instanceof DrawShapeYouqitong) {
            main.updateControls();
        } else {
            // While main.locked is set no shape is changed or redrawn, but the controls and bounds
            // below are still updated.
            if (!main.locked) {
                if (main.paintView.getDrawShape() instanceof FreehandStroke) {
                    if (((FreehandStroke) main.paintView.getDrawShape()).closed || ((FreehandStroke) main.paintView.getDrawShape()).filled) {
                        if (main.forwardTouches) {
                            main.paintView.dispatchTouch(action, main.floatView.getRealX() + main.hScrollView.getScrollX() + main.canvasRect.left, main.floatView.getRealY() + main.vScrollView.getScrollY() + main.canvasRect.top);
                        }
                        else {
                            main.paintView.drawShape.reset();
                        }
                    }
                } else {
                    ((BaseShape) main.paintView.getDrawShape()).dirty = true;
                    main.paintView.invalidate();
                }
            }

            // Bounds follow the float view only while it is visible. Here they come from getRealX
            // and getRealY plus scroll, whereas moveBy uses the layout margins.
            if (main.floatView.getVisibility() == View.VISIBLE) {
                main.updateControls();
                if (main.effectSettings != null) {
                    int x = (int) main.floatView.getRealX();
                    int y = (int) main.floatView.getRealY();
                    if (main.effectSettings.bounds == null) {
                        main.effectSettings.bounds = new Rect();
                    }
                    main.effectSettings.bounds.left = (int) ((main.hScrollView.getScrollX() + x) / main.paintView.getSuofang());
                    main.effectSettings.bounds.top = (int) ((main.vScrollView.getScrollY() + y) / main.paintView.getSuofang());
                    main.effectSettings.bounds.right = (int) (main.floatView.getFloatWidth() / main.paintView.getSuofang());
                    main.effectSettings.bounds.bottom = (int) (main.floatView.getFloatHeight() / main.paintView.getSuofang());
                }
            }
        }
    }

    @Override
    public void onGestureEnd(int action) {
        // Same rule as onGestureStart, so a forwarded stroke receives the end action at the float
        // view's final position.
        if (main.paintView.getDrawShape() instanceof FreehandStroke && (((FreehandStroke) main.paintView.getDrawShape()).closed || ((FreehandStroke) main.paintView.getDrawShape()).filled)) {
            if (main.forwardTouches) {
                main.paintView.dispatchTouch(action, main.floatView.getRealX() + main.hScrollView.getScrollX() + main.canvasRect.left, main.floatView.getRealY() + main.vScrollView.getScrollY() + main.canvasRect.top);
            } else {
                main.paintView.drawShape.reset();
            }
        }
    }

}
