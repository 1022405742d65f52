package com.video.videotoimages.select;

import android.app.Application;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Static fields here carry the current selection between screens and are shared across the whole
 * process.
 */
public class Universal_Select extends Application {

	public static int System_Calculate=0;
	public static  VideoView videoScreen1;
	public static VideoView videoScreen2;
	public static ImageButton plyBtn1;
	public static ImageButton plyBtn2;	
	public static int VideoPosition=0;
	public static int StartTime=0;
	public static int EndTime=0;
	public static String SnapTime="2";
	public static String Selected_Video=null;
	public static int Selected_Video_width=0;
	public static int Selected_Video_height=0;
	public static String projName;

	@Override
	public void onCreate() {
		super.onCreate();
		// Screens such as the album list use ImageLoader without initialising it themselves.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
	
	public static String getVideoName(String videopath)
	{		
		File videofile=new File(videopath);	
		String videoname=videofile.getName();
		// Cuts at the last dot, so "clip.final.mp4" gives "clip.final". A name with no dot is
		// kept whole.
		if (videoname.lastIndexOf(".") >= 0)
			videoname=videoname.substring(0, videoname.lastIndexOf("."));
		return videoname;	
	}
}
