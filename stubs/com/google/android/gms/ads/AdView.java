// Stand-in for the ad library's banner view: the real ad service is not part of this build.
// It is an empty frame that never shows an ad, so it takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Nothing is requested: no ad service is reached. */
	public void loadAd(AdRequest request) {
	}
}
