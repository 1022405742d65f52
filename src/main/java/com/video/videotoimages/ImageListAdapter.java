/*
 * Grid adapter over a list of image file paths: each cell shows one image loaded through Universal
 * Image Loader, and tapping it hands that path to the hosting activity's callShareIntent. Cells
 * are recycled through a ViewHolder kept in each row view's tag, so only new rows are inflated.
 */
package com.video.videotoimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter{

	LayoutInflater infalter;
	ImageLoader imageLoader;
	ArrayList<String> imgList;
	Context mContext;
	
	public ImageListAdapter(Context ctx, ImageLoader imgloader,ArrayList<String> imgList) {
		infalter = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = imgloader;
		// The caller's list itself is kept, so changes the caller makes to it show up once the
		// adapter is told the data changed.
		this.imgList = imgList;
		this.mContext = ctx;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertview == null){
			convertview = infalter.inflate(R.layout.row_all_list, null);
			holder = new ViewHolder();
			
			holder.ivImage = (ImageView)convertview.findViewById(R.id.ivVideoThumb);
			
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}

		// Options are rebuilt on every call; the background color shows while loading or for an
		// empty path, and the image is cached in memory and on disk.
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

		imageLoader.displayImage("file://"+imgList.get(position).toString(), holder.ivImage, options);
		holder.ivImage.setTag(imgList.get(position).toString());
		holder.ivImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Precondition: the adapter must be created with a ShowSnapImageActivity as its
				// context, or this cast throws when a cell is tapped.
				ShowSnapImageActivity activity = (ShowSnapImageActivity) mContext;
				activity.callShareIntent(imgList.get(position).toString());
			}
		});
		return convertview;
	}
	
	class ViewHolder{
		ImageView ivImage;
	}

}
