/*
 * Supplies a grid of font choices. loadFonts fills an insertion-ordered map with the five system
 * fonts, then the .ttf assets, then the .ttf files in app storage. getView binds each entry to a
 * recycled cell whose height is sized to fit columnCount cells per row. A cell shows a preview
 * image when one was found beside the font, and otherwise its name as text. The entry whose name
 * equals selectedFontName is painted red and all others grey, so a change to selectedFontName
 * takes effect when cells are next bound.
 */
package app.fonts;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import app.melnono.editor.MelnonoApplication;
import app.ui.ScreenUtil;

import com.ixnelor.android.melnono.R;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;

public final class FontListAdapter extends BaseAdapter {
	/**
	 * The map is keyed by font name, so a storage file named like an asset replaces that asset's
	 * entry while keeping its original position.
	 */
	public LinkedHashMap<String, FontItem> fonts = new LinkedHashMap<String, FontItem>();
	public Activity activity;
	public LayoutInflater layoutInflater;
	public int columnCount = 6;//每行显示的字体个数，默认是6

	public String selectedFontName = null;
	public FontItemHolder selectedHolder;

	public FontListAdapter(Activity activity) {

		// The column count is fixed at construction and is not updated if the orientation changes
		// later.
		if(ScreenUtil.isLandscape(activity)){
			columnCount = 12;	//横向显示。每行个数更多
		}

		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		loadFonts();
	}

	public final void loadFonts() {
		// Clearing first makes a reload start fresh, and re-adding the system entries first keeps
		// them at the head of the list.
		fonts.clear();

		FontItem fi = new FontItem();
		fi.fontName = "Default";
		fonts.put("Default", fi);

		FontItem fi2 = new FontItem();
		fi2.fontName = "Default_bold";
		fonts.put("Default_bold", fi2);

		FontItem fi3 = new FontItem();
		fi3.fontName = "Monospace";
		fonts.put("Monospace", fi3);

		FontItem fi4 = new FontItem();
		fi4.fontName = "Sans_Serif";
		fonts.put("Sans_Serif", fi4);

		FontItem fi5 = new FontItem();
		fi5.fontName = "Serif";
		fonts.put("Serif", fi5);

		try {
			String[] ttfAssets = this.activity.getResources().getAssets().list("ttf");
			for (String ttf : ttfAssets) {
				if (ttf.endsWith(".ttf")) {
					FontItem fontItem = new FontItem();
					fontItem.fontName = ttf;
					InputStream in = null;
					// The item is added before its preview is read, so a missing or unreadable
					// preview PNG still leaves the font listed with a null preview.
					fonts.put(ttf, fontItem);
					try {
						in = activity.getResources().getAssets().open("ttf/" + ttf.replace(".ttf", ".png"));
						fontItem.previewImage = BitmapFactory.decodeStream(in);
					} catch (Exception e) {
						// Without a preview the font is shown by its file name as text.
						;
					} finally {
						try {
							if (in != null) {
								in.close();
							}
						} catch (Exception e) {
							;
						}
					}
				}
			}
		} catch (Exception e) {
			// If listing assets fails, fonts from app storage are still added below.
			;
		}

		String homeDir = MelnonoApplication.instance.getFilesDir() + "/ttf/";
		File f1 = new File(homeDir);

		File[] ttfFiles = f1.listFiles();
		if (ttfFiles != null) {
			for (File f : ttfFiles) {
				if (f.getName().endsWith(".ttf")) {
					FontItem fontItem = new FontItem();
					fontItem.fontName = f.getName();
					// decodeFile returns null when the PNG is missing, so storage fonts without a
					// preview are shown as text.
					fontItem.previewImage = BitmapFactory.decodeFile(f.getAbsolutePath().replace(".ttf", ".png"));
					fonts.put(f.getName(), fontItem);
				}
			}
		}
	}

	/**
	 * The holder is recorded only when selecting; deselecting just repaints it grey and leaves
	 * selectedHolder unchanged.
	 */
	public final void setItemSelected(FontItemHolder holder, boolean isselected) {
		if (isselected) {
			selectedHolder = holder;
			holder.rootView.setBackgroundColor(Color.RED);
		} else {
			holder.rootView.setBackgroundColor(Color.GRAY);
		}
	}


	@Override
	public final int getCount() {
		return fonts.size();
	}

