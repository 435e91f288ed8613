/*
 * Drives the menu by tapping stage coordinates and checks what each button sets. The music and
 * sound toggles change preferences and playback, and rate opens the store page. The leaderboard
 * button signs in, and BACK ends the process after the SDK is told to exit. The menu's banner
 * request and the running music are awaited first.
 */
package com.jallerel.candystar2;

import static com.jallerel.mysdk.MainActivityTest.sdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Sound;
import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class MenuTest {
	@Test
	public void menuButtonsToggleRateSignInAndExit() {
		Device device = new Device(MainActivity.class);
		ShadowActivity activity = shadowOf(device.activity);
		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);
		// The banner request may come after the menu shows, so the SDK log is polled for it.
		device.until(() -> sdkCalls().contains(
				"requestAd " + MainActivity.bannerAd + " " + MainActivity.fullAd + " CENTER_BOTTOM"));
		// the game takes the menu as its screen before show() starts the music
		device.until(() -> Assets.bgMusic.isPlaying());

		device.tap(105, 113);
		assertFalse(Settings.prefs.getBoolean("music_on", true));
		assertFalse(Assets.bgMusic.isPlaying());
		// The same button turns music back on, restoring both music_on and playback.
		device.tap(105, 113);
		assertTrue(Settings.prefs.getBoolean("music_on", false));
		assertTrue(Assets.bgMusic.isPlaying());

		AtomicInteger played = new AtomicInteger();
		// A dynamic proxy implements Sound and counts play calls. Methods returning long get 0L,
		// since null cannot unbox to a primitive, and all others get null.
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play")) played.incrementAndGet();
					return method.getReturnType() == long.class ? 0L : null;
				});
		device.tap(185, 115);
		assertFalse(Settings.prefs.getBoolean("sound_on", true));
		// With sound_on false, playSound must not reach play, so the count stays 0.
		Utilities.playSound(sound);
		assertEquals(0, played.get());
		device.tap(185, 115);
		Utilities.playSound(sound);
		assertEquals(1, played.get());

		device.tap(360, 120);
		// The tap is handled in a later frame, so the test polls for the started intent.
		device.until(() -> activity.peekNextStartedActivity() != null);
		Intent rate = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jallerel.candystar2", rate.getDataString());

		device.tap(270, 120);
		device.until(() -> activity.peekNextStartedActivity() != null);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", activity.getNextStartedActivity().getAction());
		// Opening the leaderboards also signs in, leaving hasLogin true.
		assertTrue(CandyStar.hasLogin);

		device.key(KeyEvent.KEYCODE_BACK);
		// BACK on the menu kills the process, which ShadowProcess records.
		device.until(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(sdkCalls().contains("exit"));
	}
}
