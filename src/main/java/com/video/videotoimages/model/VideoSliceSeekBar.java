/*
 * Draws a grey track, an orange span between two thumb circles and, while a status is shown, a
 * white vertical line at the playing position. It maps values 0..maxValue onto the width inset by
 * one thumb radius at each end. A press grabs the thumb nearer the finger and drags it. Each
 * setter clamps so the thumbs stay progressMinDiff apart inside 0..maxValue, then redraws and
 * tells the listener. Both progresses start at 0, so set maxValue, the gap and the right progress
 * before the left one.
 */
package com.video.videotoimages.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar over 0..max (milliseconds) with a left and a right thumb that the user drags to choose a
 * range, and a mark for the playing position.
 */
public class VideoSliceSeekBar extends View {

	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private static final int SELECT_THUMB_NONE = 0;
	private static final int SELECT_THUMB_LEFT = 1;
	private static final int SELECT_THUMB_RIGHT = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private SeekBarChangeListener listener;
	private int maxValue = 100;
	/**
	 * Smallest allowed gap between the thumbs, in the same units as the progress values.
	 */
	private int progressMinDiff;
	private int leftProgress;
	private int rightProgress;
	private int selectedThumb = SELECT_THUMB_NONE;
	private boolean sliceBlocked;
	private boolean showVideoStatus;
	private int videoProgress;

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumbRadius = 10 * getResources().getDisplayMetrics().density;
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public int getSelectedThumb() {
		return selectedThumb;
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setProgressMinDiff(int progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
	}

	public void setLeftProgress(int progress) {
		// Keeps the left thumb at least progressMinDiff before the right one and not below 0: with
		// right 6000 and a gap of 1000, a request of 5500 becomes 5000.
		leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
		notifyChange();
	}

	public void setRightProgress(int progress) {
		// Mirror rule for the right thumb, capped at maxValue; if left plus the gap passes
		// maxValue, maxValue wins.
		rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
		notifyChange();
	}

	public void setSliceBlocked(boolean sliceBlocked) {
		this.sliceBlocked = sliceBlocked;
	}

	public void videoPlayingProgress(int progress) {
		showVideoStatus = true;
		videoProgress = progress;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		showVideoStatus = false;
		invalidate();
	}

	private void notifyChange() {
		invalidate();
		if (listener != null) {
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		}
	}

	private float barWidth() {
		return getWidth() - 2 * thumbRadius;
	}

	private float toX(int progress) {
		// Maps a progress to a pixel centre: a width of 220 at density 1 gives radius 10 and a bar
		// of 200, so 6000 of 10000 lands at x 130.
		return thumbRadius + (maxValue == 0 ? 0 : barWidth() * progress / maxValue);
	}

	private int toProgress(float x) {
		// Inverse of toX and unclamped; the setters keep the result in range.
		return Math.round((x - thumbRadius) / barWidth() * maxValue);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float left = toX(leftProgress);
		float right = toX(rightProgress);
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(Color.rgb(255, 87, 34));
		canvas.drawLine(left, y, right, y, paint);
		canvas.drawCircle(left, y, thumbRadius, paint);
		canvas.drawCircle(right, y, thumbRadius, paint);
		if (showVideoStatus) {
			float x = toX(videoProgress);
			paint.setColor(Color.WHITE);
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the events while blocked keeps both thumbs still and skips the default
		// handling.
		if (sliceBlocked) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			// Ties go to the left thumb, so when both thumbs sit on the same point a press grabs
			// the left one.
			selectedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress))
					? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
			// falls through: a tap moves the nearer thumb to the touched point
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == SELECT_THUMB_LEFT) {
				setLeftProgress(toProgress(event.getX()));
			} else if (selectedThumb == SELECT_THUMB_RIGHT) {
				setRightProgress(toProgress(event.getX()));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectedThumb = SELECT_THUMB_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
