/*
 * Runs the splash screen on Robolectric's paused main looper, checks that it hands over to the
 * home screen at six seconds, and checks that the home screen makes the app's folder.
 */
package com.video.videotoimages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensHomeAfterSixSecondsAndHomeCreatesAppFolder() {
		ActivityController<PswmSplashActivity> splash = Robolectric.buildActivity(PswmSplashActivity.class).setup();
		// Advancing the looper clock five seconds runs only tasks due by then, so nothing has
		// started yet.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

		// One more second reaches the six-second delay, so home starts and the splash finishes.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(Act_Home.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		Robolectric.buildActivity(Act_Home.class, next).setup();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "VideoToImages").isDirectory());
	}
}
