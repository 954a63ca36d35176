/*
 * Carries a text and its style, renders them once into sourceBitmap in setText, and on touch draws
 * that bitmap through drawTransformed; a new instance starts hidden. Size queries multiply the
 * bitmap's dimensions by the shape's scale, so they need setText to have built a bitmap first.
 */
package app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.EditText;

import app.melnono.editor.TextStyleSettings;
import com.ixnelor.android.melnono.ActivityAddText;
import com.ixnelor.android.melnono.paint.BaseShape;

public final class TextBrush extends BaseShape {
	public int extraY;
	public int extraZ;
	public int extraValue;
	public String text = "";
	public float textSize = 15.0f;
	public boolean bold = false;
	public boolean italic = false;
	public boolean underline = false;
	public boolean strikeThrough = false;
	public int textColor = Color.BLACK;
	public String fontName = "";

	public TextBrush() {
		this.hidden = true;
	}

	/**
	 * Takes the text and its style, and draws it into sourceBitmap as the add-text screen's
	 * preview shows it, enlarged to the chosen size. An empty text gets no bitmap.
	 */
	public final void setText(Context context, TextStyleSettings style) {
		this.text = style.text;
		this.textSize = style.textSize;
		this.bold = style.bold;
		this.italic = style.italic;
		this.underline = style.underline;
		this.strikeThrough = style.strikeThrough;
		this.textColor = style.textColor;
		this.fontName = style.fontName;
		// Returning here skips the bitmap build, so sourceBitmap keeps its earlier value, which
		// may still be null.
		if (this.text.isEmpty() || this.textSize <= 0) {
			return;
		}
		EditText view = new EditText(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setBackground(null);
		// Room for the shadow and the blur around the letters.
		int margin = (style.shadow ? style.shadowRadius + Math.max(Math.abs(style.shadowDx), Math.abs(style.shadowDy)) : 0) + (style.blur ? style.blurRadius : 0);
		view.setPadding(margin, margin, margin, margin);
		ActivityAddText.applyTextStyle(view, style, this.text, true);
		// measure(0, 0) passes UNSPECIFIED for both sides, so the view takes its natural size.
		// layout then gives it those bounds, so it can draw without a parent.
		view.measure(0, 0);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// The view draws at its own text size, and the canvas scale stretches it to textSize. For
		// example, a view text size of 30 with textSize 60 gives zoom 2, so a 100×40 view becomes
		// a 200×80 bitmap.
		float zoom = this.textSize / view.getTextSize();
		this.sourceBitmap = Bitmap.createBitmap((int) Math.ceil(view.getWidth() * zoom), (int) Math.ceil(view.getHeight() * zoom), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(this.sourceBitmap);
		canvas.scale(zoom, zoom);
		view.draw(canvas);
	}

	@Override
	public final PointF computeDrawOrigin() {
		return this.startPoint;
	}

	@Override
	public final float scaledHeight() {
		// For example, a 200×80 bitmap at scale 0.5 reports a height of 40.
		return this.sourceBitmap.getHeight() * this.scale;
	}

	@Override
	public final float scaledWidth() {
		return this.sourceBitmap.getWidth() * this.scale;
	}

	@Override
	public final boolean onTouchDown(Bitmap canvas, float startX, float startY, float endX, float endY, Canvas... sharedYs) {
		// Returns true only when it drew; a missing bitmap or a finished shape draws nothing.
		if (this.sourceBitmap == null || this.finished) {
			return false;
		}
		drawTransformed(startX, startY, endX, endY, sharedYs);
		return true;
	}

	@Override
	public final Bitmap drawOn(Bitmap src, Canvas dest) {
		return null;
	}
}
