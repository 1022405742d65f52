/*
 * Plain data for one video bucket: its id, display name, date taken, data string, video count, an
 * optional thumbnail and a URI. GalleryVideoAdapter reads the name, the count and the URI.
 */
package com.video.videotoimages.album;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Represents a video bucket on the media provider
 * 
 */
public class GalleryVideoAlbum {
    public String bucketName;
    public long bucketId;
    public String dateTaken;
    public String data;
    public int totalCount;
    Bitmap thumb;
    public Uri muri;

    public GalleryVideoAlbum(long b_id, String b_name, String dateTaken, String data, int totalCount
    		, Bitmap bmp,Uri uri) {
        this.bucketId = b_id;
        this.bucketName = b_name;
        this.dateTaken = dateTaken;
        this.data = data;
        this.totalCount = totalCount;
        this.thumb = bmp;
        this.muri = uri;
	}

}
