/*
 * Shows one image per row for a list of FileListData, loaded from local storage by the ImageLoader
 * singleton. Tapping an image passes its file path and project name to callShareIntent on the
 * hosting Home activity. The Context given to the constructor therefore has to be a Home, or the
 * cast in the click listener throws ClassCastException. Rows are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.video.videotoimages.object;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.video.videotoimages.Home;
import com.video.videotoimages.R;

import java.util.List;

public class FileImageListAdapter extends BaseAdapter {

	List<FileListData> imgList;
	LayoutInflater infalter;
	Context mContext;
	public FileImageListAdapter(Context ctx,List<FileListData> imgList)
	{
		this.infalter = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imgList = imgList;
		mContext = ctx;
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
		// The item id is just the position, so an id points to a different file once the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if(convertview==null)
		{
			convertview = infalter.inflate(R.layout.row_img_listadapter, null);
			holder = new ViewHolder();
			holder.ivImage=(ImageView) convertview.findViewById(R.id.ivVideoThumb);
			// The tag is set only when the row is inflated; a recycled row returns the same holder
			// below.
			convertview.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertview.getTag();
		}
		
		
		ImageLoader imageLoader = ImageLoader.getInstance();


		// The options are rebuilt for every row: memory and disk caching, power-of-two
		// subsampling, a 100 ms delay, and a post-processor that forces the result to 150x150.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.trans).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer())
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						return Bitmap.createScaledBitmap(bmp, 150, 150, false);
					}
				})
				.build();
		
		
		imageLoader.displayImage("file://"+imgList.get(position).getFilePath(),
				holder.ivImage, options);
		
		// The item is stored on the ImageView so the click reads the file bound at click time,
		// since recycling re-binds the same view to other positions.
		holder.ivImage.setTag(imgList.get(position));
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				FileListData data = (FileListData) view.getTag();
				String imgpath = data.getFilePath();
				String ProjName = data.getProjName();
				((Home)mContext).callShareIntent(imgpath,ProjName);				
			}
		});
		return convertview;
	}

	class ViewHolder{
		ImageView ivImage;
	}
}
