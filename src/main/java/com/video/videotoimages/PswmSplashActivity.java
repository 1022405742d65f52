/*
 * Splash screen that starts loading an interstitial ad, waits 6 seconds with the screen kept on,
 * then opens the home screen, closes itself and shows the ad only if it finished loading in time.
 * Activity start and stop are reported to Google Analytics.
 */
package com.video.videotoimages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PswmSplashActivity extends Activity {

	private InterstitialAd iad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.pswminterestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		
		// The screen stays on only until onStop or onDestroy clears this flag.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new Handler().postDelayed(new Runnable() {
	  		@Override
	  		public void run() {
	  			Intent i = new Intent(PswmSplashActivity.this, Act_Home.class);
	  			startActivity(i);
	  			finish();
	  			
	  			// An ad still loading at this point is never shown.
	  			if (iad.isLoaded()) {
					iad.show();
				}
	  		}
	  	}, 6000);
	}//End Of The OnCreate Method.

	//Report the activity start to Google Analytics.
		@Override
	    public void onStart()
	    {
	        super.onStart();
	        EasyTracker.getInstance(this).activityStart(this);  
	    }

		//Report the activity stop to Google Analytics.
		@Override
	    public void onStop()
	    {
	        super.onStop();
	        EasyTracker.getInstance(this).activityStop(this);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    }

    public void onBackPressed() 
    {
    	finish();
    	// Ends the whole process, so the pending delayed start of the home screen does not run.
    	System.exit(0);
    }
    
    protected void onDestroy()
    {
    	System.gc();
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	super.onDestroy();
    }
}
