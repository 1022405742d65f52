/*
 * Robolectric tests that drive album picking against a fake media store. A provider registered
 * under the MediaStore authority answers queries from one in-memory SQLite table, and video()
 * fills it through the content resolver before any activity is built. One test starts from the
 * home screen, checks the album rows and their counts, and taps a row. The other opens a bucket's
 * grid directly, checks filtering and order, then follows a tap and the back button.
 */
package com.video.videotoimages.album;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import com.cymevik.tablayout.HomeTab;
import com.video.videotoimages.Act_Home;
import com.video.videotoimages.R;
import com.video.videotoimages.select.Universal_Select;
import com.video.videotoimages.videoalbum.SelectAlbumVideo;
import com.video.videotoimages.videoalbum.VideoMediaObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlbumPickTest {

	/** The phone's media store: one in-memory video table. */
	public static class Provider extends ContentProvider {
		SQLiteDatabase db;
		@Override public boolean onCreate() {
			// A null path gives an in-memory database; a new provider is set up before each test,
			// so every test starts with an empty table.
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE v (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
					+ " bucket_display_name TEXT, datetaken INTEGER, _display_name TEXT, size INTEGER,"
					+ " duration INTEGER, date_added INTEGER, album TEXT, mime_type TEXT)");
			return true;
		}
		/**
		 * The URI is ignored and no grouping is applied here, so any per-bucket grouping is done
		 * by the caller.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return db.query("v", p, s, a, null, null, o);
		}
		@Override public Uri insert(Uri u, ContentValues v) {
			// The new row id (or -1 if the insert fails) is appended to the URI passed in.
			return ContentUris.withAppendedId(u, db.insert("v", null, v));
		}
		@Override public String getType(Uri u) { throw new UnsupportedOperationException(); }
		@Override public int delete(Uri u, String s, String[] a) { throw new UnsupportedOperationException(); }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { throw new UnsupportedOperationException(); }
	}

	@Before
	public void mediaStore() {
		// Registering under MediaStore.AUTHORITY routes the activities' MediaStore queries to this
		// provider.
		Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
	}

	/**
	 * Builds the path from bucket and date, e.g. ("Camera", 1, 1000) gives
	 * "/sdcard/Camera/1000.mp4"; the date also fills datetaken and the display name, and columns
	 * such as size and duration stay null.
	 */
	private static String video(String bucket, long bucketId, long date) {
		String path = "/sdcard/" + bucket + "/" + date + ".mp4";
		ContentValues v = new ContentValues();
		v.put("_data", path);
		v.put("bucket_id", bucketId);
		v.put("bucket_display_name", bucket);
		v.put("datetaken", date);
		v.put("_display_name", date + ".mp4");
		v.put("mime_type", "video/mp4");
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
		return path;
	}

	private static Intent next(Activity a, Class<?> expected) {
		// Null if nothing was started, in which case the next line throws instead of failing the
		// assert.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void startShowsOneRowPerBucketWithCountAndRowOpensItsVideos() {
		video("Camera", 1, 1000);
		video("WhatsApp", 2, 3000);
		video("Camera", 1, 2000);
		video("Camera", 1, 500);
		Act_Home home = Robolectric.buildActivity(Act_Home.class).setup().get();
		home.findViewById(R.id.imgbtn_start).performClick();
		SelectAlbum albums = Robolectric.buildActivity(SelectAlbum.class, next(home, SelectAlbum.class)).setup().get();
		// Runs work posted to the main thread so the list is filled before it is read.
		ShadowLooper.idleMainLooper();

		ListView list = albums.findViewById(R.id.album_list);
		assertEquals(2, list.getChildCount());
		// Camera holds the three videos dated 1000, 2000 and 500; WhatsApp holds one.
		String[][] rows = { { "WhatsApp", "1" }, { "Camera", "3" } };
		for (int i = 0; i < rows.length; i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.list_gallery_album_tv_albumname);
			TextView count = list.getChildAt(i).findViewById(R.id.list_gallery_album_tv_count);
			assertEquals(rows[i][0], name.getText().toString());
			assertEquals(rows[i][1], count.getText().toString());
		}

		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals("Camera", next(albums, SelectAlbumVideo.class).getStringExtra("bucket_name"));
	}

	@Test
	public void bucketGridShowsOnlyItsVideosNewestFirstAndTapOpensHomeTab() throws Exception {
		// Inserted out of date order, so the expected grid order can only come from sorting on
		// datetaken.
		String mid = video("Camera", 1, 2_000_000_000_000L);
		String old = video("Camera", 1, 1_000_000_000_000L);
		video("WhatsApp", 2, 9_000_000_000_000L);
		String newest = video("Camera", 1, 3_000_000_000_000L);
		Intent start = new Intent().putExtra("bucket_name", "Camera");
		SelectAlbumVideo act = Robolectric.buildActivity(SelectAlbumVideo.class, start).setup().get();
		GridView grid = act.findViewById(R.id.gridview);
		// Polls up to 50 times at 20 ms, about one second, for the adapter to be set after
		// background loading.
		for (int i = 0; i < 50 && grid.getAdapter() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// An extra idle lets the grid lay out its children, which getChildCount below depends on.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

		assertNotNull(grid.getAdapter());
		String[] expected = { newest, mid, old };
		assertEquals(expected.length, grid.getCount());
		assertEquals(expected.length, grid.getChildCount());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((VideoMediaObject) grid.getItemAtPosition(i)).getPath());
		}

		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		// The tap stores the chosen path in this static field.
		assertEquals(newest, Universal_Select.Selected_Video);
		next(act, HomeTab.class);

		act.findViewById(R.id.btn_back).performClick();
		assertTrue(act.isFinishing());
	}
}
