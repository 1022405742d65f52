/*
 * Runs a two-tab screen for taking still images from a selected video and saving them as JPEG
 * files in a per-project folder on external storage. The Done button acts on the current page. On
 * page 0 it checks the interval text, reads the video's size and starts a background task that
 * pulls one frame per interval from the selected range and writes each as a numbered file. On page
 * 1 it only opens the image viewer once the captured-image list has entries. Selection, playback
 * and image state lives in static fields of Universal_Select, FragementPhotos and FragmentVideo,
 * and each exit path shows an interstitial ad if one has loaded.
 */
package com.cymevik.tablayout;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.video.videotoimages.R;
import com.video.videotoimages.ShowSnapImageActivity;
import com.video.videotoimages.select.Universal_Select;

import java.io.File;
import java.io.FileOutputStream;

public class HomeTab extends ActionBarActivity   {
	
	SlidingTabLayout tabs;
	/**
	 * Static, so it holds the button of the most recently created instance and can be reached
	 * without an activity reference.
	 */
	public static ImageButton btn_done;
	ImageButton btn_back;
	ViewPager viewPager;
	/**
	 * Indexed by page position in getPageTitle, so the order must match the fragments returned by
	 * getItem.
	 */
	CharSequence Titles[] = { "Snap at time Interval", "Snap at time Image" };
	/**
	 * Numbers the files written by SaveImage, starting at 0 for each activity instance, so the
	 * first frame is IMG0.jpg; a new instance starts again at 0 and replaces files with the same
	 * name.
	 */
	int Dynamic_number = 0;
	ProgressDialog pd;
	long Attime;
	/**
	 * attime and atTimeText are filled in ProcessSnapAtTime.onPreExecute on the UI thread, before
	 * doInBackground reads atTimeText.
	 */
	int attime;
	/**
	 * Holds the interval text, or "02" when the field is empty, and is shown in the progress
	 * message.
	 */
	String snaptime;
	String atTimeText;

