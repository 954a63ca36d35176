/*
 * Dims the constructor's view to half alpha while pressed and restores the alpha saved at
 * ACTION_DOWN on up or cancel. It returns false, so the view still handles the touch itself.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class TouchAlphaListener implements View.OnTouchListener {

	public float alphaBack = 1.0F;
	public View v;

	public TouchAlphaListener(View view) {
		v = view;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			alphaBack = v.getAlpha();
			v.setAlpha(0.5F);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(alphaBack);
			break;
		default:
			break;
		}
		return false;
	}
}
