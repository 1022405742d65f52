/*
 * Loads a thumbnail for one ImageView off the UI thread. For any type other than PHOTO,
 * doInBackground first looks in the Universal Image Loader memory cache, keyed by the file URI
 * plus "_". On a miss it makes a MINI_KIND video thumbnail and caches it under that same key.
 * onPostExecute then either passes photos to ImageLoader at a fixed size or sets the background
 * result directly. Tasks compare equal by file path.
 */
package com.video.videotoimages.videoalbum;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;

@TargetApi(13)
public class VideoProcessGalleryFile extends AsyncTask<Void, Void, Bitmap> {
	MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	String filePath;
	ImageView photoHolder;
	MediaType_Vid type;
	int cut_player;
	/**
	 * WIDTH and HEIGHT are static, so every constructor call overwrites them for all instances;
	 * the ImageAware in onPostExecute reads whatever was set last.
	 */
	private static int WIDTH;
	private static int HEIGHT;

	public VideoProcessGalleryFile(ImageView photoholder, String filePath,
			MediaType_Vid type) {
		this.filePath = filePath;
		this.photoHolder = photoholder;
		this.type = type;
		WindowManager wm = (WindowManager) photoholder.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		Display d = wm.getDefaultDisplay();
		d.getSize(size);
		int width = size.x;
		int height = size.y;
		// Multiplication runs before integer division, so a 1080x1920 display gives 1080*160/480 =
		// 360 and 1920*220/800 = 528.
		WIDTH = width * 160 / 480;
		HEIGHT = height * 220 / 800;

		cut_player = HEIGHT - 30;
		Log.e("", "height " + HEIGHT);

	}

	@Override
	protected Bitmap doInBackground(Void... params) {

		Bitmap b = null;
		Log.d(getClass().getSimpleName(), ""
				+ Thread.getAllStackTraces().keySet().size());
		// Photos skip the background work, and their null result is ignored in onPostExecute.
		if (type != MediaType_Vid.PHOTO) {
			try {
				b = ImageLoader
						.getInstance()
						.getMemoryCache()
						.get(Uri.fromFile(new File(filePath)).toString() + "_");

			} catch (Exception e) {
				Log.e(VideoProcessGalleryFile.class.getSimpleName(), "" + e);

			}

			if (b == null) {
				try {
					b = ThumbnailUtils.createVideoThumbnail(filePath,
							MediaStore.Images.Thumbnails.MINI_KIND);
					if (b != null) {
						ImageLoader.getInstance().getMemoryCache()
								.put(Uri.fromFile(new File(filePath)).toString()
										+ "_", b);
					}

				} catch (Exception e) {
					Log.e(getClass().getSimpleName(),
							"Exception when rotating thumbnail for gallery", e);
				} catch (OutOfMemoryError e) {
					Log.e(VideoProcessGalleryFile.class.getSimpleName(), ""
							+ e);

				}
			}

		}

		return b;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (type == MediaType_Vid.PHOTO) {

			// Reporting a fixed size makes ImageLoader use WIDTH by HEIGHT instead of the view's
			// measured size.
			ImageAware imageAware = new ImageViewAware(this.photoHolder) {

				@Override
				public int getWidth() {
					return WIDTH;
				}

				@Override
				public int getHeight() {
					return HEIGHT;
				}

			};
			ImageLoader im = ImageLoader.getInstance();

			im.displayImage(
					Uri.decode(Uri.fromFile(new File(filePath)).toString()),
					imageAware, ImageOption.GALLERY_OPTIONS
							.getDisplayImageOptions());
		} else {
			// result may be null after a failed or missing thumbnail, which clears the view.
			photoHolder.setImageBitmap(result);
		}

	}

	public int hashCode() {
		return filePath != null ? filePath.hashCode() : super.hashCode();
	}

	public boolean equals(Object o) {
		if (o == null || !(o instanceof VideoProcessGalleryFile)) {
			return false;
		}

		VideoProcessGalleryFile other = (VideoProcessGalleryFile) o;
		// When either path is null the tasks are never equal, not even a task compared with
		// itself, while hashCode falls back to identity.
		if (filePath != null && other.filePath != null) {
			return filePath.equals(other.filePath);
		}

		return false;
	}

}
