/*
 * Checks the home screen's overflow popup and its two main buttons by clicking each one and
 * reading the intent the activity then starts.
 */
package com.video.videotoimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.video.videotoimages.album.SelectAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/**
	 * Opens the popup from the more button, clicks one of its rows by id, requires the popup to
	 * close, and returns the intent that row started.
	 */
	private static Intent clickRow(Act_Home home, int row) {
		home.findViewById(R.id.btn_more).performClick();
		PopupWindow popup = home.pwindow;
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(row).performClick();
		assertFalse(popup.isShowing());
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void moreMenuSharesRatesAndOpensMoreAppsAndButtonsOpenScreens() {
		Act_Home home = Robolectric.buildActivity(Act_Home.class).setup().get();

		Intent chooser = clickRow(home, R.id.llSetting);
		// The share row wraps a plain-text send intent in a chooser, and its text names the app
		// and the store listing of this package.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Video to Images"));
		assertTrue(text, text.contains("details?id=com.video.videotoimages"));

		Intent rate = clickRow(home, R.id.llRate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate row views the store page of this package, and the more row views a developer
		// page.
		assertEquals("http://play.google.com/store/apps/details?id=com.video.videotoimages", rate.getDataString());

		Intent more = clickRow(home, R.id.llMore);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().contains("/store/apps/developer?id="));

		// Start leads to album selection, and the snap button leads to the saved-snaps list.
		home.findViewById(R.id.imgbtn_start).performClick();
		assertEquals(SelectAlbum.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.imgbtn_snap).performClick();
		assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
