/*
 * Drives the picker's thumbnail grid: getView binds each recycled cell to an item through
 * MediaViewHolder, which queues pending items on the loader thread. That thread decodes thumbnails
 * off the UI thread and posts each one back to whichever view still shows its item. The items list
 * can be swapped from outside, after which notifyDataSetChanged redraws; the selection lives in
 * selected and current and is not cleared by such a swap.
 */
package com.ixnelor.android.melnono.tools.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnelor.android.melnono.R;

import java.util.ArrayList;

import app.util.FlagMonitor;

/**
 * The media picker's grid: square thumbnails of the shown folder's items. A tap selects an item;
 * in single mode it replaces the selection, in multiple mode it toggles the item in it.
 */
public class MediaGridAdapter extends BaseAdapter {

	/**
	 * Loads queued thumbnails one at a time, the latest request first, until flag.flag is set. It
	 * keeps the thumbnails of at most columns * 20 items and forgets the oldest beyond that.
	 */
	public static class LoaderThread extends Thread {

		public Context context;
		public int size;
		/**
		 * With 4 columns, 80 thumbnails stay in memory.
		 */
		public int kept;
		/**
		 * flag is both the stop signal and the monitor that guards queue.
		 */
		public FlagMonitor flag = new FlagMonitor(false);
		public ArrayList<MediaItem> queue = new ArrayList<>();
		public ArrayList<MediaItem> loaded = new ArrayList<>();
		public Handler handler = new Handler(Looper.getMainLooper());

		public LoaderThread(Context context, int columns) {
			this.context = context;
			size = context.getResources().getDisplayMetrics().widthPixels / columns;
			kept = columns * 20;
		}

		public void enqueue(MediaItem item) {
			synchronized (flag) {
				// Removing first moves a repeated request to the end, so an item is queued only
				// once and is taken next.
				queue.remove(item);
				queue.add(item);
				flag.notifyAll();
			}
		}

		@Override
		public void run() {
			while (true) {
				final MediaItem item;
				synchronized (flag) {
					while (!flag.flag && queue.isEmpty()) {
						try {
							flag.wait();
						} catch (InterruptedException ex) {
							return;
						}
					}
					if (flag.flag) return;
					// The newest request is served first, so cells just scrolled into view load
					// before those already scrolled past.
					item = queue.remove(queue.size() - 1);
				}
				if (!item.isPending()) continue;
				// Decoding runs outside the lock so enqueue never waits on it.
				item.resolve(context, size);
				loaded.add(item);
				// Evicted items become pending again, so binding them later queues them anew.
				if (loaded.size() > kept) {
					loaded.remove(0).forget();
				}
				final ImageView view = item.imageView;
				if (view != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The holder may have rebound this view to another item in the
							// meantime; then the stale bitmap is not set.
							if (item.imageView == view) view.setImageBitmap(item.thumbnail);
						}
					});
				}
			}
		}
	}

	public Activity context;
	public int columns;
	public boolean multiple;
	public ArrayList<MediaItem> items = new ArrayList<>();
	public ArrayList<MediaItem> selected = new ArrayList<>();
	public MediaItem current;
	public LoaderThread loader;

	public MediaGridAdapter(Activity context, boolean multiple, int columns) {
		this.context = context;
		this.multiple = multiple;
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MediaViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_media_grid, parent, false);
			// Square cells: the screen width shared by the columns.
			int side = context.getResources().getDisplayMetrics().widthPixels / columns;
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
			holder = new MediaViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
			holder.checkView = convertView.findViewById(R.id.checkview);
			// Made once per inflated cell, the handler reads holder.item at tap time, so it
			// follows the cell's rebinding.
			holder.clickHandler = new MediaViewHolder.ClickHandler() {
				@Override
				public void onClick() {
					MediaItem item = holder.item;
					// In single mode with A selected, tapping B clears A and selects B; tapping B
					// again empties the selection and current becomes null.
					if (selected.contains(item)) {
						selected.remove(item);
						current = null;
					} else {
						if (!multiple) selected.clear();
						selected.add(item);
						current = item;
					}
					notifyDataSetChanged();
				}
			};
			convertView.setTag(holder);
		} else {
			holder = (MediaViewHolder) convertView.getTag();
		}
		MediaItem item = items.get(position);
		holder.bind(item, loader);
		// Recycled cells keep their old check state, so it is set from the selection on every
		// bind.
		holder.checkView.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
