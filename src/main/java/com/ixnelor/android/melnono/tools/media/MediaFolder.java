package com.ixnelor.android.melnono.tools.media;

import java.util.ArrayList;

/**
 * A folder of the media picker: the name it shows and its items, newest first.
 */
public class MediaFolder {

	public String name;
	/**
	 * Starts empty; the folder chooser shows no thumbnail for an empty folder.
	 */
	public ArrayList<MediaItem> items = new ArrayList<>();

	public MediaFolder(String name) {
		this.name = name;
	}
}
