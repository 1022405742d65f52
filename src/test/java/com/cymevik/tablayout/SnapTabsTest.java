/*
 * Robolectric tests that drive the snap screen on a fake ten-second video whose frames differ in
 * width, so each saved jpg's width tells which second it came from. Each test prepares the playing
 * view, changes the range, the interval or the capture controls, and presses done. It then polls
 * the main looper until the next screen starts or the thumbnail strip grows, and checks the files
 * under the app's folder in external storage. Static fields of the screen classes carry the video
 * path, the chosen range and the views between the tests and the code.
 */
package com.cymevik.tablayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.video.videotoimages.R;
import com.video.videotoimages.ShowSnapImageActivity;
import com.video.videotoimages.model.VideoSliceSeekBar;
import com.video.videotoimages.select.Universal_Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SnapTabsTest {

	private static final String VIDEO = "/sdcard/DCIM/clip.mp4";
	private HomeTab tab;

	/** A 10 s video whose frame at n seconds is 10 + n pixels wide. */
	@Before
	public void openVideo() {
		// Frame times are in microseconds, so the frame for second 4 sits at 4000000.
		ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "20");
		ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "10");
		for (int s = 0; s <= 10; s++) {
			ShadowMediaMetadataRetriever.addFrame(VIDEO, s * 1000000L, Bitmap.createBitmap(10 + s, 10, Bitmap.Config.ARGB_8888));
		}
		Universal_Select.Selected_Video = VIDEO;
		tab = Robolectric.buildActivity(HomeTab.class).setup().get();
	}

	private static File project(String name) {
		return new File(Environment.getExternalStorageDirectory(), "VideoToImages/" + name);
	}

	private static int frameWidth(File jpg) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Reads only the header, so the width is known without decoding pixels; a width of 14
		// means the frame at 4 seconds.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(jpg.getPath(), o);
		return o.outWidth;
	}

	/** Runs the main looper until the background task's result shows. */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 100 tries 50 ms apart, about five seconds, idling the looper so that results
		// posted back from the background reach the views.
		for (int i = 0; i < 100; i++) {
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		throw new AssertionError("timed out");
	}

	private static void preparePhotosPlayer() throws Exception {
		// Gives a ten-second duration with no preparation delay, then hands the prepared player to
		// the view's own prepared listener as if the video had loaded.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(VIDEO);
		player.prepare();
		shadowOf(FragementPhotos.videoView).getOnPreparedListener().onPrepared(player);
	}

	private Intent doneAndWaitForProject() throws Exception {
		HomeTab.btn_done.performClick();
		final org.robolectric.shadows.ShadowActivity shadow = shadowOf(tab);
		final Intent[] next = new Intent[1];
		// The array lets the lambda store the intent, since captured locals must be effectively
		// final.
		waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(ShowSnapImageActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Drags a thumb of the range bar from one second to another. */
	private static void drag(VideoSliceSeekBar bar, int fromSecond, int toSecond) {
		// Repeats the bar's geometry, a 10 dp radius with the track inset by it, and assumes a
		// 10000 ms maximum: second 6 on a 220-pixel bar at density 1 is x 130.
		float radius = 10 * bar.getResources().getDisplayMetrics().density;
		float width = bar.getWidth() - 2 * radius;
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { radius + width * fromSecond / 10, radius + width * toSecond / 10, radius + width * toSecond / 10 };
		for (int i = 0; i < 3; i++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], bar.getHeight() / 2f, 0));
		}
	}

	@Test
	public void draggingTheRangeThumbsSeeksAndLimitsTheSnaps() throws Exception {
		preparePhotosPlayer();
		VideoSliceSeekBar bar = (VideoSliceSeekBar) tab.findViewById(R.id.seek_bar);
		int shown = FragementPhotos.videoView.getCurrentPosition();
		drag(bar, 10, 6);
		// The 50 ms tolerance absorbs pixel rounding; moving only the end thumb leaves playback
		// where it was, while moving the start thumb seeks to it.
		assertEquals(6000, Universal_Select.EndTime, 50);
		assertEquals(shown, FragementPhotos.videoView.getCurrentPosition());
		drag(bar, 0, 2);
		assertEquals(2000, Universal_Select.StartTime, 50);
		assertEquals(Universal_Select.StartTime, FragementPhotos.videoView.getCurrentPosition());

		File dir = project(doneAndWaitForProject().getStringExtra("projname"));
		assertEquals(1, dir.list().length);
		// A range of 2 to 6 s with the default 2 s interval yields only the frame at 4 s, since
		// snaps begin one interval after the start and stop short of the end.
		assertEquals(14, frameWidth(new File(dir, "IMG0.jpg")));
	}

	@Test
	public void intervalTabSavesAFrameEveryIntervalOfTheRange() throws Exception {
		preparePhotosPlayer();
		assertEquals("2.0", FragementPhotos.snaptime.getText().toString());

		// An interval as long as the range is refused and reset.
		FragementPhotos.seekbar_snap.setProgress(100);
		HomeTab.btn_done.performClick();
		assertEquals("Snap time value lower than cutting duration..", ShadowToast.getTextOfLatestToast());
		assertEquals("2.0", FragementPhotos.snaptime.getText().toString());
		assertEquals(20, FragementPhotos.seekbar_snap.getProgress());
		// The refused press must leave no project folder holding files.
		assertFalse(project(Universal_Select.projName).exists() && project(Universal_Select.projName).list().length > 0);
		// So is one below the millisecond that the snapping steps by.
		FragementPhotos.snaptime.setText("0.0001");
		HomeTab.btn_done.performClick();
		assertEquals("Snap time greater than Zero..", ShadowToast.getTextOfLatestToast());
		assertEquals("2.0", FragementPhotos.snaptime.getText().toString());

		String name = doneAndWaitForProject().getStringExtra("projname");
		assertTrue(name, name.matches("clip_Snap_\\d+"));
		File dir = project(name);
		assertEquals(4, dir.list().length);
		for (int i = 0; i < 4; i++) {
			// A range of 0 to 10 s gives frames at 2, 4, 6 and 8 s, with widths 12 to 18.
			assertEquals(10 + 2 * (i + 1), frameWidth(new File(dir, "IMG" + i + ".jpg")));
		}
	}

	@Test
	public void emptyIntervalFieldSnapsEveryTwoSeconds() throws Exception {
		preparePhotosPlayer();
		FragementPhotos.snaptime.setText("");
		// An empty field falls back to 2 s, giving the same four frames.
		assertEquals(4, project(doneAndWaitForProject().getStringExtra("projname")).list().length);
	}

	private FragmentVideo switchToMomentsTab() {
		// Takes the second title inside the tab bar's first child; clicking it and idling the
		// looper selects page 1.
		TextView title = (TextView) ((ViewGroup) tab.tabs.getChildAt(0)).getChildAt(1);
		assertEquals("Snap at time Image", title.getText().toString());
		title.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, tab.viewPager.getCurrentItem());
		assertEquals(VIDEO, shadowOf(FragmentVideo.videoView).getVideoPath());
		// The shadow video view has no real media, so the test sets its duration and fires its
		// prepared callback.
		shadowOf(FragmentVideo.videoView).setDuration(10000);
		shadowOf(FragmentVideo.videoView).getOnPreparedListener().onPrepared(null);
		assertEquals(10000, FragmentVideo.seekVideo.getMax());
		for (Object f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentVideo) {
				return (FragmentVideo) f;
			}
		}
		throw new AssertionError("no FragmentVideo");
	}

	/** Drags the seek bar to the given second and captures; waits for the strip to grow. */
	private void captureAt(FragmentVideo fragment, int second) throws Exception {
		// Calls the listener directly as a user move to the given millisecond before capturing.
		fragment.onProgressChanged(FragmentVideo.seekVideo, second * 1000, true);
		final int before = fragment.lnr_snap_img_list.getChildCount();
		tab.findViewById(R.id.imgbtn_capture).performClick();
		waitFor(() -> fragment.lnr_snap_img_list.getChildCount() == before + 1);
	}

	@Test
	public void momentsTabCapturesTheShownFramesThenDoneOpensTheProject() throws Exception {
		FragmentVideo fragment = switchToMomentsTab();

		HomeTab.btn_done.performClick();
		assertEquals("Sorry , Capture Image?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		captureAt(fragment, 3);
		captureAt(fragment, 5);
		File dir = project(Universal_Select.projName);
		// Captures at 3 and 5 s are saved in order as frames 13 and 15 pixels wide.
		assertEquals(13, frameWidth(new File(dir, "IMG0.jpg")));
		assertEquals(15, frameWidth(new File(dir, "IMG1.jpg")));

		HomeTab.btn_done.performClick();
		// Here done starts the viewer without polling, with the folder name as projname.
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(ShowSnapImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(dir.getName(), next.getStringExtra("projname"));
	}

	@Test
	public void backAfterCapturesAsksAndYesDeletesTheProject() throws Exception {
		captureAt(switchToMomentsTab(), 4);
		final File dir = project(Universal_Select.projName);
		assertTrue(dir.isDirectory());

		tab.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Yes must both delete the folder and finish the activity; polling allows for either
		// happening on later looper turns.
		waitFor(() -> !dir.exists() && tab.isFinishing());
	}
}
