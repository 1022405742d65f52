package com.video.videotoimages.model;

import android.database.Cursor;

public class ContentUtill {

	 /**
	  * Returns the "_id" column as a decimal string. It throws IllegalArgumentException if the
	  * cursor has no "_id" column.
	  */
	 public static String getId(Cursor cursor) {
	        int corrIndex = cursor.getColumnIndexOrThrow("_id");
	        String name = cursor.getLong(corrIndex)+"";
	        return name;
	    }

	    /**
	     * Reads the column as an int and leaves the formatting to TimeUtils.
	     */
	    public static String getTime(Cursor cursor, String key) {
	        int time = getInt(cursor, key);
	        return TimeUtils.toFormattedTime(time);
	    }
	    public static int getInt(Cursor cursor, String key) {
	        int corrIndex = cursor.getColumnIndexOrThrow(key);
	        return cursor.getInt(corrIndex);
	    }
}
