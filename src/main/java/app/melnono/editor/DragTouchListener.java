/*
 * Lets the user drag a view by finger: each move adds the change in raw screen coordinates since
 * the last event to the view's translation.
 */
package app.melnono.editor;

import android.view.MotionEvent;
import android.view.View;

public final class DragTouchListener implements View.OnTouchListener {
    public View view;
    public Integer lastX, lastY;

    public DragTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so the deltas stay correct while the dragged view
                // itself moves under the finger.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastX = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // A null lastX, either before any down or after an up, makes moves be ignored; a
                // down at raw x 100 followed by a move to 130 adds 30.
                if(lastX != null){
                    int deltaX = (int) event.getRawX() - lastX;
                    int deltaY = (int) event.getRawY() - lastY;
                    view.setTranslationX(view.getTranslationX() + deltaX);
                    view.setTranslationY(view.getTranslationY() + deltaY);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
