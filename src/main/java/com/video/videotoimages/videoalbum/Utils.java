/*
 * Turns media-store video cursor rows into VideoMediaObjects of a given type, and converts dp to
 * pixels with the system density.
 */
package com.video.videotoimages.videoalbum;

import android.content.res.Resources;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class Utils {

	/**
	 * One VideoMediaObject per cursor row, in the cursor's order.
	 */
	public static List<VideoMediaObject> extractMediaList_Video(Cursor cursor, MediaType_Vid type) {
		List<VideoMediaObject> list = new ArrayList<VideoMediaObject>();
		// Throws IllegalArgumentException if the cursor's projection lacks either column.
		int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		int dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
		// Rewinds first, so a cursor that has already moved is still read from its first row.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			list.add(new VideoMediaObject(cursor.getString(pathIndex), type, cursor.getLong(dateIndex)));
		}
		return list;
	}

	public static int dpToPx(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
