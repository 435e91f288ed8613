package com.jallerel.candystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.games.Games;
import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class LevelRulesTest {
	Device device;
	GameScreen screen;

	/** The image of that region, or an ImageFont when region is null, anywhere on the stage. */
	static Actor find(Group group, Object region) {
		for (Actor actor : group.getChildren()) {
			if (region == null ? actor instanceof ImageFont : actor instanceof Image
					&& ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region)
				return actor;
			if (actor instanceof Group && !(actor instanceof ImageFont) && find((Group) actor, region) != null)
				return find((Group) actor, region);
		}
		return null;
	}

	/** Lays the two bottom rows on an empty board, sets the score and checks for the level's end. */
	void endLevel(int score, String row1, String row0) {
		device.onGL(() -> {
			Board.paint(screen.candyArray, "00000000", "00000000", "00000000", "00000000",
					"00000000", "00000000", row1, row0);
			screen.gameState.current_score = score;
			screen.checkIsOver();
			return null;
		});
	}

	@Test
	public void floodFillFallShiftNoMoveBonusAndLevels() throws Exception {
		device = new Device(MainActivity.class);
		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);
		device.tap(240, 400);
		device.until(() -> CandyStar.game.getScreen() instanceof GameScreen);
		screen = (GameScreen) CandyStar.game.getScreen();
		device.frames(150);

		// the 1s joined through column 0 are selected, the far 1s are not; column 1 falls and
		// every column moves left over the emptied column 0
		String[] board = device.onGL(() -> {
			Board.paint(screen.candyArray,
					"13232311",
					"12323232",
					"13232323",
					"12323232",
					"11232323",
					"11323232",
					"11232323",
					"11323232");
			screen.gameState.current_score = 900;
			screen.select(0, 7);
			String selected = Board.read(screen.candyArray);
			screen.dismissCandy();
			return new String[] { selected, Board.read(screen.candyArray) };
		});
		assertEquals("83232311 82323232 83232323 82323232 88232323 88323232 88232323 88323232", board[0]);
		assertEquals("02323110 03232320 02323230 03232320 32323230 23232320 32323230 23232320", board[1]);
		assertEquals(900 + 12 * 12 * 5, screen.gameState.current_score);
		assertTrue(screen.gameState.stage_clear);
		assertTrue(device.onGL(() -> find(screen.stage.getRoot(), Assets.perfect) != null
				&& find(screen.stage.getRoot(), Assets.stageClear) != null));

		// no move is left when no two equal candies touch
		assertTrue(device.onGL(() -> {
			Board.paint(screen.candyArray,
					"00000000",
					"10000000",
					"21000000",
					"12121212",
					"21212121",
					"12121212",
					"21212121",
					"12121212");
			return screen.isOver();
		}));
		assertFalse(device.onGL(() -> {
			Board.paint(screen.candyArray,
					"00000000", "00000000", "00000000", "00000000",
					"00000000", "00000000", "00000000", "33500000");
			return screen.isOver();
		}));

		// three left: the bonus is 2000 - 20 * 3 * 3, and reaching the target starts level 2
		endLevel(0, "00000000", "34500000");
		device.until(() -> device.onGL(() -> screen.gameState.level == 2));
		assertEquals(1820, screen.gameState.current_score);
		assertEquals(2100, screen.gameState.target_score);
		device.frames(300);

		// twelve left: no bonus, the target is missed, the game is over and the best is kept,
		// shown and, once signed in, submitted
		endLevel(1900, "12340000", "43215676");
		device.until(() -> device.onGL(() -> find(screen.stage.getRoot(), Assets.game_over) != null));
		assertEquals(0, screen.bonus);
		assertEquals(1900, Settings.prefs.getInteger("best_score_level", 0));
		device.until(() -> Long.valueOf(1900).equals(Games.Leaderboards.getScore("leaderboard_level")));
		assertEquals(4 * 30 * 0.9f, device.onGL(() -> find(screen.stage.getRoot(), null).getWidth()), 0.01f);

		// Retry shows the new best; a missed level's bonus is taken back with its points
		device.tap(240, 550);
		assertEquals("1900", screen.bestScoreLabel.getText().toString());
		device.until(() -> device.onGL(() -> Board.still(screen.candyArray)));
		endLevel(0, "00000000", "30000000");
		device.until(() -> device.onGL(() -> find(screen.stage.getRoot(), Assets.game_over) != null));
		assertEquals(1980, screen.gameState.current_score);
		device.tap(240, 550);
		assertEquals(0, screen.gameState.current_score);

		// the shown score catches up 101 a frame, then 1 a frame, and snaps down
		int[] shown = device.onGL(() -> {
			screen.gameState.display_score = 0;
			screen.gameState.current_score = 250;
			int[] steps = new int[4];
			for (int i = 0; i < 3; i++) {
				screen.updateScoreLabel();
				steps[i] = screen.gameState.display_score;
			}
			screen.gameState.current_score = 100;
			screen.updateScoreLabel();
			steps[3] = screen.gameState.display_score;
			return steps;
		});
		assertEquals("[101, 202, 203, 100]", Arrays.toString(shown));
	}
}
