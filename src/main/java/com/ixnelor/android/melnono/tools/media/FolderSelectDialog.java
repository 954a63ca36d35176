/*
 * Builds a centred dialog that lists the picker's folders and, on a tap, points the picker
 * screen's existing grid adapter at that folder's items. The grid, its MediaGridAdapter and the
 * title view are looked up on the host activity, so the dialog needs a screen that already has
 * them. Each row gets its thumbnail through the grid adapter's loader thread, so folder thumbnails
 * share that queue and cache.
 */
package com.ixnelor.android.melnono.tools.media;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;

import java.util.ArrayList;
import java.util.TreeMap;

import app.ui.ScreenUtil;

/**
 * The media picker's folder chooser: each folder with its newest item's thumbnail, its name and
 * its count, the combined "" folder first. A tap shows that folder in the picker's grid and sets
 * the picker's title to its name.
 */
public class FolderSelectDialog extends Dialog {

	public FolderSelectDialog(final Activity activity, TreeMap<String, MediaFolder> groups) {
		super(activity, R.style.Theme_dialog);
		setContentView(R.layout.dialog_select_folder);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// Width is the screen width in pixels, scaled by ScreenUtil's ratio and cut to an int; the
		// height stays as the layout gives it.
		wl.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * ScreenUtil.getDialogWidthRatio(activity));
		wl.gravity = Gravity.CENTER;
		getWindow().setAttributes(wl);

		// These views belong to the activity, not to this dialog, which is why
		// activity.findViewById is used here.
		final GridView gridView = (GridView) activity.findViewById(R.id.medialist);
		final MediaGridAdapter grid = (MediaGridAdapter) gridView.getAdapter();
		final TextView titletext = (TextView) activity.findViewById(R.id.titletext);
		// The TreeMap sorts the "" key first, so the combined folder leads the list.
		final ArrayList<MediaFolder> folders = new ArrayList<>(groups.values());

		ListView list = (ListView) findViewById(R.id.folderlist);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return folders.size();
			}

			@Override
			public Object getItem(int position) {
				return folders.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				final MediaViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.item_media_folder, parent, false);
					holder = new MediaViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
					holder.textView = (TextView) convertView.findViewById(R.id.textview);
					convertView.setTag(holder);
				} else {
					holder = (MediaViewHolder) convertView.getTag();
				}
				final MediaFolder folder = folders.get(position);
				// An empty folder binds null, which clears the image; otherwise its first item is
				// the thumbnail, queued on the grid's loader while it is pending.
				holder.bind(folder.items.isEmpty() ? null : folder.items.get(0), grid.loader);
				holder.textView.setText(folder.name + " (" + folder.items.size() + ")");
				// The handler is replaced on every bind, so a recycled row always acts for the
				// folder now at its position.
				holder.clickHandler = new MediaViewHolder.ClickHandler() {
					@Override
					public void onClick() {
						// The grid takes the folder's own list rather than a copy, and the
						// selection is left as it was.
						grid.items = folder.items;
						grid.notifyDataSetChanged();
						gridView.setSelection(0);
						titletext.setText(folder.name);
						dismiss();
					}
				};
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MediaViewHolder) view.getTag()).clickHandler.onClick();
			}
		});
	}
}
