/*
 * Lists the jpg images of one project folder under the app folder in a grid and opens a tapped
 * image in ShareSnapActivity. The list is rebuilt and every folder entry is sent for media scan on
 * each onResume, so images deleted in the viewer are gone on return. Back goes to Act_Home with
 * the image loader's memory and disk caches cleared.
 */
package com.video.videotoimages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

public class ShowSnapImageActivity extends Activity {

	/**
	 * Folder name under the app folder, taken from the projname extra and also used as the title.
	 */
	String ProjName;
	GridView gvImageList;
	ImageButton btn_back;
	TextView toolbar_title;
	/**
	 * Both names refer to the same ImageLoader singleton.
	 */
	ImageLoader imgLoader, cimgLoader;
	ImageListAdapter adapter;
	/**
	 * Absolute paths of the grid's images, replaced on each rebuild.
	 */
	public ArrayList<String> imgList = null;
	Boolean isFromList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.snapimage_list_layout);

		// xml view for google ads
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Create an ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest1);

		// Must run before onResume, where the new adapter receives imgLoader.
		initImageLoader();

		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		FindByID();

		Intent intent = getIntent();
		ProjName = intent.getStringExtra("projname");
		/* Set Project name to title bar */
		Log.e("", "Proj name " + ProjName);

		toolbar_title.setText(ProjName);

		isFromList = intent.getBooleanExtra("fromlist", false);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here picks up deletions made in the full-screen viewer.
		getFileList(ProjName);
	}

	private void FindByID() {
		gvImageList = (GridView) findViewById(R.id.gvVideoList);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(OnBack);
	}

	View.OnClickListener OnBack = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	private void getFileList(String projName) {

		String path = Environment.getExternalStorageDirectory().getPath() + "/"
				+ getResources().getString(R.string.app_folder_name) + "/"
				+ projName;
		File file;

		imgList = new ArrayList<String>();
		File f = new File(path);
		if (f.exists()) {
			String[] files = f.list();
			// list() gives null for a path that cannot be listed; the grid is then empty.
			if (files == null)
				files = new String[0];

			for (String filelist : files) {
				file = new File(path + "/" + filelist);

				// Method to scan particular file in Gallery
				scanMediaFile(file);

				if (file.getName().endsWith("jpg")) {
					imgList.add(file.getAbsolutePath());
				}
			}
		}
		// A new adapter is set each time rather than updating the old one.
		adapter = new ImageListAdapter(this, imgLoader, imgList);
		gvImageList.setAdapter(adapter);
	}

	/*
	 * scan particular path to Gallery
	 */
	void scanMediaFile(File file) {
		Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		in.setData(contentUri);
		sendBroadcast(in);
	}

	private static final int RESULT_FROM_SHARE_SNAPIMAGE = 99;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == RESULT_FROM_SHARE_SNAPIMAGE) {
				isFromList = data.getBooleanExtra("fromlist", false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// here we dismiss all images from memory to free up RAM.
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
		// CLEAR_TOP with NEW_TASK brings back an existing Act_Home and removes activities above
		// it.
		Intent intent = new Intent(this, Act_Home.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// here we dismiss all images from memory to free up RAM.
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
	}

	private void initImageLoader() {

		// Defaults for grid images: memory and disk caching, RGB_565 bitmaps and a 400 ms fade-in.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
		cimgLoader = ImageLoader.getInstance();
		cimgLoader.init(config);

	}

	/* Method to move to Image in full screen */
	public void callShareIntent(String path) {
		Intent intent = new Intent(ShowSnapImageActivity.this,
				ShareSnapActivity.class);
		// The viewer looks this path up among the absolute paths it lists, so it must be absolute;
		// "" + path turns a null into the text "null".
		intent.putExtra("imgpath", "" + path);
		intent.putExtra("projname", ProjName);
		// fromlist true makes the viewer resolve projname under the app folder.
		intent.putExtra("fromlist", true);
		startActivity(intent);

	}
}
