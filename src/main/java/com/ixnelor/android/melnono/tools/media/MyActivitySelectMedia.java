/*
 * A media picker screen that queries the MediaStore for images or videos, groups the matching rows
 * by parent folder and returns the user's choice as an activity result. onCreate builds the grid
 * adapter and the combined "" folder, and onStart starts the load once storage permission is
 * granted. loadMedia scans the store on a worker thread, and each row passes through addMedia into
 * its folder and into the combined folder. A delayed runnable then gives the combined list to the
 * grid. The OK button packs the selection into the result intent, and finish stops the adapter's
 * loader thread.
 */
package com.ixnelor.android.melnono.tools.media;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelor.android.melnono.R;
import com.ixnelor.android.melnono.ad.MyAdActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

import app.storage.MediaOpener;
import app.ui.ProgressDialog;
import app.ui.ScreenUtil;
import app.util.FlagMonitor;

public class MyActivitySelectMedia extends MyAdActivity {

	/**
	 * Holds the grid's current list, the selection set and the loader thread that is created
	 * lazily in loadMedia.
	 */
	public MediaGridAdapter adapter;
	/**
	 * Maps folder name to folder and is sorted by name, so the "" key comes first. The "" entry is
	 * put in onCreate, and addMedia and reloadIfEmpty both need it to exist.
	 */
	public TreeMap<String, MediaFolder> groups = new TreeMap<>();
	/**
	 * Read from the "mimetype" extra. 4 means videos, 1 means GIF and WebP, 2 means GIF only, 3
	 * means WebP only, and any other value means all images.
	 */
	public int mediaType = 0;

	/**
	 * Set while a load runs and cleared in the posted runnable, so overlapping calls to loadMedia
	 * return at once.
	 */
	public FlagMonitor loadingFlag = new FlagMonitor(false);

	/**
	 * Called on the worker thread for each accepted row. The first item of each folder is queued
	 * on the loader, and so is every later item while the combined list holds fewer than 30. For
	 * example, with 40 images all in "Camera", items 1 to 29 are queued and items 30 to 40 are
	 * not. Items are queued only when isPending() is true.
	 */
	public static void addMedia(MyActivitySelectMedia that, String groupName, MediaItem item) {
		MediaFolder group = that.groups.get(groupName);
		if (group == null) {
			group = new MediaFolder(groupName);
			that.groups.put(groupName, group);
		}
		group.items.add(item);

		// The "" folder is the combined list of every matched item, so each item is held by two
		// folders, or by that one alone when it is the item's own.
		MediaFolder all = that.groups.get("");
		if (group != all) all.items.add(item);

		if (group.items.size() == 1) {
			if (item.isPending()) that.adapter.loader.enqueue(item);
		} else if (all.items.size() < 30) {
			if (item.isPending()) that.adapter.loader.enqueue(item);
		}
	}

	@Override
	public void reloadIfEmpty() {
		MediaFolder all = groups.get("");
		if (all.items.isEmpty()) {
			loadMedia();
		}
	}

