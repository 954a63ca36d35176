/*
 * Holds one font entry (a name and an optional preview bitmap) and resolves font names to
 * Typefaces through a shared static cache seeded with five system typefaces, to which each
 * typeface loaded by name is added.
 */
package app.fonts;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import app.melnono.editor.MelnonoApplication;

import java.io.File;
import java.util.HashMap;

public final class FontItem {
	public String fontName = "";
	public Bitmap previewImage;
	public static HashMap builtInTypefaces = new HashMap();

	static {
		builtInTypefaces.put("Default", Typeface.DEFAULT);
		builtInTypefaces.put("Default_bold", Typeface.DEFAULT_BOLD);
		builtInTypefaces.put("Monospace", Typeface.MONOSPACE);
		builtInTypefaces.put("Sans_Serif", Typeface.SANS_SERIF);
		builtInTypefaces.put("Serif", Typeface.SERIF);
	}

	public static Typeface loadTypeface(MelnonoApplication application, String fontName) {
		Typeface type = (Typeface) builtInTypefaces.get(fontName);
		// On a cache miss, the lookup order is: a file with exactly that name in the app's files
		// ttf directory, then an asset under ttf/, then DEFAULT.
		if (type == null) {
			String homeDir = MelnonoApplication.instance.getFilesDir() + "/ttf/";
			File f1 = new File(homeDir);
			File[] files = f1.listFiles();
			HashMap existsTypefaces = new HashMap();
			if (files != null) {
				for (File f : files) {
					existsTypefaces.put(f.getName(), f);
				}
			}

			File tf = (File) existsTypefaces.get(fontName);
			if (tf != null) {
				type = Typeface.createFromFile(tf);

			} else {
				try {
					// Blank names skip the asset lookup, and asset failures are swallowed so they
					// fall through to DEFAULT.
					if (!fontName.trim().isEmpty()) {
						type = Typeface.createFromAsset(application.getAssets(), "ttf/" + fontName);
					}
				} catch (Exception e) {
					;
				}
			}

			// Only loaded typefaces are cached; a DEFAULT fallback is not stored, so an unknown
			// name is searched again on each call.
			if (type == null) {
				type = Typeface.DEFAULT;
			} else {
				builtInTypefaces.put(fontName, type);
			}
		}

		return type;
	}
}
