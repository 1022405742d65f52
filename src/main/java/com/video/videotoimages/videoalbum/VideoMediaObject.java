package com.video.videotoimages.videoalbum;

/**
 * One video row of the media store. The natural order is newest DATE_TAKEN first, the order
 * SelectAlbumVideo asks the query for.
 */
public class VideoMediaObject implements Comparable<VideoMediaObject> {

	private String path;
	private MediaType_Vid mediaType;
	private long dateTaken;
	public boolean ischecked;

	public VideoMediaObject(String path, MediaType_Vid mediaType, long dateTaken) {
		this.path = path;
		this.mediaType = mediaType;
		this.dateTaken = dateTaken;
	}

	public String getPath() {
		return path;
	}

	public MediaType_Vid getMediaType() {
		return mediaType;
	}

	@Override
	public int compareTo(VideoMediaObject other) {
		return Long.compare(other.dateTaken, dateTaken);
	}
}
