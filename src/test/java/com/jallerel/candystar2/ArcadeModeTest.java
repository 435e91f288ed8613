package com.jallerel.candystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.android.gms.games.Games;
import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class ArcadeModeTest {
	Device device;
	ArcadeScreen screen;

	int selected() {
		return device.onGL(() -> Board.selected(screen.candyArray));
	}

	/** Waits until every candy stands still in its slot. */
	void settle() {
		device.until(() -> device.onGL(() -> Board.still(screen.candyArray)));
	}

	/** A slot {column, row} whose candy has an equal neighbour above or to the right. */
	int[] pair() {
		return device.onGL(() -> {
			for (int i = 0; i < 8; i++)
				for (int j = 0; j < 8; j++) {
					int v = screen.candyArray[i][j].value();
					if (j < 7 && screen.candyArray[i][j + 1].value() == v || i < 7 && screen.candyArray[i + 1][j].value() == v)
						return new int[] { i, j };
				}
			return null;
		});
	}

	void start() {
		device.tap(240, 280);
		device.until(() -> CandyStar.game.getScreen() instanceof ArcadeScreen && CandyStar.game.getScreen() != screen);
		screen = (ArcadeScreen) CandyStar.game.getScreen();
		settle();
	}

	@Test
	public void arcadeButtonStartsATimedGame() {
		device = new Device(MainActivity.class);
		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);
		start();

		int[] slot = pair();
		float x = Board.x(slot[0]), y = Board.y(slot[1]);
		device.tap(x, y);
		int n = selected();
		assertTrue(n >= 2);
		device.tap(x, y);
		assertEquals(n * n * 10, screen.gameState.current_score);
		settle();

		// the bar runs down, and stops while paused
		assertTrue(screen.progress < 1);
		device.key(KeyEvent.KEYCODE_BACK);
		float paused = screen.progress;
		device.frames(30);
		assertEquals(paused, screen.progress, 0);
		device.key(KeyEvent.KEYCODE_BACK);
		device.frames(30);
		assertTrue(screen.progress < paused);

		// Retry starts a new game, Menu returns to the menu
		ArcadeScreen first = screen;
		device.tap(410, 720);
		device.tap(240, 420);
		device.until(() -> CandyStar.game.getScreen() != first);
		screen = (ArcadeScreen) CandyStar.game.getScreen();
		assertEquals(0, screen.gameState.current_score);
		device.tap(410, 720);
		device.tap(240, 290);
		device.until(() -> CandyStar.game.getScreen() instanceof MenuScreen);

		// time out: the game-over window keeps, shows and submits the best
		start();
		device.onGL(() -> {
			screen.gameState.current_score = 1234;
			screen.progress = 2f / 3600;
			return null;
		});
		device.until(() -> device.onGL(() -> screen.gameState.isFinished));
		assertEquals(1234, Settings.prefs.getInteger("best_score_arcade", 0));
		assertNotNull(device.onGL(() -> LevelRulesTest.find(screen.stage.getRoot(), Assets.game_over)));
		// once over, BACK and the pause button open no pause dialog
		device.key(KeyEvent.KEYCODE_BACK);
		device.tap(410, 720);
		assertFalse(screen.gameState.isPause);
		assertNull(device.onGL(() -> screen.stage.getRoot().findActor("pause_dialog")));
		// nor does a tap on the board select or score
		String[] board = ArcadeRulesTest.CHECKERED.clone();
		board[7] = "33212121";
		device.onGL(() -> {
			Board.paint(screen.candyArray, board);
			return null;
		});
		device.tap(Board.x(0), Board.y(0));
		assertEquals(0, selected());
		assertEquals(1234, screen.gameState.current_score);
		device.until(() -> Long.valueOf(1234).equals(Games.Leaderboards.getScore("leaderboard_arcade")));
		assertNotSame(first, screen);
	}
}
