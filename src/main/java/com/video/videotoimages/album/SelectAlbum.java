/*
 * Queries every external video once, newest first, and groups the rows by bucket into albums shown
 * in a list. The back button closes the screen. Tapping an album starts the per-album video screen
 * with that bucket's display name as the only extra.
 */
package com.video.videotoimages.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.video.videotoimages.R;
import com.video.videotoimages.videoalbum.SelectAlbumVideo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the media store's video buckets, one row per bucket with its video count. Tapping a row
 * opens SelectAlbumVideo for that bucket.
 */
public class SelectAlbum extends Activity {

	ListView album_list;
	ImageButton btn_back;
	GalleryVideoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_selectalbum);

		album_list = (ListView) findViewById(R.id.album_list);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adapter = new GalleryVideoAdapter(this);
		adapter.setData(getAlbums());
		album_list.setAdapter(adapter);
		album_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SelectAlbum.this, SelectAlbumVideo.class);
				// Passes the display name, not the bucket id, under the key bucket_name.
				intent.putExtra("bucket_name", adapter.getItem(position).bucketName);
				startActivity(intent);
			}
		});
	}

	/**
	 * One album per bucket, newest bucket first; the newest video of each bucket gives the
	 * album's date, path and thumbnail uri.
	 */
	private List<GalleryVideoAlbum> getAlbums() {
		// The column order fixes the indices read below: 0 id, 1 bucket id, 2 display name, 3 date
		// taken, 4 file path.
		String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_TAKEN,
				MediaStore.Video.Media.DATA };
		// Insertion order is kept, so with rows sorted newest first the buckets come out ordered
		// by their newest video.
		Map<Long, GalleryVideoAlbum> albums = new LinkedHashMap<Long, GalleryVideoAlbum>();
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
		// query can return null, and then the list is empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				long bucketId = cursor.getLong(1);
				GalleryVideoAlbum album = albums.get(bucketId);
				if (album == null) {
					// The video's content uri is the collection uri with the row id appended as
					// the last path segment.
					Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							"" + cursor.getLong(0));
					album = new GalleryVideoAlbum(bucketId, cursor.getString(2), cursor.getString(3),
							cursor.getString(4), 0, null, uri);
					albums.put(bucketId, album);
				}
				// Every row of the bucket adds one, including the row that created the album.
				album.totalCount++;
			}
			cursor.close();
		}
		return new ArrayList<GalleryVideoAlbum>(albums.values());
	}
}
