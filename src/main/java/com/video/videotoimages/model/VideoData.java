/*
 * Read-only carrier for one video's name, thumbnail URI, path, duration, size and bitmap. Duration
 * and size are kept as already formatted strings. The getters return the fields exactly as the
 * constructor stored them, but the public fields can still be changed directly.
 */
package com.video.videotoimages.model;

import android.graphics.Bitmap;

public class VideoData {
    public String videoName;
    public String VideoThumbUri;
    public String VideoPath;
    public String Duration;
    public String Size;

    public Bitmap bp;

    public VideoData(String VideoName,String VideoThumbUri,String VideoPath,String Duration,String VideoSize,Bitmap bp)
    {
    	this.videoName=VideoName;
    	this.VideoThumbUri=VideoThumbUri;
    	this.VideoPath=VideoPath;
    	this.Duration=Duration;
    	this.Size=VideoSize;
    	this.bp=bp;
    }

	public String getVideoName() {
		return videoName;
	}

	
	public String getvideoPath() {
		return VideoPath;
	}

	public String getVideoThumbUri() {
		return VideoThumbUri;
	}

	public String getVideoDuration() {
		return Duration;
	}

	public String getVideoSize() {
		return Size;
	}

	public Bitmap getVideoBitmap() {
		return bp;
	}

	 
}
