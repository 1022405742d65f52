/*
 * Shows the jpg images of one folder full screen in a swipeable pager, with share and delete
 * acting on whichever page is showing. onCreate reads the intent extras, builds the image list
 * with getfileList, sets up the shared image loader and then wires the buttons and pager in
 * FindByID, which depends on both. The fromlist flag decides how the projname extra becomes a
 * folder path and whether deleting shows an interstitial ad. Leaving through back shows the
 * interstitial when one has loaded.
 */
package com.video.videotoimages;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.video.videotoimages.object.FileListData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// This class shows images in full screen
public class ShareSnapActivity extends Activity {
	/**
	 * ProjName is a folder name under the app folder when isFromList is true, otherwise a full
	 * directory path; imgPath is the image the pager should open on.
	 */
	String ProjName, imgPath;
	ImageButton btn_back, btnShare, btnDelete;
	ExtendedViewPager mViewPager;
	List<FileListData> fileListData;
	DisplayImageOptions optsThumb, optsFull;
	private ImageLoader imageLoader;
	Uri imgUri;
	Boolean isFromList = false;
	/**
	 * Loaded once in onCreate and shown only after isLoaded reports true, so a missing ad just
	 * skips the show.
	 */
	private InterstitialAd iad; // Interstitial ads object

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on while images are viewed; onDestroy clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.snap_imagepreview_layout);

		// Create the interstitial.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.pswminterestial));
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Begin loading your interstitial.
		iad.loadAd(adRequest);

		// xml view for google ads
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// Create an ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest1);

		Intent intent = getIntent();
		ProjName = intent.getStringExtra("projname");
		imgPath = intent.getStringExtra("imgpath");

		// Initial value only; the share handler rebuilds imgUri from the current page before
		// sending.
		imgUri = Uri.parse("file://" + imgPath);

		// Must be read before getfileList runs, since it picks the base path the list is built
		// from.
		isFromList = intent.getBooleanExtra("fromlist", false);
		fileListData = getfileList(ProjName);
		// The loader and optsFull must exist before FindByID sets the adapter, because
		// instantiateItem uses them.
		initImageLoader();
		FindByID();
	}

	private void FindByID() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(OnBack);

		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(onclickbtnShare);

		btnDelete = (ImageButton) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(onclickDelebtn);

		mViewPager = (ExtendedViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new TouchImageAdapter());
		// Ten pixels of gap between neighbouring pages.
		mViewPager.setPageMargin(10);
		// The pager opens on the tapped image, the imgpath extra.
		for (int i = 0; i < fileListData.size(); i++) {
			// Paths in the list are absolute, so imgPath must match that exact form; with no match
			// the pager stays on page 0, and with several the last one wins since the loop does
			// not stop.
			if (fileListData.get(i).getFilePath().equals(imgPath)) {
				mViewPager.setCurrentItem(i);
			}
		}
	}

	View.OnClickListener OnBack = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	View.OnClickListener onclickbtnShare = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Page index maps straight into fileListData because the adapter's count is that
			// list's size.
			int itempos = mViewPager.getCurrentItem();
			imgUri = Uri.parse("file://"
					+ fileListData.get(itempos).getFilePath());
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imgUri);
			startActivity(Intent.createChooser(shareIntent, "Share Image"));

			/**
			 * START SHOW INTERSTITIAL AD CODE
			 */
			if (iad.isLoaded()) {
				// The ad is shown right after the share chooser is started.
				iad.show();
			}
			/**
			 * END SHOW INTERSTITIAL AD CODE
			 */
		}
	};

	View.OnClickListener onclickDelebtn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// Yes button clicked
						finish();
						// Both branches delete the current page's file and close the screen; only
						// the branch not reached from the list shows an interstitial.
						if (isFromList) {
							int itempos = mViewPager.getCurrentItem();
							// imgPath is overwritten with the path of the file being deleted.
							imgPath = fileListData.get(itempos).getFilePath();
							// One-argument overload: removes the file and rescans it but leaves
							// its folder in place.
							deleteTmpFile(imgPath);
							finish();
						} else {
							Log.e("", "=== Home is Running ");
							int itempos = mViewPager.getCurrentItem();
							imgPath = fileListData.get(itempos).getFilePath();
							deleteTmpFile(imgPath);
							finish();

							/**
							 * START SHOW INTERSTITIAL AD CODE
							 */
							if (iad.isLoaded()) {
								iad.show();
							}
							/**
							 * END SHOW INTERSTITIAL AD CODE
							 */
						}
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						// No button clicked
						break;
					}
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ShareSnapActivity.this);
			builder.setMessage("Delete this snap?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();

		}
	};

	/**
	 * Each page is a new TouchImageView added to the container and returned as its own key, which
	 * is why isViewFromObject compares by identity and destroyItem just removes it.
	 */
	class TouchImageAdapter extends PagerAdapter {
		/**
		 * These hold only the most recently created page, which may be a neighbour rather than the
		 * one on screen.
		 */
		TouchImageView imageView;
		String path;

		@Override
		public int getCount() {
			return fileListData.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			path = fileListData.get(position).getFilePath();
			imageView = new TouchImageView(container.getContext());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// The file is decoded at full size here, then displayImage loads the same file into
			// the view with optsFull, unscaled at ARGB_4444.
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			imageView.setImageBitmap(bitmap);
			imageLoader.displayImage("file://" + path, imageView, optsFull);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Called for pages the pager no longer keeps; removing the view lets its bitmap be
			// released.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * For example, projname "trip" with fromlist true lists the app folder's trip directory;
	 * without it "trip" is taken as the path itself. A missing folder gives an empty list.
	 */
	private List<FileListData> getfileList(String ProjName) {
		List<FileListData> imgList = new ArrayList<FileListData>();
		String basePath = "";
		if (isFromList) {
			basePath = Environment.getExternalStorageDirectory().getPath()
					+ "/" + getResources().getString(R.string.app_folder_name)
					+ "/" + ProjName;
		} else {
			basePath = ProjName;
		}
		FileListData itemTmp = null;
		File f = new File(basePath);
		if (f.exists()) {
			String[] files = f.list();
			// list() gives null for a path that cannot be listed; the pager is then empty.
			if (files == null)
				files = new String[0];
			for (String fileName : files) {
				File file = new File(basePath + "/" + fileName);
				// Case-sensitive suffix test, so ".JPG" files are skipped while any name ending in
				// "jpg" is kept.
				if (file.getName().endsWith("jpg")) {
					// Stores name, absolute path and the base folder for each image.
					itemTmp = new FileListData(file.getName(),
							file.getAbsolutePath(), basePath);
					imgList.add(itemTmp);
				}
			}
		}
		return imgList;
	}

	/*
	 * Image Loader for image display with Caching
	 */
	private void initImageLoader() {
		// Both option sets go into the singleton; optsThumb becomes the default for displayImage
		// calls that pass no options, while the pager passes optsFull.
		imageLoader = ImageLoader.getInstance();
		// No scaling, so pages keep the image's own size for zooming.
		optsFull = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	/* Deletes the given image and rescans it for the gallery */
	public void deleteTmpFile(String imgpath) {
		File file = new File(imgpath);
		// A missing path does nothing: no delete, scan broadcast or toast.
		if (file.exists()) {
			file.delete();
			// Scan broadcast so the gallery drops the removed file.
			Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			i.setData(Uri.fromFile(file));
			sendBroadcast(i);
			Toast.makeText(getApplicationContext(),
					"Snap deleted successfully..", Toast.LENGTH_SHORT).show();
		}
	}

	/* Deletes the given image, and the project folder once it is empty */
	public void deleteTmpFile(String imgpath, String projName) {
		// Same as the one-argument form, then treats projName as a directory path and removes it
		// when no entries remain.
		File file = new File(imgpath);
		if (file.exists()) {
			file.delete();
			Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			i.setData(Uri.fromFile(file));
			sendBroadcast(i);
			Toast.makeText(getApplicationContext(),
					"Snap deleted successfully..", Toast.LENGTH_SHORT).show();
		}

		/*
		 * To Delete project folder if its Images are deleted
		 */
		File fileDir = new File(projName);
		if (fileDir.exists()) {
			String[] files = fileDir.list();
			if (files.length == 0) {
				// File.delete removes a directory only when it is empty, which the length check
				// above ensures.
				fileDir.delete();
				// scan for delete file from gallery
				Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				i.setData(Uri.fromFile(fileDir));
				sendBroadcast(i);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial, if loaded, shows as this screen closes.
		finish();

		/*
		 * show the Interstitial ad when leaving this screen
		 */
		if (iad.isLoaded()) {
			iad.show();
		}

	}


	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
