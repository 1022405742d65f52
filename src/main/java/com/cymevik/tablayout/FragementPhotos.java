/*
 * Plays the video picked in Universal_Select inside a tab page, shows its MediaStore thumbnail,
 * and lets the user mark a start and end on a two-thumb slice seek bar while a second seek bar
 * sets a snapshot interval shown in tenths. onCreateView binds the views into static fields and
 * then calls initVideoView, whose prepared listener sizes the slice bar to the video duration and
 * copies each thumb move into videoPlayerState and Universal_Select.StartTime/EndTime. The play
 * button toggles playback through performVideoViewClick. StateObserver then polls the position
 * every 50 ms, moving the progress thumb and pausing once playback reaches the right thumb.
 * Because the views and state are static, every listener works on whichever views the latest
 * onCreateView bound.
 */
package com.cymevik.tablayout;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.videotoimages.R;
import com.video.videotoimages.model.ContentUtill;
import com.video.videotoimages.model.VideoPlayerState;
import com.video.videotoimages.model.VideoSliceSeekBar;
import com.video.videotoimages.select.Universal_Select;

/**
 * Fragment that plays the selected video, lets the user pick a range on a
 * slice seek bar and choose the snapshot interval.
 */
public class FragementPhotos extends Fragment {

	public static final String ARG_PAGE = "ARG_PAGE";

	/**
	 * Follows the play button icon: set true when it switches to pause, and set false by the
	 * button, by playback completion, by the observer when it stops at the right thumb, and on
	 * each onCreateView.
	 */
	public static Boolean plypush = false;

	private AnimationDrawable Anim;

	InputMethodManager imm;

	TextView tvEndVideo;
	TextView tvStartVideo;

	/**
	 * Shared across instances; onCreateView replaces it with the activity's last non-configuration
	 * instance when one exists.
	 */
	public static VideoPlayerState videoPlayerState = new VideoPlayerState();

	static VideoSliceSeekBar videoSliceSeekBar;
	static Context context;

	public static VideoView videoView;
	static ImageView ivScreen;
	static ImageButton btnPlayVideo;

	static TextView textViewLeft, textViewRight;
	public static TextView snaptime;
	static String startTime = "00";
	static String endTime;

	/**
	 * Thumb positions in milliseconds from the last slice bar change, mirrored into
	 * Universal_Select.StartTime and EndTime.
	 */
	static int startVTime = 0;
	static int endVTime = 0;

	public static SeekBar seekbar_snap;

	public static StateObserver videoStateObserver = new StateObserver();
	String videopath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		String videoname;

		View rootview = inflater.inflate(R.layout.tab_photos, container, false);

		plypush = false;

		if (Universal_Select.Selected_Video != null) {

			videopath = Universal_Select.Selected_Video;

			videoPlayerState.setFilename(videopath);

			videoname = Universal_Select.getVideoName(videopath);

			// Appends the current time in milliseconds, so each visit to this tab builds a new
			// project name from the same video name.
			Universal_Select.projName = videoname + "_Snap_"
					+ System.currentTimeMillis();

		}

		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		videoSliceSeekBar = (VideoSliceSeekBar) rootview
				.findViewById(R.id.seek_bar);
		videoView = (VideoView) rootview.findViewById(R.id.videoView);

		ivScreen = (ImageView) rootview.findViewById(R.id.ivScreen);
		btnPlayVideo = (ImageButton) rootview.findViewById(R.id.btnPlayVideo);

		textViewLeft = (TextView) rootview.findViewById(R.id.left_pointer);
		textViewRight = (TextView) rootview.findViewById(R.id.right_pointer);

		// Needs a non-null videopath. A name after the last '/' without a '.' is kept whole.
		String filename = videopath.substring(videopath.lastIndexOf("/") + 1);

		if (filename.lastIndexOf(".") >= 0)
			filename = filename.substring(0, filename.lastIndexOf("."));
		Universal_Select.plyBtn1 = btnPlayVideo;

		snaptime = (TextView) rootview.findViewById(R.id.snaptime);
		seekbar_snap = (SeekBar) rootview.findViewById(R.id.seekbar_snap);

		// With a maximum of 100 and getConvertedValue multiplying by 0.1, the label ranges from
		// 0.1 to 10.0; the starting progress of 20 shows "2.0".
		seekbar_snap.setMax(100);
		
		snaptime.setText(getConvertedValue(20));
		seekbar_snap.setProgress(20);

		Object lastState = getActivity().getLastNonConfigurationInstance();