	public void loadMedia() {
		if (loadingFlag.flag) return;
		loadingFlag.flag = true;

		ProgressDialog dialog = new ProgressDialog(this);
		dialog.show();

		// The loader thread is started once and reused across reloads. It is sized with the grid's
		// column count.
		if (adapter.loader == null) {
			adapter.loader = new MediaGridAdapter.LoaderThread(adapter.context, adapter.columns);
			adapter.loader.start();
		}
		// The grid keeps a list of its own while the worker fills the folders; the posted runnable
		// hands it the "" folder's.
		adapter.items = new ArrayList<>();

		Thread t = new Thread() {

			@Override
			public void run() {
				Cursor cursor = null;
				try {
					Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					String datePath = null, gifVideoWebpPath = null, orientationPath = null;
					// RELATIVE_PATH is only requested on Android Q and above. Below Q the folder
					// name comes only from the DATA path.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
						datePath = MediaStore.Images.ImageColumns.RELATIVE_PATH;
					}

					// Videos add the duration column. Below Q the orientation column is dropped as
					// well, so rotation stays null and the sizes are not swapped.
					if (mediaType == 4) {
						uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						gifVideoWebpPath = MediaStore.Video.Media.DURATION;
						orientationPath = MediaStore.Video.VideoColumns.ORIENTATION;
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
							datePath = MediaStore.Video.VideoColumns.RELATIVE_PATH;
						} else {
							datePath = null;
							orientationPath = null;
						}
					} else {
						orientationPath = MediaStore.Images.ImageColumns.ORIENTATION;
					}

					final ContentResolver resolver = getContentResolver();

					// Optional columns join the projection only when set, and every read of them
					// below is guarded by the same null check.
					ArrayList<String> columns = new ArrayList<>();
					columns.add(MediaStore.Files.FileColumns._ID);
					columns.add(MediaStore.Files.FileColumns.DATA);
					columns.add(MediaStore.Files.FileColumns.SIZE);
					columns.add(MediaStore.Files.FileColumns.WIDTH);
					columns.add(MediaStore.Files.FileColumns.HEIGHT);
					columns.add(MediaStore.Files.FileColumns.MIME_TYPE);
					columns.add(MediaStore.Files.FileColumns.DATE_MODIFIED);
					columns.add(MediaStore.Files.FileColumns.DISPLAY_NAME);
					if (datePath != null) columns.add(datePath);
					if (gifVideoWebpPath != null) columns.add(gifVideoWebpPath);
					if (orientationPath != null) columns.add(orientationPath);

					String sort = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";

					cursor = resolver.query(uri, columns.toArray(new String[0]), null, null, sort);

					if (cursor != null) {
						if (cursor.moveToFirst()) {
							while (!cursor.isAfterLast()) {
								long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
								long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));
								int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH));
								int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT));

								// Rows with a zero size, width or height are skipped entirely.
								if (size > 0 && width > 0 && height > 0) {
									Integer rotation = null;
									int widthAfterRotate = width, heightAfterRotate = height;
									if (orientationPath != null) {
										rotation = cursor.getInt(cursor.getColumnIndexOrThrow(orientationPath));
										// A rotation of 90 or 270 swaps the sizes. For example,
										// 4000x3000 with orientation 90 is stored as 3000x4000;
										// -90 also swaps because abs(-90 % 180) is 90.
										if (Math.abs(rotation % 180) == 90) {
											widthAfterRotate = height;
											heightAfterRotate = width;
										}
									}
									int duration = 0;
									if (gifVideoWebpPath != null) {
										duration = cursor.getInt(cursor.getColumnIndexOrThrow(gifVideoWebpPath));
									}
									long date = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));
									String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
									String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
									String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
									// The group is the parent directory of DATA, so
									// "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera". The
									// fallback reads RELATIVE_PATH: "DCIM/Camera/" splits to
									// [DCIM, Camera] because trailing empty strings are dropped.
									// With neither, the item lands only in the combined "" folder.
									String group = "";
									if (fileName != null && !fileName.isEmpty()) {
										String[] parts = fileName.split(File.separator);
										if (parts.length > 1) group = parts[parts.length - 2];
									} else if (datePath != null && !cursor.isNull(cursor.getColumnIndexOrThrow(datePath))) {
										String[] parts = cursor.getString(cursor.getColumnIndexOrThrow(datePath)).split(File.separator);
										if (parts.length > 0) group = parts[parts.length - 1];
									}

									Uri itemUri = ContentUris.withAppendedId(uri, id);

									// Kind comes from the MIME suffix: 2 for gif, 3 for webp,
									// otherwise 0. Video rows always get kind 4.
									if (mediaType != 4) {
										int kind = 0;
										if (type != null && type.toLowerCase().endsWith("gif")) {
											kind = 2;
										} else if (type != null && type.toLowerCase().endsWith("webp")) {
											kind = 3;
										}
										if (mediaType == 1) {
											if (kind == 2 || kind == 3) {
												MediaItem item = new MediaItem(kind, name, itemUri, id, size, widthAfterRotate, heightAfterRotate, duration, rotation, date);
												addMedia(MyActivitySelectMedia.this, group, item);
											}
										} else if (mediaType == 2) {
											if (kind == 2) {
												MediaItem item = new MediaItem(kind, name, itemUri, id, size, widthAfterRotate, heightAfterRotate, duration, rotation, date);
												addMedia(MyActivitySelectMedia.this, group, item);
											}
										} else if (mediaType == 3) {
											if (kind == 3) {
												MediaItem item = new MediaItem(kind, name, itemUri, id, size, widthAfterRotate, heightAfterRotate, duration, rotation, date);
												addMedia(MyActivitySelectMedia.this, group, item);
											}
										} else {
											MediaItem item = new MediaItem(kind, name, itemUri, id, size, widthAfterRotate, heightAfterRotate, duration, rotation, date);
											addMedia(MyActivitySelectMedia.this, group, item);
										}
									} else {
										MediaItem item = new MediaItem(4, name, itemUri, id, size, widthAfterRotate, heightAfterRotate, duration, rotation, date);
										addMedia(MyActivitySelectMedia.this, group, item);
									}
								}

								cursor.moveToNext();
							}
						}
						cursor.close();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (cursor != null) {
						cursor.close();
					}
				}

				// Runs on the UI thread after 200 ms. It points the grid at the combined list and
				// drops any earlier selection and current item before redrawing.
				gridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						MediaFolder group = groups.get("");
						adapter.items = group.items;
						adapter.selected.clear();
						adapter.current = null;
						adapter.notifyDataSetChanged();
						dialog.cancel();
						loadingFlag.flag = false;
					}
				}, 200);
			}

		};
		t.start();
	}

	@Override
	public void finish() {
		super.finish();
		// Setting the loader's flag and notifying under its monitor wakes a waiting loader so it
		// can see the stop request.
		if (adapter.loader != null) {
			// Stop loader thread
			synchronized (adapter.loader.flag) {
				adapter.loader.flag.flag = true;
				adapter.loader.flag.notifyAll();
			}
		}
	}

	public GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_media);

		if (ScreenUtil.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		Resources res = this.getResources();
		String title = res.getString(R.string.headxiangcequanxian);
		String msg = res.getString(R.string.xiangcequanxian);
		requestStoragePermission(title, msg);

		findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Entries appear in the iteration order of adapter.selected. An empty selection
				// returns RESULT_CANCELED with no data.
				MediaItem[] sel = adapter.selected.toArray(new MediaItem[0]);
				if (sel.length == 0) {
					setResult(RESULT_CANCELED, intent);
				} else {
					// Single mode returns the URI as the intent data with scalar extras. A pending
					// item is resolved first, so its width and height are final.
					if (!adapter.multiple) {
						if (sel[0].isPending()) sel[0].resolve(MyActivitySelectMedia.this);
						intent.setData(sel[0].uri);
						intent.putExtra("name", sel[0].displayName);
						intent.putExtra("time", sel[0].date);
						intent.putExtra("width", sel[0].width);
						intent.putExtra("height", sel[0].height);
					} else {
						// Multiple mode sends all URIs as ClipData, first item in the constructor
						// and the rest added after. Index i of every extra array matches clip item
						// i.
						ClipData clip = new ClipData(new ClipDescription("", new String[] {}), new ClipData.Item(sel[0].uri));
						String[] names = new String[sel.length];
						int[] times = new int[sel.length];
						int[] widths = new int[sel.length];
						int[] heights = new int[sel.length];
						for (int i = 1; i < sel.length; i++) {
							clip.addItem(new ClipData.Item(sel[i].uri));
						}
						for (int i = 0; i < sel.length; i++) {
							names[i] = sel[i].displayName;
							times[i] = sel[i].date;
							if (sel[i].isPending()) sel[i].resolve(MyActivitySelectMedia.this);
							widths[i] = sel[i].width;
							heights[i] = sel[i].height;
						}
						intent.setClipData(clip);
						intent.putExtra("name", names);
						intent.putExtra("time", times);
						intent.putExtra("width", widths);
						intent.putExtra("height", heights);
					}
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
		findViewById(R.id.cancelbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView = (GridView) findViewById(R.id.medialist);

		// Defaults to 3 columns and 6 on tablets. The same count goes to the GridView and to the
		// adapter.
		int columns = 3;
		if (ScreenUtil.isTablet(this)) {
			columns = 6;
			gridView.setNumColumns(6);
		}

		gridView.setOnItemClickListener(new ItemClickListener());
		gridView.setOnItemLongClickListener(new ItemLongClickListener());

		// The adapter and the "" folder must exist here, before onStart can call reloadIfEmpty.
		adapter = new MediaGridAdapter(this, getIntent().getBooleanExtra("mult", false), columns);
		mediaType = getIntent().getIntExtra("mimetype", 0);
		MediaFolder all = new MediaFolder(mediaType != 4 ? getResources().getString(R.string.quanbutupian) : getResources().getString(R.string.quanbushipin));
		groups.put("", all);
		TextView titletext = (TextView) findViewById(R.id.titletext);
		titletext.setText(all.name);
		gridView.setAdapter(adapter);

		findViewById(R.id.selectdirview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FolderSelectDialog dialog = new FolderSelectDialog(MyActivitySelectMedia.this, groups) {
				};
				dialog.show();
			}
		});
	}

	@Override
	public void onStart() {
		// Loads only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise nothing is queried
		// from onStart.
		int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
			this.reloadIfEmpty();
		}

		super.onStart();
	}

	public final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Each row view's tag must be a MediaViewHolder. The click is passed to its
			// clickHandler.
			MediaViewHolder holder = (MediaViewHolder) view.getTag();
			holder.clickHandler.onClick();
		}
	}

	public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			MediaViewHolder holder = (MediaViewHolder) view.getTag();
			MediaItem item = holder.item;
			// Videos open through openVideo and every other kind through open. Returning true
			// consumes the long press, so no ordinary click follows.
			if (item.kind == 0) {
				MediaOpener.open(MyActivitySelectMedia.this, item.uri);
			} else if (item.kind == 4) {
				MediaOpener.openVideo(MyActivitySelectMedia.this, item.uri);
			} else {
				MediaOpener.open(MyActivitySelectMedia.this, item.uri);
			}
			return true;
		}

	}

}
