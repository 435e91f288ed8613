/*
 * Calls MainActivity's platform hooks directly and checks the SDK call log and the leaderboard
 * scores. It covers gamePause across modes 0, 1 and 2, score submission before and after sign-in,
 * and sign-in failure. It also drives pause, resume and destroy through the controller, checking
 * the wake lock, the music and asset unloading.
 */
package com.jallerel.candystar2;

import static com.jallerel.mysdk.MainActivityTest.sdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class PlatformTest {
	@Test
	public void requestsScoresAndLifecycle() throws Exception {
		Device device = new Device(MainActivity.class);
		MainActivity activity = (MainActivity) device.activity;
		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);

		ShadowLog.clear();
		activity.gamePause(0);
		activity.gamePause(0);
		activity.gamePause(1);
		activity.gamePause(2);
		activity.gamePause(2);
		activity.gamePause(0);
		activity.gameResume();
		List<String> calls = sdkCalls();
		// The first seven entries run: gamePause, an ad call, two gamePause, another ad call,
		// gamePause, then gameAgain.
		assertEquals(List.of("gamePause"), calls.subList(0, 1));
		// Either ad call name is accepted, because which one appears is not fixed.
		assertTrue(calls.get(1).equals("gameAd") || calls.get(1).equals("showFullAd"));
		assertEquals(List.of("gamePause", "gamePause"), calls.subList(2, 4));
		assertTrue(calls.get(4).equals("gameAd") || calls.get(4).equals("showFullAd"));
		assertEquals(List.of("gamePause", "gameAgain"), calls.subList(5, 7));

		// not signed in: the best is kept, the submission dropped
		activity.submitScore(700, Settings.LEVEL);
		assertNull(Games.Leaderboards.getScore("leaderboard_level"));
		activity.signIn(false);
		device.until(() -> CandyStar.hasLogin);
		// Signing in sends the kept level best of 700, while the arcade board stays empty.
		assertEquals(Long.valueOf(700), Games.Leaderboards.getScore("leaderboard_level"));
		assertNull(Games.Leaderboards.getScore("leaderboard_arcade"));
		// signIn(false) starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.submitScore(300, Settings.ARCADE);
		activity.submitScore(200, Settings.ARCADE);
		// 200 after 300 is lower, so both the outbox and the board keep 300.
		assertEquals(300, activity.mOutbox.getScore(Settings.ARCADE));
		assertEquals(Long.valueOf(300), Games.Leaderboards.getScore("leaderboard_arcade"));
		activity.onSignInFailed();
		assertFalse(CandyStar.hasLogin);

		ShadowLog.clear();
		device.controller.pause();
		// Pausing releases the wake lock at once, and resume takes it again.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// libGDX lets onPause return before the GL thread has run the game's pause (or dispose)
		device.until(() -> !Assets.bgMusic.isPlaying());
		device.controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		device.until(() -> Assets.bgMusic.isPlaying());

		Settings.prefs.putBoolean("music_on", false);
		Settings.prefs.flush();
		Assets.bgMusic.stop();
		device.controller.pause().resume();
		device.frames(5);
		// With music_on false and the music stopped, pause and resume must not restart it; five
		// frames give the GL thread time to run resume.
		assertFalse(Assets.bgMusic.isPlaying());
		// Since the earlier clear, the SDK log holds just these two pause and resume pairs.
		assertEquals(List.of("onPause", "onResume", "onPause", "onResume"), sdkCalls());

		device.activity.finish();
		device.controller.pause().stop().destroy();
		// Unloading happens on the GL thread after destroy returns, so the test waits for the
		// asset count to reach 0.
		device.until(() -> Assets.assetManager.getLoadedAssets() == 0);
		assertTrue(sdkCalls().contains("onDestroy"));
	}
}
