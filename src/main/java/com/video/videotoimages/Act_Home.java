/*
 * Entry screen that shows a banner ad, makes sure the app's picture folder exists on external
 * storage, and routes three buttons: start opens the album picker, snap opens the saved-snaps
 * list, and more opens a popup menu. The popup's three rows send their clicks back to this
 * activity's own onClick, which shares the app, opens its store page, or opens the developer's
 * store page. The popup is kept in a field so those handlers can close it.
 */
package com.video.videotoimages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.video.videotoimages.album.SelectAlbum;

import java.io.File;

public class Act_Home extends Activity implements OnClickListener{
	
	ImageButton btn_more,imgbtn_start,imgbtn_snap;
	PopupWindow pwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main_home);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    adView.loadAd(adRequest1);
		
		// The folder is made before any screen can write to or read from it; the saved-snaps
		// screen lists projects from this same path.
		Create_Folder();
		
		btn_more = (ImageButton)findViewById(R.id.btn_more);
		btn_more.setOnClickListener(OnclickMore);
		
		imgbtn_start = (ImageButton)findViewById(R.id.imgbtn_start);
		imgbtn_start.setOnClickListener(OnClickStart);
		
		imgbtn_snap = (ImageButton)findViewById(R.id.imgbtn_snap);
		imgbtn_snap.setOnClickListener(OnClickSnap);
	}
	
	OnClickListener OnclickMore=new  OnClickListener() {
		
		@Override
		public void onClick(View v) {
				
				// A new popup is built on every press and replaces the field, so the row handlers
				// below dismiss whichever popup was shown last.
				pwindow = new PopupWindow(Act_Home.this);
				// With a background drawable set and outside touches allowed, a touch outside the
				// popup closes it.
				pwindow.setBackgroundDrawable(new BitmapDrawable());
	    		View view = getLayoutInflater().inflate(R.layout.pop_window, null);    		
	    		pwindow.setContentView(view);
	    		LinearLayout rlSetting = (LinearLayout) view.findViewById(R.id.llSetting);
	    		LinearLayout rlRate = (LinearLayout) view.findViewById(R.id.llRate);    
	    		LinearLayout rlMore = (LinearLayout) view.findViewById(R.id.llMore);
	    		
	    		rlSetting.setOnClickListener(Act_Home.this);
	    		rlRate.setOnClickListener(Act_Home.this);
	    		rlMore.setOnClickListener(Act_Home.this);
	    	
	    		pwindow.setFocusable(true);
	    		pwindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    		pwindow.setOutsideTouchable(true);
	    		// Opens just below the pressed button, aligned with its left edge and pushed down
	    		// a further 20 pixels.
	    		pwindow.showAsDropDown(v, 0, 20);
			}
	};
	
    OnClickListener OnClickSnap = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(Act_Home.this, Home.class);
			startActivity(i);
		}
	};
	
	OnClickListener OnClickStart = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent i = new Intent(Act_Home.this, SelectAlbum.class);
			startActivity(i);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the popup rows are registered with this listener, so pwindow is always set when one
		// of these cases runs.
		switch (v.getId()) {
		// Despite the id, this row sends a plain-text invitation with a store link built from the
		// package name, through a chooser.
		case R.id.llSetting:			
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Try this awesome application "+getResources().getString(R.string.app_name)+" .click the link to download now http://play.google.com/store/apps/details?id="+this.getPackageName());
			startActivity(Intent.createChooser(sharingIntent, "Share using"));	
			pwindow.dismiss();
			break;
		
		case R.id.llRate:
			pwindow.dismiss();
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ this.getPackageName())));
			break;
		
		case R.id.llMore:
			pwindow.dismiss();
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			break;
		
		default:
			break;
		}
		
	}
	
	
	public void Create_Folder()
    {
		// mkdirs also creates any missing parent folders; its result is not checked, so a failure
		// shows up only later when the folder is listed.
		File f = new File(Environment.getExternalStorageDirectory() + "/"+ getResources().getString(R.string.app_folder_name));
    	if (!f.exists()){                               
    		f.mkdirs();
    	}            
    	   
    }

}
