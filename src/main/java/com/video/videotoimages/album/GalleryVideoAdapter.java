/*
 * Binds each GalleryVideoAlbum to an album row showing its bucket name, its video count and a
 * thumbnail, which the shared ImageLoader singleton loads from the album's URI. Rows are recycled:
 * a ViewHolder with the row's views is kept as the view's tag and read back whenever Android
 * passes in an old view. Row backgrounds alternate by position. The loader must already be
 * initialised, which Universal_Select.onCreate does at application start.
 */
package com.video.videotoimages.album;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.video.videotoimages.R;
import com.video.videotoimages.videoalbum.CommonAdapter;

@TargetApi(13)
public class GalleryVideoAdapter extends CommonAdapter<GalleryVideoAlbum> {

	private Context mContext;
	Typeface face;

	public GalleryVideoAdapter(Context context) {

		// The context is used only to get the layout inflater when a row is created.
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A holder is built only when a new row is inflated; a recycled row gets its holder
			// back from the tag.
			holder = new ViewHolder();
			convertView = vi.inflate(R.layout.list_item_gallery_album, null);
			holder.cell = (LinearLayout) convertView.findViewById(R.id.ab_cell);
			holder.albumName = (TextView) convertView
					.findViewById(R.id.list_gallery_album_tv_albumname);
			holder.iv = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.albumName.setTypeface(face);
			holder.albumCount = (TextView) convertView
					.findViewById(R.id.list_gallery_album_tv_count);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// UI, texts
		if (position % 2 == 0) {
			// Even positions (0, 2, 4) get divider_1 and odd ones get divider_2. This is set on
			// every bind because a recycled row may still carry the other background.
			holder.cell.setBackgroundResource(R.drawable.divider_1);
		} else {
			holder.cell.setBackgroundResource(R.drawable.divider_2);
		}
		final GalleryVideoAlbum galleryVideoAlbum = getItem(position);
		holder.albumName.setText(galleryVideoAlbum.bucketName);
		// String.valueOf is needed because setText(int) would treat the number as a string
		// resource id.
		holder.albumCount.setText(String.valueOf(galleryVideoAlbum.totalCount));
		ImageLoader imageLoader = ImageLoader.getInstance();


		// The options are built again on every bind. They cache in memory and on disk, decode with
		// power-of-two subsampling, wait 100 ms before loading, and show the transparent colour
		// for an empty URI.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.color.trans).cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
				.displayer(new SimpleBitmapDisplayer())
				.postProcessor(new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bmp) {
						// With filtering off, every bitmap is forced to 150x150 whatever its
						// shape, so a 640x360 frame ends up squashed.
						return Bitmap.createScaledBitmap(bmp, 150, 150, false);
					}
				})
				.build();
		
		
		if (galleryVideoAlbum.muri.toString() == null) {
			holder.iv.setImageResource(R.drawable.warning);
		} else {
			imageLoader.displayImage(galleryVideoAlbum.muri.toString(),
					holder.iv, options);
		}

		// The holder is stored on every bind, so the getTag call on a recycled row returns it.
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv;
		private TextView albumName;
		private TextView albumCount;
		private LinearLayout cell;
	}
}
