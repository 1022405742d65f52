/*
 * Holds one shared, prebuilt DisplayImageOptions, so callers reuse a single loader configuration
 * instead of building a new one for each row.
 */
package com.video.videotoimages.videoalbum;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum ImageOption {



    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory per
     * thumbnail. It is combined with power-of-two subsampling, resetting the view before loading,
     * and caching in memory and on disk.
     */
    GALLERY_OPTIONS(new DisplayImageOptions.Builder().imageScaleType(
            ImageScaleType.IN_SAMPLE_POWER_OF_2).showImageOnLoading(0)
            .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
            .cacheInMemory(true).build());

    private DisplayImageOptions displayImageOptions;

    public DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }

    ImageOption(DisplayImageOptions displayImageOptions) {
        this.displayImageOptions = displayImageOptions;
    }


}
