/*
 * Robolectric tests for browsing saved snap folders: the per-folder grid, the full-screen pager
 * that shares and deletes the page in view, and the list of all folders. Helpers write folders of
 * small jpgs whose widths encode their index, open screens with given intent extras, tap grid
 * thumbnails and answer dialogs. The tests then check the started intents and the files left on
 * external storage.
 */
package com.video.videotoimages;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BrowseSnapsTest {

	static File project(String name, int jpgs) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "VideoToImages/" + name);
		dir.mkdirs();
		// Each jpg's width encodes its index; the extra text file must be left out of every grid.
		for (int i = 0; i < jpgs; i++) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, "IMG" + i + ".jpg"))) {
				Bitmap.createBitmap(10 + i, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		new File(dir, "notes.txt").createNewFile();
		return dir;
	}

	static <T extends Activity> T open(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in).setup().get();
	}

	static Intent tap(Activity a, GridView grid, int pos) {
		// Builds a fresh cell for the position through the adapter and clicks its thumbnail, as a
		// tap in the grid would.
		grid.getAdapter().getView(pos, null, grid).findViewById(R.id.ivVideoThumb).performClick();
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareSnapActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	static Intent grid(String name) {
		// fromlist false marks a folder opened directly by name; the grid then sends fromlist true
		// on to the viewer.
		return new Intent().putExtra("projname", name).putExtra("fromlist", false);
	}

	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	// The file on the page the user sees: IMGi.jpg is 10+i pixels wide.
	static File shown(ViewPager pager, File dir) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Only the page whose left edge equals the pager's scroll offset is on screen; a width
			// of 12 maps back to IMG2.jpg.
			if (page.getLeft() == pager.getScrollX()) {
				Bitmap b = ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
				return new File(dir, "IMG" + (b.getWidth() - 10) + ".jpg");
			}
		}
		return null;
	}

	static File share(ShareSnapActivity a) {
		a.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The share button starts a chooser, and the send intent inside it carries the image as a
		// file uri stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void projectGridShowsOnlyJpgsAndOpensEachInViewer() throws Exception {
		File dir = project("Clip_Snap_1", 3);
		ShowSnapImageActivity a = open(ShowSnapImageActivity.class, grid("Clip_Snap_1"));
		assertEquals("Clip_Snap_1", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
		GridView grid = a.findViewById(R.id.gvVideoList);
		// Three jpgs and a text file: the grid counts only the jpgs.
		assertEquals(3, grid.getAdapter().getCount());
		Set<File> opened = new HashSet<>();
		for (int i = 0; i < 3; i++) {
			Intent next = tap(a, grid, i);
			assertEquals("Clip_Snap_1", next.getStringExtra("projname"));
			assertTrue(next.getBooleanExtra("fromlist", false));
			opened.add(new File(next.getStringExtra("imgpath")));
			ShareSnapActivity viewer = open(ShareSnapActivity.class, next);
			// The viewer must open on the tapped image, not on the first page.
			assertEquals(new File(next.getStringExtra("imgpath")), shown((ViewPager) viewer.findViewById(R.id.view_pager), dir));
		}
		assertEquals(new HashSet<>(Arrays.asList(new File(dir, "IMG0.jpg"), new File(dir, "IMG1.jpg"),
				new File(dir, "IMG2.jpg"))), opened);

		a.findViewById(R.id.btn_back).performClick();
		assertEquals(Act_Home.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A project path that cannot be listed shows an empty grid.
		new File(dir.getParentFile(), "Broken_Snap_3").createNewFile();
		a = open(ShowSnapImageActivity.class, grid("Broken_Snap_3"));
		assertEquals(0, ((GridView) a.findViewById(R.id.gvVideoList)).getAdapter().getCount());
	}

	@Test
	public void viewerSharesAndDeletesTheCurrentPageOnlyOnYes() throws Exception {
		File dir = project("Trip_Snap_2", 3);
		ShowSnapImageActivity gridScreen = open(ShowSnapImageActivity.class, grid("Trip_Snap_2"));
		ShareSnapActivity a = open(ShareSnapActivity.class, tap(gridScreen, (GridView) gridScreen.findViewById(R.id.gvVideoList), 0));
		ViewPager pager = a.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());

		File first = share(a);
		assertEquals(shown(pager, dir), first);
		// Switches without smooth scrolling; idling lets the pager lay out the new page before it
		// is shared.
		pager.setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		File second = share(a);
		assertEquals(shown(pager, dir), second);
		assertNotEquals(first, second);

		a.findViewById(R.id.btnDelete).performClick();
		// No keeps both the file and the screen; Yes below deletes only the page in view and
		// closes the viewer.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(second.exists());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.btnDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(second.exists());
		assertTrue(first.exists());
		assertEquals(2, dir.list((d, n) -> n.endsWith("jpg")).length);
		assertTrue(a.isFinishing());
	}

	@Test
	public void mySnapsListsProjectsNewestFirstOpensImagesAndDeletesFolders() throws Exception {
		Act_Home home = open(Act_Home.class, new Intent());
		home.findViewById(R.id.imgbtn_snap).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Home.class.getName(), next.getComponent().getClassName());

		File old = project("Old_Snap_1", 2), fresh = project("New_Snap_2", 1);
		// Distinct modification times set the list order, newest first.
		old.setLastModified(1_600_000_000_000L);
		fresh.setLastModified(1_700_000_000_000L);
		Home a = open(Home.class, next);
		ViewGroup rows = a.findViewById(R.id.ll_container);
		assertEquals(2, rows.getChildCount());
		assertEquals("New_Snap_2", ((TextView) rows.getChildAt(0).findViewById(R.id.tvMyProjectTitle)).getText().toString());
		View oldRow = rows.getChildAt(1);
		assertEquals("Old_Snap_1", ((TextView) oldRow.findViewById(R.id.tvMyProjectTitle)).getText().toString());
		GridView grid = oldRow.findViewById(R.id.gvImageList);
		// The older folder's own grid lists its two images.
		assertEquals(2, grid.getAdapter().getCount());

		Intent view = tap(a, grid, 1);
		assertEquals(old, new File(view.getStringExtra("imgpath")).getParentFile());
		assertTrue(view.getStringExtra("imgpath").endsWith(".jpg"));
		// From this list, projname is the folder's full path and fromlist is false, unlike the
		// grid screen.
		assertEquals(old.getPath(), view.getStringExtra("projname"));
		assertFalse(view.getBooleanExtra("fromlist", true));
		ViewPager pager = open(ShareSnapActivity.class, view).findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(new File(view.getStringExtra("imgpath")), shown(pager, old));

		rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(fresh.exists());
		assertTrue(old.exists());
		assertEquals(1, rows.getChildCount());
		// Deleting the newest folder removes only its row; the older row's view is kept, not
		// rebuilt.
		assertSame(oldRow, rows.getChildAt(0));
	}
}
