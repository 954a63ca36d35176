package com.ixnelor.android.melnono.tools.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * One image or video row of the media store as the picker shows it. kind is 0 image, 2 gif,
 * 3 webp, 4 video; width and height are already swapped for a rotation of 90 or 270; date is the
 * modification time in seconds. It is pending until its square thumbnail has been loaded.
 */
public class MediaItem {

	public int kind;
	public String displayName;
	public Uri uri;
	public long id;
	public long size;
	public int width;
	public int height;
	public int duration;
	public Integer rotation;
	public int date;

	public volatile Bitmap thumbnail;
	public volatile boolean resolved = false;
	/** The view that shows this item now; the loader puts the thumbnail there once it is loaded. */
	public volatile ImageView imageView;

	public MediaItem(int kind, String name, Uri uri, long id, long size, int width, int height, int duration, Integer rotation, long date) {
		this.kind = kind;
		this.displayName = name;
		this.uri = uri;
		this.id = id;
		this.size = size;
		this.width = width;
		this.height = height;
		this.duration = duration;
		this.rotation = rotation;
		// date arrives as a long and is narrowed to int; values above Integer.MAX_VALUE wrap.
		this.date = (int) date;
	}

	public boolean isPending() {
		return !resolved;
	}

	/**
	 * Loads the thumbnail at a third of the screen width.
	 */
	public void resolve(Context context) {
		// Example: a 1080 px wide screen gives 360 px thumbnails.
		resolve(context, context.getResources().getDisplayMetrics().widthPixels / 3);
	}

	/**
	 * Loads the thumbnail, size pixels square and cut from the middle: a video's first frame, or
	 * the image decoded at the largest power-of-two reduction that keeps its shorter side at least
	 * size, then turned by its rotation. An item that cannot be read is resolved without one.
	 */
	public synchronized void resolve(Context context, int size) {
		// Once resolved, nothing is retried, even when the load failed and left no thumbnail.
		if (resolved) return;
		Bitmap bitmap = null;
		try {
			if (kind == 4) {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					retriever.setDataSource(context, uri);
					bitmap = retriever.getFrameAtTime();
				} finally {
					// The retriever is released even when the frame read throws.
					retriever.release();
				}
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				// Doubles while the shorter side still reaches size after another halving.
				// Example: 4000 x 3000 and size 360 gives 8, since 3000/8 = 375 but 3000/16 = 187.
				// The swap for rotation does not change the shorter side.
				while (Math.min(width, height) / (options.inSampleSize * 2) >= size) {
					options.inSampleSize *= 2;
				}
				InputStream in = context.getContentResolver().openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					// The stream is closed even when decoding throws.
					in.close();
				}
				// A null rotation or a multiple of 360 leaves the bitmap as decoded.
				if (bitmap != null && rotation != null && rotation % 360 != 0) {
					Matrix matrix = new Matrix();
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}
			if (bitmap != null) {
				// OPTIONS_RECYCLE_INPUT lets the full bitmap be recycled once the square crop is
				// made.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Set even after a failure, so a broken item is not retried until forget() makes it
		// pending again.
		thumbnail = bitmap;
		// resolved is written last, so a thread that sees it true also sees the thumbnail.
		resolved = true;
	}

	/**
	 * Drops the thumbnail to free its memory; the item is pending again.
	 */
	public synchronized void forget() {
		thumbnail = null;
		resolved = false;
	}
}