	@Override
	public final Object getItem(int position) {
		// A position maps to the map's insertion order, and the array is rebuilt on every call.
		FontItem[] lists = fonts.values().toArray(new FontItem[0]);
		return lists[position];
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FontItemHolder fontItemHolder = null;
		// Recycled views carry their holder in the tag, so findViewById runs only when a cell is
		// first inflated.
		if (convertView == null) {
			fontItemHolder = new FontItemHolder();
			convertView = layoutInflater.inflate(R.layout.item_ttf_source, null);

			fontItemHolder.rootView = convertView.findViewById(R.id.rootview);
			fontItemHolder.imageView = convertView.findViewById(R.id.imageview);
			fontItemHolder.textView = convertView.findViewById(R.id.textview);

			convertView.setTag(fontItemHolder);

		} else {
			fontItemHolder = (FontItemHolder) convertView.getTag();
		}

		int innerWidth = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// Real metrics include the system bars, so their heights are subtracted from the dimension
		// they take up: width in landscape, height in portrait.
		windowManager.getDefaultDisplay().getRealMetrics(metrics);

		int statusBarHeight = 0;
		int statusBarHeightResourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarHeightResourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightResourceId);
		}

		int navigationBarHeight = 0;
		// The navigation bar height is subtracted only when debugFlag is set; otherwise it stays
		// 0.
		if (MelnonoApplication.debugFlag) {
			Resources resources = activity.getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
		}

		Size realScreenSize;
		if (ScreenUtil.isLandscape(activity)) {
			realScreenSize = new Size(metrics.widthPixels - statusBarHeight - navigationBarHeight, metrics.heightPixels);
		} else {
			realScreenSize = new Size(metrics.widthPixels, metrics.heightPixels - statusBarHeight - navigationBarHeight);
		}

		innerWidth = realScreenSize.getWidth() - activity.getResources().getDimensionPixelOffset(R.dimen.gridviewhsp);

		// Cell height is the usable width minus 15 px gaps between columns and a 10 px margin,
		// shared evenly; with innerWidth 1000 and 6 columns this is (1000 - 75 - 10) / 6 = 152 by
		// integer division.
		int height = innerWidth - (columnCount - 1) * 15 - 10;
		height = height / columnCount;

		ViewGroup.LayoutParams layoutParams = fontItemHolder.rootView.getLayoutParams();
		// Width wraps the content; only the height is forced.
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = height;

		fontItemHolder.rootView.setLayoutParams(layoutParams);

		FontItem[] lists = fonts.values().toArray(new FontItem[0]);
		fontItemHolder.item = lists[position];

		String textToSet = lists[position].fontName;
		if (fontItemHolder.item.previewImage == null) {
			fontItemHolder.imageView.setVisibility(View.INVISIBLE);
			fontItemHolder.textView.setVisibility(View.VISIBLE);

			// Only Default and Default_bold get localized labels; the other system fonts show
			// their key as text, drawn in their own typeface.
			if (fontItemHolder.item.fontName.equals("Default")) {
				textToSet = activity.getResources().getString(R.string.morenziti);
				fontItemHolder.textView.setTypeface(Typeface.DEFAULT);

			} else if (fontItemHolder.item.fontName.equals("Default_bold")) {
				textToSet = activity.getResources().getString(R.string.heiti);
				fontItemHolder.textView.setTypeface(Typeface.DEFAULT_BOLD);

			} else if (fontItemHolder.item.fontName.equals("Monospace")) {
				fontItemHolder.textView.setTypeface(Typeface.MONOSPACE);

			} else if (fontItemHolder.item.fontName.equals("Sans_Serif")) {
				fontItemHolder.textView.setTypeface(Typeface.SANS_SERIF);

			} else if (fontItemHolder.item.fontName.equals("Serif")) {
				fontItemHolder.textView.setTypeface(Typeface.SERIF);
			}

			fontItemHolder.textView.setText(textToSet);

		} else {
			fontItemHolder.imageView.setVisibility(View.VISIBLE);
			fontItemHolder.textView.setVisibility(View.INVISIBLE);
			fontItemHolder.imageView.setImageBitmap(fontItemHolder.item.previewImage);
		}

		// Every bind repaints the background, so a recycled cell never keeps a stale highlight.
		setItemSelected(fontItemHolder, fontItemHolder.item.fontName.equals(selectedFontName));
		return convertView;
	}
}
