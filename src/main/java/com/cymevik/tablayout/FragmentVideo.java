/*
 * Plays the video chosen in Universal_Select, lets the user scrub it with a seek bar, and saves
 * the frame at the current position as a JPEG in a per-project folder, listed as a strip of
 * thumbnails. onCreateView binds the views into static fields, names the project and shows a
 * MediaStore thumbnail. initVideoView relies on those fields, so it needs onCreateView to have run
 * first. The play button flips isPlay and starts or stops seekrunnable on the shared handler,
 * which keeps Universal_Select.VideoPosition current. The capture button turns that position into
 * seconds text and runs ProcessSnapAtTime, which grabs, saves and lists the frames off the UI
 * thread and then rebuilds the strip.
 */
package com.cymevik.tablayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.video.videotoimages.R;
import com.video.videotoimages.ShowSnapImageActivity;
import com.video.videotoimages.model.ContentUtill;
import com.video.videotoimages.select.Universal_Select;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FragmentVideo extends Fragment implements SeekBar.OnSeekBarChangeListener{
	
	public static final String ARG_PAGE = "ARG_PAGE";	
	static Context context;
	public static VideoView videoView;
	public static ImageButton btnPlayVideo;
	public static ImageView ivScreen;
	public static SeekBar seekVideo;
	public static TextView tvStartVideo, tvEndVideo;
	public static String videopath;
	
	public static Handler handler=new Handler();
	/**
	 * True while playing; both the play button and the completion listener flip it rather than set
	 * it.
	 */
	public static Boolean isPlay = false;
	/**
	 * Video length in milliseconds, filled in by onPrepared; it is also the seek bar maximum.
	 */
	public static int duration = 0;
	
	/**
	 * Absolute paths of the saved JPEGs, refilled by getFileList and read by onPostExecute.
	 */
	public static ArrayList<String> imgList=null;
	String startTime="00",endTime;
	int startVTime = 0;
	int endVTime = 0;

	ImageButton imgbtn_capture; 
	
	InputMethodManager imm;
	
	String Saved_Projname;
	
	String atTimeText;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview =  inflater.inflate(R.layout.tab_video, container, false);	
		initImageLoader();
		imgList=new ArrayList<String>();
		// When no video is selected, videopath keeps its earlier static value and must already be
		// non-null for the substring below.
		if(Universal_Select.Selected_Video!=null){
		videopath=Universal_Select.Selected_Video;
			
			String videoname=Universal_Select.getVideoName(videopath);
			// The name joins the video name with the current millis, so each fragment creation
			// starts a fresh snapshot folder. Saved_Projname keeps that name for getFileList.
			Universal_Select.projName=videoname+"_Snap_"+System.currentTimeMillis();
			
			Saved_Projname=Universal_Select.projName;
		}
		inflater_row = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
		horizental_scroll = (HorizontalScrollView) rootview.findViewById(R.id.horizental_scroll); 
		
		imgbtn_capture=(ImageButton)rootview.findViewById(R.id.imgbtn_capture);
		imgbtn_capture.setOnClickListener(OnClickCapture);
		
		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		seekVideo= (SeekBar)rootview.findViewById(R.id.sbVideo);
		seekVideo.setOnSeekBarChangeListener(this);
		videoView=(VideoView)rootview.findViewById(R.id.videoView_vid);
		ivScreen=(ImageView)rootview.findViewById(R.id.ivScreen);
		
		btnPlayVideo=(ImageButton)rootview.findViewById(R.id.btnPlayVideo);
		btnPlayVideo.setOnClickListener(onclickbtnPlay);
		
		tvStartVideo=(TextView)rootview.findViewById(R.id.left_pointer);
		tvEndVideo=(TextView)rootview.findViewById(R.id.right_pointer);
		
		String filename =videopath.substring(videopath.lastIndexOf("/") + 1);
		if (filename.lastIndexOf(".") >= 0)
			filename = filename.substring(0, filename.lastIndexOf("."));
	
		// Publishes the play button and, below, the video view through Universal_Select's static
		// fields.
		Universal_Select.plyBtn2=btnPlayVideo;
		
		lnr_snap_img_list = (LinearLayout)rootview.findViewById(R.id.lnr_snap_img_list);
		
		Universal_Select.videoScreen2=videoView;
		  
		// Any failure while looking up the thumbnail is swallowed, which leaves ivScreen without a
		// preview image.
		try {
			GetVideo(getActivity(), videopath);
		} catch (Exception e) {
		}
		return  rootview;		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
	
	}
	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
		if(fromUser){
			// Only user drags seek the video; progress set by seekrunnable is ignored here. The
			// capture click reads the position from VideoPosition.
			videoView.seekTo(progress);
			Universal_Select.VideoPosition = progress;
			
			try {
				tvStartVideo.setText(formatTimeUnit(progress));
			} catch (ParseException e) {
				e.printStackTrace();
				}
			}
	}
	 
    public static void initVideoView(){
    	videoView.setVideoPath( Universal_Select.Selected_Video);  
        // Progress and seekTo both use milliseconds, so this starts the bar and the video at 100
        // ms.
        seekVideo.setProgress(100);
        videoView.seekTo(100);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
        {	
			@Override
			public void onPrepared(MediaPlayer mp)
            {
            	videoView.requestFocus();
                // Setting the bar's max to the duration makes every progress value a millisecond
                // position that seekTo can use directly.
                duration= videoView.getDuration();
                // The capture click reads the playback position, in milliseconds, to pick the frame.
                Universal_Select.VideoPosition=videoView.getCurrentPosition();
                seekVideo.setMax(duration);
                tvStartVideo.setText("00:00");
                try
                {
                	tvEndVideo.setText(formatTimeUnit(duration));
                } catch (ParseException e){
					e.printStackTrace();
                }
                
            }
        });
        
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Restores the idle screen and rewinds to 0. isPlay was true while playing, so
				// flipping it makes the next play click take the start branch.
				videoView.setVisibility(View.GONE);
				ivScreen.setVisibility(View.VISIBLE);
				btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				btnPlayVideo.setVisibility(View.VISIBLE);
				videoView.seekTo(0);
				seekVideo.setProgress(0);
				tvStartVideo.setText("00:00");
				handler.removeCallbacks(seekrunnable);
				
				isPlay = !isPlay;
			}
		});
        
    }
    
    /**
     * Splits milliseconds into whole minutes and leftover seconds. For example, 125000 ms gives 2
     * minutes and 125 − 120 = 5 seconds, so "02:05". %02d only pads, so minutes past 99 print more
     * digits.
     */
    public static String formatTimeUnit(long millis) throws ParseException {
    	String formatted = String.format("%02d:%02d", 
    			TimeUnit.MILLISECONDS.toMinutes(millis),
    			(TimeUnit.MILLISECONDS.toSeconds(millis) -
       		    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
    			);
    	return formatted;
    }
    
    
    View.OnClickListener onclickbtnPlay=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
			   // Start branch: it resumes from the seek bar's progress, so a drag made while
			   // paused takes effect. It then starts polling with seekrunnable after 200 ms.
			   if(!isPlay){
				   Log.e("","=== 1 ==");
			    	  videoView.seekTo(seekVideo.getProgress());
			          videoView.start();
			          ivScreen.setVisibility(View.GONE);
			          handler.postDelayed(seekrunnable,200);	
			          
			          videoView.setVisibility(View.VISIBLE);
			          btnPlayVideo.setVisibility(View.VISIBLE);
			          btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);
			    } else{
			    	// Pause branch: it stops the polling so the bar stays at the paused position.
			    	Log.e("","=== 2 ==");
		    	  videoView.pause();
		          handler.removeCallbacks(seekrunnable);
		          
		          btnPlayVideo.setVisibility(View.VISIBLE);
		          ivScreen.setVisibility(View.VISIBLE);
		          btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
		         }
		         isPlay=!isPlay;
			   }
			   catch(Exception e){
				  Log.e("","Error :"+e.getMessage());
			   }
		}
	};
    
    /**
     * Polls every 200 ms while playing, copying the position into the seek bar, label and
     * VideoPosition; once playback stops it moves the bar to the end and stops rescheduling.
     */
    public static Runnable seekrunnable=new Runnable(){
   	 public void run()
   	 {
   		    if(videoView.isPlaying()) 
			{
   			   Universal_Select.VideoPosition=videoView.getCurrentPosition();
   			   
   			   int curPos= videoView.getCurrentPosition();
			   seekVideo.setProgress(curPos);
			   try {
				  tvStartVideo.setText(formatTimeUnit(curPos));
			   } catch (ParseException e) {
				  e.printStackTrace();
			   }
	
			   // Stops polling if the reported position equals the duration exactly; otherwise it
			   // schedules itself again in 200 ms.
			   if(curPos == duration) {
				  seekVideo.setProgress(0);
				  tvStartVideo.setText("00:00");
				  handler.removeCallbacks(seekrunnable);
			   }
			   else {
				  handler.postDelayed(seekrunnable, 200);
			   }
			}
			else {
				  // Reached when the player is no longer playing: the bar and the label jump to
				  // the full duration.
				  seekVideo.setProgress(duration);
				  
			   try {
				  tvStartVideo.setText(formatTimeUnit(duration));
			   } 
			   catch (ParseException e) {
				  e.printStackTrace();
			   }
   				handler.removeCallbacks(seekrunnable);
   			}
   		}
   	};

     
     public int getCurrentPosition(){
    	 return videoView.getCurrentPosition();
     }
     
     
     /**
      * Finds the video in MediaStore by a DATA LIKE %path% match, ordered by _id descending so the
      * newest matching row comes first. It then loads that row's MINI_KIND thumbnail into
      * ivScreen. With no matching row nothing is set.
      */
     public void GetVideo(Context context,String videoPath) {
		 Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		 final String[] proj = new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                 			MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_ADDED,MediaStore.Video.Media.ALBUM };
		 Cursor cursor =getActivity().managedQuery(MEDIA_EXTERNAL_CONTENT_URI, proj,
                 MediaStore.Video.Media.DATA + "  like ?",
                 new String[]{"%"+videoPath+"%"},
                 " _id DESC");
		     if (cursor.moveToFirst()) {
	             String current_id = ContentUtill.getId(cursor);
	                Uri uri = Uri.withAppendedPath(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	                        current_id);
	                String videoFilePath = cursor.getString(cursor
	                		.getColumnIndex(MediaStore.Video.Media.DATA));
	                Long videoId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
	                
	    			Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail( getActivity().getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND,null );
	    			ivScreen.setImageBitmap(thumb);
	             
	         }
	     }
	
	    
    /**
     * Runs the capture work in the background and refreshes the thumbnail strip on the UI thread
     * afterwards. It depends on atTimeText having been set by OnClickCapture before execute.
     */
    class ProcessSnapAtTime extends AsyncTask<Void, Void, Boolean>{
   	  
   	  String outputpath;
   
   	  @Override
   	     protected void onPreExecute() {
   	  }
   	  
   	  @Override
   	  protected Boolean doInBackground(Void... params) {
   		 String video = Universal_Select.Selected_Video;
   		 // atTimeText holds "seconds.millis". longValue keeps only the whole seconds, and
   		 // multiplying by 1000*1000 gives the microseconds that getFrameAtTime takes. For example,
   		 // "12.345" gives 12 and then 12,000,000 µs.
   		 Float mseconds = new Float(atTimeText);
   		 long cu_time = mseconds.longValue();
   		 long current_frametime = cu_time*1000*1000;
   		 Bitmap bmp = getFrameAtTimeByMMDR(video,current_frametime); 
   		 // After saving, the project folder is listed again, so imgList holds every snapshot taken
   		 // so far, not just this one.
   		 SaveImage(bmp);
   		 getFileList(Saved_Projname);
   	     return true;
   	  }
   	    
   	    @Override
   	    protected void onPostExecute(Boolean result) {
   	    	
   	    	// Runs on the UI thread. The strip is cleared and rebuilt from imgList in
   	    	// folder-listing order.
   	    	lnr_snap_img_list.removeAllViews();
   	    	for (int i = 0; i < imgList.size(); i++) 
   	    	{
   	    		Log.e("","File path "+imgList.get(i));
   	    		row_display(i,imgList.get(i));
   	    	}
   	  }
   }
    
	  LinearLayout lnr_snap_img_list;
	  LayoutInflater inflater_row;
	  HorizontalScrollView horizental_scroll;
	  ImageLoader imgLoader;
	  
	  


	  /**
	   * OPTION_CLOSEST asks for the frame nearest the time, not the nearest sync frame.
	   */
	  private Bitmap getFrameAtTimeByMMDR(final String path, final long time) {
	     final MediaMetadataRetriever mmr = new MediaMetadataRetriever();
	     mmr.setDataSource(path);
	     final Bitmap bmp = mmr.getFrameAtTime(time,MediaMetadataRetriever.OPTION_CLOSEST);
	     // The retriever is released right after the one frame it is needed for. Newer SDKs
	     // declare IOException on release; the frame is already taken by then.
	     try {
	         mmr.release();
	     } catch (java.io.IOException e) {
	         e.printStackTrace();
	     }
	     return bmp;
	    }
	  
	
	  /**
	   * Adds one thumbnail row for a saved JPEG, loaded through the shared ImageLoader with its
	   * own per-row options. Tapping a row opens ShowSnapImageActivity for the current project and
	   * finishes this activity.
	   */
	  public void row_display(int index,String path)
	  {
		  
		  View view = inflater_row.inflate(R.layout.row_snap_image, null);
		  
		  ImageView imgview = (ImageView)view.findViewById(R.id.imgview); 
		  
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.color.videobackcolor)
			.cacheInMemory(true)
			.showStubImage(R.color.videobackcolor)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.delayBeforeLoading(100)
			.postProcessor(null)
			.displayer(new SimpleBitmapDisplayer())
			.build();
			imgLoader.displayImage("file://"+path, imgview, options);
		  
		  view.setOnClickListener(new View.OnClickListener() {

			  @Override
			  public void onClick(View v) {
				  Intent intent = new Intent(getActivity(),ShowSnapImageActivity.class);
				  intent.putExtra("projname", ""+Universal_Select.projName);
				  intent.putExtra("fromlist", false);
				  startActivity(intent);
				  getActivity().finish();
			  }
		  });
		  lnr_snap_img_list.addView(view);
		  // The scroll is delayed 100 ms so it runs after the new row has been laid out, keeping
		  // the newest snapshot in view.
		  horizental_scroll.postDelayed(new Runnable()
		  {
	        public void run()
	        {
	            horizental_scroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	        }
	    }, 100);
	  }
	  
	  /**
	   * Per-instance counter that names snapshots IMG0.jpg, IMG1.jpg and so on; it restarts at 0
	   * when a new fragment is created.
	   */
	  int Dynamic_number=0;
	  private void SaveImage(Bitmap finalBitmap) {
	      String root =Environment.getExternalStorageDirectory().getPath();
	      String outputpath=root+"/"+ getResources().getString(R.string.app_folder_name)+"/"+Universal_Select.projName+"/IMG"+Dynamic_number+".jpg";
	      Dynamic_number++;
	      File file = new File (outputpath);
	      // A file with the same name is deleted first, so the new frame replaces it.
	      if (file.exists ()) 
	    	  file.delete (); 
	      try (FileOutputStream out = new FileOutputStream(file)) {
	             // JPEG at quality 90. The stream is closed even when compress throws.
	             finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	             out.flush();
	             
	             
	      } catch (Exception e) {
	             e.printStackTrace();
	      }
	      
	      // Asks the media scanner to index the new file. Before KitKat, ACTION_MEDIA_MOUNTED on
	      // the file URI is broadcast instead.
	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	           Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	           Uri contentUri = Uri.fromFile(file);
	           mediaScanIntent.setData(contentUri);
	           getActivity().sendBroadcast(mediaScanIntent);
	      } else {
	           getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
	      }
	     
	 }
	  
	  
	  ImageButton.OnClickListener OnClickCapture=new ImageButton.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// The folder must exist before SaveImage writes into it.
			createFolderProject();
			
			// current position as "seconds.milliseconds"
			int attime = Universal_Select.VideoPosition/1000 ;
			atTimeText = ""+Universal_Select.VideoPosition;
			if(Universal_Select.VideoPosition!=0){
				// The last three digits of the millisecond position are its millisecond part, e.g.
				// 12345 gives attime 12 and "345", so "12.345". A position of 0 gives just "0".
				String temp = atTimeText.substring(atTimeText.length() - 3);
				atTimeText = attime+"."+temp;
			}
			else{
				atTimeText = ""+attime;
			}
			Log.e("","Time at "+atTimeText);
			Float mseconds = new Float(atTimeText);
			long cu_time = mseconds.longValue();
			long current_frametime = cu_time*1000*1000;
			Log.e("","Current Time"+current_frametime);
			
			new ProcessSnapAtTime().execute();
			
		}
		  
	  };
	  
	  final Handler some_delay= new Handler();
	  
	  
	   /**
	    * Builds external storage / app folder / projName, the same path that SaveImage writes
	    * under and getFileList lists.
	    */
	   void createFolderProject()
	   {
		     String FolderPath=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_folder_name)+"/"+Universal_Select.projName;
		     File f = new File(FolderPath);
	         if(!f.exists())
	        	 f.mkdirs();
	   }

	   
	   
	   /**
	    * Clears imgList, then, if the folder exists, broadcasts a media scan for every entry. Only
	    * names ending in "jpg" are added. A missing folder leaves the list empty.
	    */
	   private void getFileList(String projName)
		{
			String path=Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_folder_name)+"/"+projName;
			
			imgList.clear();
			File file= new File(path);
			if(file.exists()){

				String [] files=file.list();
				for (String filelist : files) {
					File f=new File(path+"/"+filelist);
					scanMediaFile(f);
					if(f.getName().endsWith("jpg"))
				        imgList.add(f.getAbsolutePath());
				}
			}
		}
	   
	   void scanMediaFile(File file){
		   Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		   in.setData(Uri.fromFile(file));
		   getActivity().sendBroadcast(in);
	   }
	   
	   
	   /**
	    * Configures the ImageLoader singleton with a weak-reference memory cache and fade-in
	    * defaults. row_display passes its own options for each image.
	    */
	   private void initImageLoader() 
	   {  
		    @SuppressWarnings("deprecation")
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		    .cacheInMemory()
		    .cacheOnDisc()
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .displayer(new FadeInBitmapDisplayer(400))
		    .build();

		    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
		    .memoryCache(new WeakMemoryCache())
		    .defaultDisplayImageOptions(defaultOptions)
		    .build();
		    imgLoader=ImageLoader.getInstance();
		    imgLoader.init(config);
		   
	   }
	   

}
