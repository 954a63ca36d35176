/*
 * Moves a window by as much as the finger moves: down stores the raw screen position, each move
 * adds the change since the last event to the window's x and y and applies it, and up clears the
 * stored position so that later moves are ignored until the next down. Every event is consumed.
 */
package app.draw;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowDragListener implements View.OnTouchListener
{
	public Window window;
	public Integer lastRawY;
	public Integer lastRawX;
	/**
	 * Attributes object fetched once in the constructor and changed in place on each move.
	 */
	public WindowManager.LayoutParams params;
	
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		
		switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that come before any down, or after an up, do nothing; only lastRawX is
                // checked because down sets both values together.
                if (lastRawX != null) {
                    // Raw positions are truncated before subtracting; for example, last x 100 and
                    // current x 112.6 add 12 to params.x.
                    int deltaX = (int) event.getRawX() - lastRawX;
                    int deltaY = (int) event.getRawY() - lastRawY;
                    params.x += deltaX;
                    params.y += deltaY;
                    window.setAttributes(params);
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                lastRawX = null;
                break;
        }
        // Returning true consumes every touch, so the view under the touch never receives it.
        return true;
		
	}

	public WindowDragListener(Window dialogwindow)
	{
		this.window = dialogwindow;
		params = window.getAttributes();
	}

	
}
