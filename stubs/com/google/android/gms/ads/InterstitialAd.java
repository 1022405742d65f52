// Stand-in for the ad library's interstitial: the real ad service is not part of this build.
// An ad never loads here, so isLoaded() is always false and show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
		throw new IllegalStateException("No interstitial loaded for " + adUnitId);
	}
}
