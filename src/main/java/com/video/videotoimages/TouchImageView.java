package com.video.videotoimages;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image view of one page of the full-screen viewer.
 */
public class TouchImageView extends ImageView {

	public TouchImageView(Context context) {
		super(context);
	}
}