		if (lastState != null) {
			// A state object kept across a configuration change replaces the shared one, so the
			// filename set above applies only to the object that is discarded.
			videoPlayerState = (VideoPlayerState) lastState;

		} else {

			videoPlayerState.setFilename(videopath);

		}

		// Must run after the view lookups above, since initVideoView reads the static view fields.
		initVideoView();

		seekbar_snap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seek) {

			}

			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean fromUser) {

				Log.e("", "=== progrssbar " + progress);

				// Progress 0 is shown the same as 1, so the label reads 0.1 rather than 0.0.
				if (progress == 0) {

					snaptime.setText(getConvertedValue(1) + "" );
				} else {
					snaptime.setText(getConvertedValue(progress) + "");
				}

			}

		});

		Universal_Select.videoScreen1 = videoView;

		// Any failure in the MediaStore lookup is swallowed, and ivScreen then keeps no thumbnail.
		try {

			GetVideo(getActivity(), videopath);

		} catch (Exception e) {

		}

		Log.e("", " == System Calcute Time " + Universal_Select.System_Calculate);

		return rootview;

	}

	public static void initVideoView() {

		// Reads the path from Universal_Select directly rather than from the fragment's videopath
		// field.
		videoView.setVideoPath(Universal_Select.Selected_Video);

		try {
			videoView.seekTo(200);

		} catch (Exception e) {

		}

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

				// Playing to the end resets the icon and plypush, so the next button press starts
				// playback again.
				videoView.pause();

				btnPlayVideo.setBackgroundResource(R.drawable.ic_play);
				plypush = false;

			}

		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {

				videoView.requestFocus();

				// Registered only once the player is prepared, so thumb moves made before that
				// don't reach videoPlayerState or Universal_Select.
				videoSliceSeekBar
						.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {

							@Override
							public void SeekBarValueChanged(int leftThumb,
									int rightThumb) {

								Log.e("", "Left " + leftThumb);
								Log.e("", "Right " + rightThumb);

								// Only when getSelectedThumb returns 1 does the video seek to the
								// left progress; otherwise the playback position is left alone.
								if (videoSliceSeekBar.getSelectedThumb() == 1) {
									Log.e("",
											"Video View Seekbar seek "
													+ videoSliceSeekBar
															.getLeftProgress());

									videoView.seekTo(videoSliceSeekBar
											.getLeftProgress());

								} else {

									Log.e("", "==running ");

								}

								textViewLeft
										.setText(getTimeForTrackFormat(
												leftThumb, true));

								textViewRight.setText(getTimeForTrackFormat(
										rightThumb, true));

								startTime = getTimeForTrackFormat(leftThumb,
										true);

								videoPlayerState.setStart(leftThumb);

								endTime = getTimeForTrackFormat(rightThumb,
										true);
								videoPlayerState.setStop(rightThumb);

								startVTime = leftThumb;
								endVTime = rightThumb;

								Universal_Select.StartTime = startVTime;
								Universal_Select.EndTime = endVTime;

							}
						});

				// The duration in milliseconds becomes the bar's maximum, and the thumbs start at
				// 0 and the full duration, so the whole video is selected at first; a minimum
				// difference of 0 lets the thumbs meet.
				endTime = getTimeForTrackFormat(mediaPlayer.getDuration(),
						true);

				videoSliceSeekBar.setMaxValue(mediaPlayer.getDuration());
				videoSliceSeekBar.setLeftProgress(0);

				videoSliceSeekBar.setRightProgress(mediaPlayer.getDuration());
				videoSliceSeekBar.setProgressMinDiff(0);

			}

		});

		btnPlayVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The thumbnail is hidden when switching to the pause icon and shown again on the
				// way back; performVideoViewClick then decides on its own from isPlaying whether
				// to pause or start.
				if (plypush == false) {

					ivScreen.setVisibility(View.GONE);

					btnPlayVideo.setBackgroundResource(R.drawable.ic_pause);

					plypush = true;
				} else {

					ivScreen.setVisibility(View.VISIBLE);
					btnPlayVideo.setBackgroundResource(R.drawable.ic_play);

					plypush = false;
				}

				performVideoViewClick();

			}
		});

		// The prepared listener overwrites endTime with the player's duration once preparation
		// finishes.
		endTime = getTimeForTrackFormat(videoView.getDuration(), true);

	}

	/**
	 * Formats as hours:minutes:seconds. For 3725000 ms: hours 1, total minutes 62, seconds
	 * (3725000 − 3720000) / 1000 = 5, giving "01:02:05". Hours are not wrapped, so 100 hours
	 * prints three digits. Seconds are always padded to two digits, whatever the flag says.
	 */
	public static String getTimeForTrackFormat(int timeInMills,
			boolean display2DigitsInMinsSection) {
		String timeFormatStr = "";

		int hours = timeInMills / (1000 * 60 * 60);
		int minutes = timeInMills / (1000 * 60);
		int seconds = (timeInMills - (minutes * 60 * 1000)) / 1000;

		timeFormatStr += ((display2DigitsInMinsSection && hours < 10) ? "0"
				: "");
		timeFormatStr += hours + ":";

		timeFormatStr += (display2DigitsInMinsSection && (minutes % 60) < 10) ? "0"
				: "";
		timeFormatStr += (minutes % 60) + ":";

		timeFormatStr += (seconds < 10) ? "0" + seconds : seconds + "";

		return timeFormatStr;
	}

	/**
	 * Pausing unblocks the slice bar and removes the progress thumb. Starting always seeks to the
	 * left thumb first, so playback begins at the start of the range, and then it starts the
	 * polling observer.
	 */
	private static void performVideoViewClick() {

		if (videoView.isPlaying()) {

			videoView.pause();

			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();

		} else {
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());

			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar
					.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}

	}

	/**
	 * alreadyStarted lets at most one poll message be queued through startVideoProgressObserving;
	 * handleMessage clears it so observerWork can queue the next one.
	 */
	public static class StateObserver extends Handler {

		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {

				startVideoProgressObserving();
			}
		};

		final void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {

			alreadyStarted = false;
			// [1] Update the progress bar
			videoSliceSeekBar.videoPlayingProgress(videoView
					.getCurrentPosition());
			// [2] Keep observing while playing inside the selected range, otherwise stop
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoSliceSeekBar
							.getRightProgress()) {
				// Polls again after 50 ms through observerWork, which goes back through
				// startVideoProgressObserving.
				postDelayed(observerWork, 50);
			} else {

				// Reaching the right thumb while playing pauses the video and resets the icon;
				// after a user pause it only clears the slice bar state.
				if (videoView.isPlaying()) {
					videoView.pause();

					plypush = false;

					btnPlayVideo.setBackgroundResource(R.drawable.ic_play);

				}

				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();

			}
		}

	}

	/**
	 * Finds MediaStore video rows whose DATA column contains videoPath, using LIKE with % on both
	 * sides and the newest _ID first. It loads the MINI_KIND thumbnail of the first match into
	 * ivScreen. Any % or _ in the path acts as a wildcard. With no match, ivScreen is left
	 * unchanged.
	 */
	public void GetVideo(Context context, String videoPath) {

		Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String _ID = MediaStore.Video.Media._ID;
		String DATA = MediaStore.Video.Media.DATA;

		String DISPLAY_NAME = MediaStore.Video.Media.DISPLAY_NAME;
		String SIZE = MediaStore.Video.Media.SIZE;

		String DURATION = MediaStore.Video.Media.DURATION;
		String DATE_ADDED = MediaStore.Video.Media.DATE_ADDED;
		String ALBUM = MediaStore.Video.Media.ALBUM;

		String[] Proj = new String[] { _ID, DATA, DISPLAY_NAME, SIZE, DURATION,
				DATE_ADDED, ALBUM };

		Cursor cursor = getActivity().managedQuery(
				MEDIA_EXTERNAL_CONTENT_URI,
				Proj, // Which columns to return
				DATA + "  like ?",
				new String[] { "%" + videoPath + "%" },
				_ID + " DESC"); // ORDER BY

		if (cursor.moveToFirst()) {

			Uri videoURI = Uri.withAppendedPath(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					ContentUtill.getId(cursor));

			int pathcolumnIndex = cursor
					.getColumnIndex(MediaStore.Video.Media.DATA);

			cursor.getString(pathcolumnIndex);
			Long videoId = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

			Bitmap b = MediaStore.Video.Thumbnails.getThumbnail(
					getActivity().getContentResolver(), videoId,
					MediaStore.Video.Thumbnails.MINI_KIND, null);

			ivScreen.setImageBitmap(b);

		}

	}

	/**
	 * Scales by 0.1 and prints one decimal, so 25 gives "2.5". Because no locale is passed, the
	 * decimal separator follows the device's default locale.
	 */
	public String getConvertedValue(int intval) {
		return String.format("%.01f", .1f * intval);

	}

}
