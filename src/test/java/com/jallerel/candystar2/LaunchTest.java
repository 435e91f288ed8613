/*
 * Launches MainActivity over saved best scores and checks that they reach its score outbox. It
 * then checks that loading ends on the menu with the sounds, candy regions, bar and fonts in
 * place, and that the loading bar trims its fill.
 */
package com.jallerel.candystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class LaunchTest {
	@Test
	public void mainActivityLoadsEverythingAndShowsTheMenu() {
		// The preferences are written before the activity starts, so they are already there when
		// MainActivity reads them at launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("Candy", 0).edit()
				.putInt("best_score_level", 300).putInt("best_score_arcade", 500).commit();
		Device device = new Device(MainActivity.class);
		MainActivity activity = (MainActivity) device.activity;
		assertEquals(300, activity.mOutbox.getScore(Settings.LEVEL));
		assertEquals(500, activity.mOutbox.getScore(Settings.ARCADE));

		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);
		assertTrue(Assets.assetManager.isLoaded("sound/supercandy.mp3"));
		assertNotNull(Assets.candy[14]);
		assertNotNull(Assets.progress);
		assertNotNull(Assets.font2);

		// the loading bar's fill is cut to the progress
		LoadingScreen.ProgressBar bar = device.onGL(() -> new LoadingScreen(CandyStar.game).new ProgressBar());
		// The bar is built through onGL because LoadingScreen needs the running game on the GL
		// thread.
		bar.setProgress(0.5f);
		// act applies the cut, so it has to run before the width is read; a 200-pixel fill at 0.5
		// would show 100.
		bar.act(0);
		assertEquals(Assets.loading[1].getRegionWidth() / 2, bar.jindutiao.getRegionWidth());
	}
}
