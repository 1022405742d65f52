package com.video.videotoimages.videoalbum;

/**
 * Media type of a gallery item.
 * 
 */
public enum MediaType_Vid {
    /**
     * SelectAlbumVideo passes VIDEO when it extracts items from a video cursor.
     */
    VIDEO, PHOTO, AUDIO
}
