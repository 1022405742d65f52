/*
 * Mutable holder for one video's id, content URI, path, name, duration text and thumbnail.
 */
package com.video.videotoimages.object;

import android.graphics.Bitmap;
import android.net.Uri;

public class VideoData {

	public Uri ImageUri;
	public long videoId;
	public String videoPath;
	public String videoName;
	public String VideoDuration;
	public Bitmap bmp;
}
