/*
 * Grid adapter for VideoMediaObject items that makes each thumbnail a square a third of the screen
 * wide and fills it through a VideoProcessGalleryFile task. While isFirstTime is true, which it is
 * from construction, getView starts a task for each cell it binds and skips tasks already in its
 * set. Once the owner calls setFirstTime(false), getView instead cancels every task this adapter
 * started and leaves loading to the owner. setData sorts the items before passing them to
 * CommonAdapter.
 */
package com.video.videotoimages.videoalbum;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.video.videotoimages.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VideoAdapter extends CommonAdapter<VideoMediaObject> {

	private static final String TAG = VideoAdapter.class.getSimpleName();

	private Context mContext;
	private Set<VideoProcessGalleryFile> tasks;
	private boolean isFirstTime;
	int w = 0;
	int h = 0;
	RelativeLayout.LayoutParams params;

	@TargetApi(13)
	public VideoAdapter(Context context) {
		mContext = context;
		isFirstTime = true;


		// Resources.getSystem gives the metrics of the whole display, not of the given context.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();


		// Integer division truncates: a 1080 px wide screen gives 1080 / 3 - 2 = 358 px squares.
		w = dm.widthPixels / 3 - 2;

		// A single LayoutParams instance is shared by every thumbnail.
		params = new RelativeLayout.LayoutParams(w, w);
		
		tasks = new HashSet<VideoProcessGalleryFile>();

}

    public void setFirstTime(boolean value) {
        isFirstTime = value;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            holder = new ViewHolder();
            // The position is recorded only when the view is inflated, so a recycled holder keeps
            // the position it was first created for.
            holder.position = position;
            convertView = vi
                    .inflate(R.layout.list_item_videogallery, null);

            holder.imgThumb = (ImageView) convertView
                    .findViewById(R.id.imgThumbnail);
           
            holder.imgThumb.setLayoutParams(params);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }



        // Clearing the image stops a recycled cell from showing its old thumbnail while the new
        // one loads.
        holder.imgThumb.setImageResource(0);
        holder.object = getItem(position);

        // The tag is set on every bind so the activity's scroll listener can read each child's
        // item and ImageView.
        convertView.setTag(holder);

        if (isFirstTime) {

            VideoProcessGalleryFile task = new VideoProcessGalleryFile(
                   holder.imgThumb, holder.object
                   .getPath(),holder.object.getMediaType());
            // Whether a task counts as a duplicate depends on VideoProcessGalleryFile's equals and
            // hashCode; a task whose execute throws is never added.
            if (!tasks.contains(task)) {
               try {
            	   task.execute();
                   tasks.add(task);
                } catch (Exception e) { }
           }
        } else {
            try {
                // After first-time loading ends, every bind cancels all tasks this adapter
                // started, and any error is ignored.
                cancelAll();
            } catch (Exception ex)
            {
            }
       }
       return convertView;
    }

	/**
	 * Collects the paths of checked items in data order, and gives an empty list when none are
	 * checked.
	 */
	ArrayList<String> getSelectedItemsPath() {
		ArrayList<String> listPaths = new ArrayList<String>();
		for (VideoMediaObject mo : getmData()) {
			if (mo.ischecked) {
				listPaths.add(mo.getPath());
			}
		}
		return listPaths;
	}

   @Override
   public void setData(List<VideoMediaObject> values) {
  
      // The sort works on the caller's list in place, so the caller sees it reordered; null is
      // passed through unsorted.
      if (values != null) {
          // sort by the items' natural order
          Collections.sort(values);
      }
       super.setData(values);
   }

   public void cancelAll() throws Exception {
	   // Removing through the iterator avoids a ConcurrentModificationException and leaves the set
	   // empty.
	   Iterator<VideoProcessGalleryFile> iter = tasks.iterator();
        while (iter.hasNext()) {
        	VideoProcessGalleryFile task = iter.next();
       
           task.cancel(true);
           iter.remove();
       }
   }

   /**
    * It is public and static so SelectAlbumVideo can cast each grid child's tag to it.
    */
   public static class ViewHolder {

       public int position;
       public VideoMediaObject object;
       public ImageView imgThumb;
        public TextView videoDuration;
	}

}
