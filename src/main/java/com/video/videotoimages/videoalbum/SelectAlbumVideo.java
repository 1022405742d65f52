/*
 * Shows the videos of one media-store bucket, named by the "bucket_name" extra, in a grid. Tapping
 * a video stores its path in Universal_Select.Selected_Video and opens HomeTab. onCreate queries
 * the media store on the UI thread and copies the rows into VideoMediaObject items through Utils.
 * A worker thread then builds the VideoAdapter and posts all grid setup back to the UI thread.
 * Thumbnails come from VideoProcessGalleryFile tasks: the adapter starts them until the first
 * scroll comes to rest, and after that the scroll listener here starts tasks for the visible cells
 * when scrolling stops and cancels them when it starts.
 */
package com.video.videotoimages.videoalbum;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cymevik.tablayout.HomeTab;
import com.video.videotoimages.R;
import com.video.videotoimages.select.Universal_Select;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectAlbumVideo extends Activity {

	/**
	 * The bucket display name from the extras, used as the query argument.
	 */
	String Bucket_name;
	Bundle bundle;
	

	 private GridView mGridView = null;
	    private Cursor mVideoCursor = null;
	    private VideoAdapter mAdapter;
	    ImageButton btn_back;
	    /**
	     * VideoAdapter.setData sorts this very list in place, so after that its positions match
	     * the grid order the click listener relies on.
	     */
	    private List<VideoMediaObject> cursorData;

	
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.act_albumvideo);

	     // Requests a banner ad into the layout's AdView.
	     AdView adView = (AdView) this.findViewById(R.id.adView);
		 AdRequest adRequest1 = new AdRequest.Builder().build();
		 adView.loadAd(adRequest1);
	        

			bundle = getIntent().getExtras();
			mGridView = (GridView) findViewById(R.id.gridview);
			btn_back = (ImageButton) findViewById(R.id.btn_back);
			// Without extras nothing is queried, so the grid stays empty.
			if (bundle != null) {
				Bucket_name = bundle.getString("bucket_name");
				Log.e("", "bucket name" + Bucket_name);
				initVideos(Bucket_name);
			}
			
			btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SelectAlbumVideo.this.finish();
					
				}
			});
	    }	
	


	    private void initVideos(String bucketName) {
	        try {

	            String bucket = bucketName;

	            // The name is bound as a selection argument, so it needs no quoting and must match
	            // bucket_display_name exactly.
	            String searchParams = "bucket_display_name = ?";

	            // A null projection returns all columns, and the newest DATE_TAKEN comes first.
	            // Any exception in this method is caught below and only printed, which leaves the
	            // grid empty.
	            mVideoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	                    null, searchParams, new String[] { bucket }, MediaStore.Video.Media.DATE_TAKEN+" DESC");

	            // Only a non-empty result builds cursorData and starts the worker thread. For an
	            // empty bucket, cursorData stays null and showVideos never runs.
	            if (mVideoCursor.getCount() > 0) {
	                cursorData = new ArrayList<VideoMediaObject>();
	                // The rows are copied out here on the UI thread because the cursor is closed
	                // right after; the worker only sees this list.
	                cursorData.addAll(Utils.extractMediaList_Video(mVideoCursor, MediaType_Vid.VIDEO));
	                new Thread(showVideos).start();

	            }
	            // The cursor is closed on both the empty and the non-empty path.
	            mVideoCursor.close();

	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }	   
	  
	    Runnable showVideos = new Runnable() {
	        // This runs on the worker thread. Only creating the adapter happens here, and every
	        // change to a view is posted to the UI thread.
	        public void run() {
	            // The cursor had rows, but the extracted list can still be empty, and then no grid
	            // is set up.
	            if (!cursorData.isEmpty()) {
	                Log.v("cursorData.size",
	                        String.valueOf(cursorData.size()));
	                mAdapter = new VideoAdapter(
	                        SelectAlbumVideo.this);
	                     
	                runOnUiThread(new Runnable() {

	                    @Override
	                    public void run() {
	                        // Data is set before setAdapter, so the grid's first getView calls
	                        // already see the sorted items.
	                        mAdapter.setData(cursorData);
	                        
	                        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

	                            @Override
	                            public void onScroll(
	                                    AbsListView view,
	                                    int firstVisibleItem,
	                                    int visibleItemCount,
	                                    int totalItemCount) {
	                            }

	                            @Override
	                            public void onScrollStateChanged(
	                                    AbsListView view,
	                                    int scrollState) {

	                                // When scrolling stops, the adapter stops starting tasks
	                                // itself, and tasks are started here for each visible cell
	                                // instead.
	                                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	                                    mAdapter.setFirstTime(false);
	                                    // Only children that are currently attached are visited;
	                                    // for example, 12 visible cells give at most 12 tasks.
	                                    int count = view.getChildCount();

	                                    for (int i = 0; i < count; i++) {
	                                        View convertView = view.getChildAt(i);
	                                        VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) convertView
	                                                .getTag();
	                                        // This returns instead of continuing, so the remaining
	                                        // children get no task on this pass.
	                                        if (holder == null)
	                                            return;
	                                        VideoProcessGalleryFile task = new VideoProcessGalleryFile(
	                                                holder.imgThumb, holder.object
	                                                .getPath(), holder.object.getMediaType());
	                                        if (tasks == null) {
	                                            tasks = new HashSet<VideoProcessGalleryFile>();
	                                        }
	                                        // HashSet.contains relies on VideoProcessGalleryFile's
	                                        // equals and hashCode, so whether a newly built task
	                                        // for the same cell counts as a duplicate depends on
	                                        // that class.
	                                        if (!tasks.contains(task)) {
	                                            try {
	                                                task.execute();
	                                                // A task is recorded only after execute succeeds; a
	                                                // failure is dropped without any message.
	                                                tasks.add(task);
	                                            } catch (Exception e) {
	                                            }
	                                        }
	                                    }

	                                } else {
	                                    try {
	                                        // Any state other than idle, whether a touch scroll or
	                                        // a fling, cancels every task this listener started.
	                                        cancelAll();
	                                    } catch (Exception e) {
	                                    }
	                                }

	                            }

	                            /**
	                             * Cancelling all tasks
	                             * This is needed since we want
	                             * to temperately halt processing
	                             * when user is scrolling the GridView.
	                             * 
	                             * @throws Exception
	                             */
	                            public void cancelAll() throws Exception {

	                                // Removing through the iterator empties the set without a
	                                // ConcurrentModificationException, so the next idle state
	                                // starts fresh tasks for the visible cells.
	                                Iterator<VideoProcessGalleryFile> iter = tasks.iterator();
	                                while (iter.hasNext()) {
	                                    VideoProcessGalleryFile task = iter.next();
	                                    task.cancel(true);
	                                    iter.remove();
	                                }
	                            }
	                        });
	                        mGridView.setAdapter(mAdapter);
	                        
	                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                			@Override
	                			public void onItemClick(AdapterView<?> adapterView,
	                					View itemView, int position, long id) {

	                				// The position indexes cursorData directly, which works
	                				// because setData sorted this same list.
	                				Log.e("", "Video View Item Click"+cursorData.get(position).getPath());
	                				
	                				// The chosen path is handed over through the static field and
	                				// not as an Intent extra.
	                				Universal_Select.Selected_Video=cursorData.get(position).getPath();

									Intent album = new Intent(SelectAlbumVideo.this,
											HomeTab.class);
									startActivity(album);
	                			}
	                		});
	                    }

	                });
	            }
	        }

	    };

	    /**
	     * This set belongs to the activity and is separate from VideoAdapter's own; only the
	     * scroll listener adds to it and clears it.
	     */
	    Set<VideoProcessGalleryFile> tasks = new HashSet<VideoProcessGalleryFile>();


	  


	    @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	    }

}
