package app.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a picture or a video in the viewer app the system picks.
 */
public final class MediaOpener {

	public static void open(Context context, Uri uri) {
		view(context, uri, "image/*");
	}

	public static void openVideo(Context context, Uri uri) {
		view(context, uri, "video/*");
	}

	private static void view(Context context, Uri uri, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, type);
		// The read grant lets the viewer open a content Uri that this app has access to.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// No viewer installed: nothing to open it with.
			ex.printStackTrace();
		}
	}
}
