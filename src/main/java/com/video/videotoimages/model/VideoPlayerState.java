package com.video.videotoimages.model;

/**
 * The video file and the chosen range (milliseconds) of the interval tab.
 */
public class VideoPlayerState {

	private String filename;
	private int start;
	private int stop;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}
}
