package com.ixnelor.android.melnono.tools.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the picker's grid or folder list, the item whose thumbnail it shows,
 * and what a tap on it does.
 */
public class MediaViewHolder {

	public interface ClickHandler {
		void onClick();
	}

	public MediaItem item;
	public ClickHandler clickHandler;
	public ImageView imageView;
	public TextView textView;
	public View checkView;

	/**
	 * Shows the item's thumbnail, or none yet and queues the item when it is pending.
	 */
	public void bind(MediaItem item, MediaGridAdapter.LoaderThread loader) {
		// The old item lets go of this view only if it still points here, so its pending load
		// cannot draw into this cell.
		if (this.item != null && this.item.imageView == imageView) {
			this.item.imageView = null;
		}
		this.item = item;
		if (item == null) {
			imageView.setImageBitmap(null);
			return;
		}
		item.imageView = imageView;
		// A pending item shows nothing until the loader posts its thumbnail.
		imageView.setImageBitmap(item.thumbnail);
		if (item.isPending() && loader != null) {
			loader.enqueue(item);
		}
	}
}