	  @Override
	  public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so the tracker sees when the screen becomes visible
	    // and when it leaves.
	    EasyTracker.getInstance(this).activityStart(this);
	 }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	 }

	
	// interstrstial views			
		private InterstitialAd iad;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.act_hometab);
		
			// interstrstial Ads
					iad = new InterstitialAd(this);
					iad.setAdUnitId(getString(R.string.pswminterestial));
					AdRequest adRequest = new AdRequest.Builder().build();
					iad.loadAd(adRequest);
					
			// banner Ads
			AdView adView = (AdView) findViewById(R.id.adView);		
				AdRequest adRequest1 = new AdRequest.Builder().build();
				adView.loadAd(adRequest1);
				
				
			tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
			btn_back = (ImageButton) findViewById(R.id.btn_back);
			btn_done = (ImageButton) findViewById(R.id.btn_done);

			btn_done.setOnClickListener(OnClickDone);

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Only logged; nothing else uses the value.
			int memoryClass = am.getLargeMemoryClass();
			Log.v("onCreate", "memoryClass:"
					+ Integer.toString(memoryClass));

			// Assiging the Sliding Tab Layout View
			tabs.setDistributeEvenly(true);

			// Setting Custom Color for the Scroll bar indicator of the Tab View
			tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
				@Override
				public int getIndicatorColor(int position) {
					// Indicator and divider use the same color for every position.
					return getResources().getColor(R.color.line_color);
				}

				@Override
				public int getDividerColor(int position) {
					return getResources().getColor(R.color.line_color);
				}
			});

			// Setting the ViewPager For the SlidingTabsLayout
			viewPager = (ViewPager) findViewById(R.id.pager);	
			// Adapter and pager are also stored in Universal's static fields so code outside this
			// activity can reach them.
			Universal.tabAdapter = new TabPagerAdapter(getSupportFragmentManager());	
			viewPager.setAdapter(Universal.tabAdapter);
			Universal.viewPager = viewPager;
			tabs.setViewPager(viewPager);
			// Prepares the player of the tab that is switched to.
			viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// Stops the other page's video and sets up the player of the page now shown.
					call_method(position);
				}
			});

			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
		}

		// for view pager watching position

		public class TabPagerAdapter extends FragmentPagerAdapter {

			final int PAGE_COUNT = 2;

			public TabPagerAdapter(FragmentManager fragmentManager) {
				super(fragmentManager);	
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return Titles[position];
			}

			@Override
			public int getCount() {
				return PAGE_COUNT;
			}
			
			 @Override
			 public int getItemPosition(Object object) {		  
			  // POSITION_NONE makes the ViewPager treat every page as changed when
			  // notifyDataSetChanged is called, so the pages are rebuilt.
			  return POSITION_NONE;
			 }

			@Override
			public Fragment getItem(int pos) {
				// Any position other than 0 or 1 returns null; getCount keeps positions within 0
				// and 1.
				Fragment fragment = null;

				switch (pos) {
				case 0:
					fragment = new FragementPhotos();
					break;

				case 1:
					fragment = new FragmentVideo();
					break;
				}
				return fragment;
			}
		}

		public void onBackPressed() {
			// Page 0 always leaves; page 1 asks first if there are captured images.
			int id = viewPager.getCurrentItem();
			if (id == 0) {
				finish();
				// finish only schedules the close, so the ad can still be shown after it.
				if (iad.isLoaded()) {
					iad.show();
				}
			} else if (id == 1) {
				if(FragmentVideo.imgList.size()==0)
				{
					finish();
					if (iad.isLoaded()) {
						iad.show();
					}
				}
				else
				{
				new AlertDialog.Builder(HomeTab.this)
				.setMessage("Are you sure you want to delete this images ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				    	// Yes deletes the project folder in the background and closes in
				    	// Delete.onPostExecute; No closes and keeps the files.
				    	new Delete().execute();
				    }
				 })
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				    	finish();
				    	if (iad.isLoaded()) {
							iad.show();
						}
				    }
				 })
				.show();
			    }
			}
		}

		/**
		 * Removes the project folder, and everything under it, only if it exists.
		 */
		private void deleteTmpFile(String proname) {
			String filepath = Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_folder_name)+"/"+proname;
			File f = new File(filepath);
			if (f.exists()) {
				deleteDir(f);
			}
		}
		
		/**
		 * Deletes depth-first: children first, then the now-empty directory. The first child that
		 * fails stops the walk, returns false and leaves the rest in place. A media-scan broadcast
		 * goes out for each path tried, whether or not its delete worked. Example: a folder with
		 * a.jpg and b.jpg sends three broadcasts.
		 */
		public boolean deleteDir(File dir) {
			if (dir.isDirectory()) {
					String[] children = dir.list();
					for (int i = 0; i < children.length; i++) {
						boolean success = deleteDir(new File(dir, children[i]));
						if (!success) {
							return false;
						}
					}
			}

			// The directory is now empty so delete it

			Boolean deleted = dir.delete();
			Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			scanIntent.setData(Uri.fromFile(dir));
			sendBroadcast(scanIntent);
			return deleted;
		}

		View.OnClickListener OnClickDone = new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				
				// The project folder must exist before SaveImage writes into it.
				createFolderProject();
				int id = viewPager.getCurrentItem();

				if (id == 0) {
				 // Copied before validation, because ProcessSnapAtInterval.doInBackground reads
				 // the interval from Universal_Select.SnapTime.
				 Universal_Select.SnapTime= FragementPhotos.snaptime.getText().toString();
				
					// Playback is paused before extraction starts.
					if (Universal_Select.videoScreen1.isPlaying()) {
						Universal_Select.videoScreen1.pause();
						Universal_Select.plyBtn1.setBackgroundResource(R.drawable.ic_play);
						Universal_Select.plyBtn1.setVisibility(View.VISIBLE);
					}
					snaptime=FragementPhotos.snaptime.getText().toString();
					
					if (!(snaptime.equals(""))) {
						float val = Float.parseFloat(snaptime);
						// Each endpoint is cut to whole seconds before subtracting. Example: start
						// 1500 ms and end 9800 ms give 9 - 1 = 8 s.
						int durs = (Universal_Select.EndTime / 1000)
								- (Universal_Select.StartTime / 1000);
						float dur = durs;
						Log.e("", "user timing " + val);
						Log.e("", "user  duration " + dur);
						// Written as !(val >= 0.001) so that "NaN" is rejected along with zero,
						// negatives and intervals below the millisecond that snapping steps by.
						if (!(val >= 0.001)) {							
							Toast.makeText(getApplicationContext(), "Snap time greater than Zero..",
									Toast.LENGTH_SHORT).show();
							// Field and seek bar are reset together, to 2.0 and 20.
							FragementPhotos.snaptime.setText("2.0");
							FragementPhotos.seekbar_snap.setProgress(20);
						} else if (val >= dur) {
							Toast.makeText(getApplicationContext(), "Snap time value lower than cutting duration..",
									Toast.LENGTH_SHORT).show();
							FragementPhotos.snaptime.setText("2.0");
							FragementPhotos.seekbar_snap.setProgress(20);
						} else {
							getFrames();
						}
					} else {
						// An empty field falls back to "02", which parseFloat later reads as 2.0.
						snaptime="02";
						Universal_Select.SnapTime = snaptime;
						getFrames();
					}										
				}
				else if (id == 1) {		
					
					if(Universal_Select.videoScreen2.isPlaying()){
						Universal_Select.videoScreen2.pause();
						Universal_Select.plyBtn2.setBackgroundResource(R.drawable.ic_play);
						Universal_Select.plyBtn2.setVisibility(View.VISIBLE);
					}
					
					Log.e(""," array list  is null" + FragmentVideo.imgList.size());	
					// With no captured images, only a notice dialog is shown.
					if(FragmentVideo.imgList.size()==0)
					{
						new AlertDialog.Builder(HomeTab.this)
				    .setMessage("Sorry , Capture Image?")
				    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				            // do nothing
				        }
				     })
				    .show();
					}
					else
					{
					// The list is cleared before the viewer opens, with the project name and
					// fromlist set to false.
					FragmentVideo.imgList.clear();				
					Intent intent= new Intent(HomeTab.this, ShowSnapImageActivity.class);
					intent.putExtra("projname", ""+Universal_Select.projName);
					intent.putExtra("fromlist", false);
					startActivity(intent);
					finish();
					if (iad.isLoaded()) {
						iad.show();
					}				
					}
				}
			}
		};
		
     /**
      * Resets the shared selection and drops the stored video views and play buttons after a
      * snapping run.
      */
     public void ClearGlobalVal() {
		
		Universal_Select.SnapTime = "";
		Universal_Select.StartTime = 0;
		Universal_Select.EndTime = 0;
		Universal_Select.VideoPosition=0;
		Universal_Select.videoScreen1 = null;
		Universal_Select.videoScreen2 = null;
		Universal_Select.plyBtn1 = null;
		Universal_Select.plyBtn2 = null;
	}
     
     /**
      * time is in microseconds. OPTION_CLOSEST asks for the frame nearest that time rather than
      * the nearest key frame. Any throwable is rethrown unchanged through sneakyThrow.
      */
     private Bitmap getFrameAtTimeByMMDR(String videoPath,long time) 
 	{
     try {
         MediaMetadataRetriever mmr = new MediaMetadataRetriever();
         mmr.setDataSource(videoPath);
         Bitmap bmp = mmr.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
         mmr.release();
         return bmp;
     } catch (Throwable e) {        
         throw sneakyThrow(e);
     }
 	}

     // Rethrows any throwable unchanged without declaring it
     @SuppressWarnings("unchecked")
     private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	 // The cast is unchecked, so at run time the original throwable propagates as it is.
    	 // Returning RuntimeException lets callers write throw and end the branch there.
    	 throw (T) thrown;
     }

	/**
	 * id is the newly selected page. Stops the other page's video and resets its play button, then
	 * sets up the selected page's video view.
	 */
	public static void call_method(int id)
		{
			Log.e("","calling id"+id);
			if (id == 0) {
				if (FragmentVideo.videoView.isPlaying()) {
					FragmentVideo.videoView.stopPlayback();
					FragmentVideo.isPlay = true;
					FragmentVideo.btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				}
				FragementPhotos.initVideoView();
			} else if (id == 1) {
				if (FragementPhotos.videoView.isPlaying()) {
					FragementPhotos.videoView.stopPlayback();
					FragementPhotos.plypush = false;
					FragementPhotos.btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				}
				FragmentVideo.initVideoView();
			}
		}
	
	
	void scanMediaFile(File photo) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(photo);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}
	
	@SuppressLint("SdCardPath")
	private void getFrames() {
		
		// Stores the selected video's width and height in Universal_Select before the extraction
		// task starts.
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		metaRetriever.setDataSource(Universal_Select.Selected_Video);

		String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

		Universal_Select.Selected_Video_width = Integer.parseInt(width);
		Universal_Select.Selected_Video_height = Integer.parseInt(height);			
		try {
			metaRetriever.release();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		
		// execute runs onPreExecute on the UI thread, then doInBackground on a worker thread.
		new ProcessSnapAtInterval().execute();
		
	}
	private void getFramesAtTime() {
		
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		metaRetriever.setDataSource(Universal_Select.Selected_Video);

		String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

		Universal_Select.Selected_Video_width = Integer.parseInt(width);
		Universal_Select.Selected_Video_height = Integer.parseInt(height);			
		
		new ProcessSnapAtTime().execute();
		
	}
	
	/**
	 * Shows a non-cancelable progress dialog, extracts and saves frames in the background, then
	 * opens the viewer and closes the activity.
	 */
	class ProcessSnapAtInterval extends AsyncTask<Void, Void, Boolean> {

		String outputpath;
		
		@Override
		protected void onPreExecute() {
			
			pd = new ProgressDialog(HomeTab.this);
			pd.setMessage("Please wait...Snapping Image every " + snaptime + " Sec.");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Log.e("","Snap Time is user selected "+Universal_Select.SnapTime);
			String video = Universal_Select.Selected_Video;
			
			
			// Example: StartTime 1500 and EndTime 9800 give startime "1" and duration "8", so
			// current_frametime is 1,000,000 µs and vid_duration is 9,000,000 µs.
			String startime=""+(Universal_Select.StartTime / 1000);
			String duration = ""+((Universal_Select.EndTime / 1000) - (Universal_Select.StartTime / 1000));
			
			long current_frametime=Integer.parseInt(startime)*1000L*1000L;
			int video_end=Integer.parseInt(startime)+Integer.parseInt(duration);
			Log.e("", "Video End Duration "+video_end);
			long vid_duration=video_end*1000L*1000L;
			float v=Float.parseFloat(Universal_Select.SnapTime);
			v=v*1000;
			// The interval becomes milliseconds here (2.0 gives 2000), and framePeriod is that
			// value in microseconds (2,000,000).
			int micro=(int) (v);
			Log.e("", "Selected Time is Micro"+micro);
			long framePeriod=micro*1000;	
			long lastSnapLimit=vid_duration-framePeriod;
		
			// The step is added before each grab, so the start itself is never snapped, and every
			// frame falls before vid_duration. Example: with the numbers above, the loop runs
			// while the time is below 7,000,000, taking frames at 3, 5 and 7 s.
			while (current_frametime < (vid_duration-framePeriod))
			{
			current_frametime=current_frametime+framePeriod;
			Log.e(" ","current time"+ current_frametime);
			Log.e(" ","Testing time"+ lastSnapLimit);
			// Each frame is written as soon as it is taken, so only one bitmap is held per step.
			Bitmap bmp=getFrameAtTimeByMMDR(video,current_frametime);
			SaveImage(bmp);
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// The dialog is dismissed before the viewer opens. Shared state is cleared after the
			// intent has taken the project name.
			pd.dismiss();
			Intent intent= new Intent(HomeTab.this, ShowSnapImageActivity.class);
			intent.putExtra("projname", ""+Universal_Select.projName);
			intent.putExtra("fromlist", false);
			startActivity(intent);
			ClearGlobalVal();
			finish();
			
			if (iad.isLoaded()) {
				iad.show();
			}			
		
		}
		
		
	}
	
	class ProcessSnapAtTime extends AsyncTask<Void, Void, Boolean> {

		String outputpath;
		
		@Override
		protected void onPreExecute() {
			
			
			
			// Formats the millisecond position as seconds with three decimals. For example, 12345
			// becomes "12.345".
			attime=Universal_Select.VideoPosition/1000;
			atTimeText=""+Universal_Select.VideoPosition;
			
			// A position of 0 gives plain "0", with no fraction.
			if(!(Universal_Select.VideoPosition==0))
			{
			String s = atTimeText.substring(atTimeText.length() - 3);
			atTimeText=""+attime+"."+s;
			}
			else
			{
			atTimeText=""+attime;
			}	
			
			
			pd = new ProgressDialog(HomeTab.this);
			pd.setMessage("Please wait...Snapping image at "+atTimeText+" sec.");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Log.e("","At time "+atTimeText);
			String video = Universal_Select.Selected_Video;
			
			// The text is parsed back and cut to whole seconds, so "12.345" becomes 12, which is
			// 12,000,000 µs.
			Float obj = new Float(atTimeText);
			long cu_time = obj.longValue();			
			long current_frametime=cu_time*1000*1000;	
			Log.e("","current frame time "+current_frametime);
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			Intent intent= new Intent(HomeTab.this, ShowSnapImageActivity.class);
			intent.putExtra("projname", ""+Universal_Select.projName);
			intent.putExtra("fromlist", false);
			startActivity(intent);
			ClearGlobalVal();
			pd.dismiss();
			System.exit(0);
			finish();
			if (iad.isLoaded()) {
				iad.show();
			}			
		}
		
		

}
	
	
	
	/**
	 * mkdirs also creates the app folder above the project folder if it is missing.
	 */
	void createFolderProject() {
		String FolderPath = Environment.getExternalStorageDirectory().getPath()
				+ "/"
				+ getResources().getString(R.string.app_folder_name)
				+ "/"
				+ Universal_Select.projName;

		File f = new File(FolderPath);
		if (!f.exists())
			f.mkdirs();
	}
	
	/**
	 * The counter goes up before the write, so a failed write still uses up its number. The stream
	 * is closed by try-with-resources. Errors are only printed, and the scan broadcast is sent
	 * either way.
	 */
	private void SaveImage(Bitmap finalBitmap) {

		String outputpath = Environment.getExternalStorageDirectory().getPath()
			     + "/"
			     + getResources().getString(R.string.app_folder_name)
			     + "/"
			     + Universal_Select.projName
			     + "/IMG"
			     + Dynamic_number
			     + ".jpg";
		
		Dynamic_number++;

		File file = new File(outputpath);
		if (file.exists())
			file.delete();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90.
			finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// From KitKat on, each file is scanned on its own. Earlier versions get the MEDIA_MOUNTED
		// broadcast for the file's URI instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(file)));
		}
	}
	
	
	
	/**
	 * Deletes the project folder off the UI thread, then closes the activity and shows the ad if
	 * it is ready.
	 */
	class Delete extends AsyncTask<Void, Void, Boolean> {

				

		@Override
		protected void onPreExecute() {			
		}

		@Override
		protected Boolean doInBackground(Void... params) {
		
			// The folder name comes from Universal_Select.projName as it is when the task runs.
			deleteTmpFile(Universal_Select.projName);
			
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {				
				finish();
				if (iad.isLoaded()) {
					iad.show();
				}				
		}		
	}
	
	class AtNEWInterval extends AsyncTask<Void, Void, Boolean> {

		Bitmap bmp;
		String outputpath;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Log.e("","Snap Time is user selected "+Attime);
			
			
			String video = Universal_Select.Selected_Video;
				
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// SaveImage runs on the UI thread here, whereas ProcessSnapAtInterval calls it from
			// doInBackground.
			SaveImage(bmp);
		}
		

}
}
