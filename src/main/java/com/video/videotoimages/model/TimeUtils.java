/*
 * Formats milliseconds as zero-padded minutes:seconds, truncating, without wrapping minutes into
 * hours.
 */
package com.video.videotoimages.model;

public class TimeUtils {

	/**
	 * Milliseconds as minutes:seconds, e.g. 83456 gives "01:23".
	 */
	public static String toFormattedTime(int millis) {
		int seconds = millis / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
