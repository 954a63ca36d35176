/*
 * Caches the views of one font grid cell and the item it shows.
 */
package app.fonts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class FontItemHolder {
	public View rootView;
	public ImageView imageView;
	public TextView textView;
	public FontItem item;
}
