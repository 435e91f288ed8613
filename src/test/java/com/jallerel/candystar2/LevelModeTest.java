/*
 * Plays level mode the way a player would, with taps at stage coordinates and BACK presses. It
 * starts a level from the menu, selects a group, cancels it, clears it for n*n*5 points, pauses
 * while candies fall, and leaves through the pause dialog. Helpers read the board on the GL thread
 * through device.onGL. settle waits until every candy rests, so a tapped slot holds the candy the
 * test read there.
 */
package com.jallerel.candystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class LevelModeTest {
	Device device;
	GameScreen screen;

	/**
	 * Board.selected counts candies whose value is above 7, the mark for a selected candy.
	 */
	int selected() {
		return device.onGL(() -> Board.selected(screen.candyArray));
	}

	String positions() {
		// The score text and every candy's y form one string, so two snapshots match only if
		// neither the label nor any candy moved.
		StringBuilder sb = new StringBuilder(screen.currentScoreLabel.getText());
		for (CandyCube[] column : screen.candyArray)
			for (CandyCube candy : column)
				sb.append(' ').append(candy.getY());
		return sb.toString();
	}

	/** Waits until every candy stands still in its slot. */
	void settle() {
		device.until(() -> device.onGL(() -> Board.still(screen.candyArray)));
	}

	/**
	 * A slot {column, row} whose candy has an equal neighbour, or none when lonely is set; beside
	 * the pause dialog's buttons when asked.
	 */
	int[] find(boolean lonely, boolean besideDialog) {
		// Exploded slots are skipped. check must differ from lonely, so lonely=false asks for a
		// candy with an equal neighbour. besideDialog keeps the two bottom rows and columns 0, 1,
		// 6 and 7.
		return device.onGL(() -> {
			for (int i = 0; i < 8; i++)
				for (int j = 0; j < 8; j++)
					if (!screen.candyArray[i][j].isExplode() && screen.check(i, j) != lonely
							&& (!besideDialog || j < 2 || i < 2 || i > 5))
						return new int[] { i, j };
			// Gives null when no slot fits, for example a board with no lonely candy.
			return null;
		});
	}

	@Test
	public void levelButtonStartsAPlayableLevel() {
		device = new Device(MainActivity.class);
		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);
		device.tap(240, 400);
		device.until(() -> CandyStar.game.getScreen() instanceof GameScreen);
		screen = (GameScreen) CandyStar.game.getScreen();
		settle();

		int[] lone = find(true, false);
		// A dealt board may have no lonely candy, so this check runs only when one exists.
		if (lone != null) {
			device.tap(Board.x(lone[0]), Board.y(lone[1]));
			assertEquals(0, selected());
		}

		int[] slot = find(false, false);
		device.tap(Board.x(slot[0]), Board.y(slot[1]));
		int n = selected();
		assertTrue(n >= 2);
		// With n = 3 the prompt reads "3 candys 45 points".
		assertEquals(n + " candys " + n * n * 5 + " points", screen.selectPrompt.getText().toString());
		device.tap(240, 50);
		assertEquals(0, selected());

		device.tap(Board.x(slot[0]), Board.y(slot[1]));
		assertEquals(n, selected());
		// A second tap on the selected group clears it; with n = 3 the score becomes 45.
		device.tap(Board.x(slot[0]), Board.y(slot[1]));
		assertEquals(0, selected());
		assertEquals(n * n * 5, screen.gameState.current_score);

		// pause while the candies fall: nothing moves and taps on the board are ignored
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(screen.gameState.isPause);
		assertNotNull(device.onGL(() -> screen.stage.getRoot().findActor("pause_dialog")));
		// Snapshots are taken on the GL thread so that none falls in the middle of a frame. Thirty
		// frames later the snapshot must be identical.
		String frozen = device.onGL(this::positions);
		device.frames(30);
		assertEquals(frozen, device.onGL(this::positions));
		// besideDialog keeps this tap off the dialog's buttons, so it would land on the board if
		// the pause let it through.
		int[] other = find(false, true);
		device.tap(Board.x(other[0]), Board.y(other[1]));
		assertEquals(0, selected());
		device.key(KeyEvent.KEYCODE_BACK);
		assertFalse(screen.gameState.isPause);
		assertNull(device.onGL(() -> screen.stage.getRoot().findActor("pause_dialog")));
		// After resume the label counts up over several frames, so the test waits for n*n*5 before
		// settling.
		device.until(() -> screen.currentScoreLabel.getText().toString().equals("" + n * n * 5));
		settle();

		// the pause button opens the dialog too
		device.tap(410, 720);
		assertTrue(screen.gameState.isPause);
		// The dialog's button at (240, 550) resumes play.
		device.tap(240, 550);
		assertFalse(screen.gameState.isPause);

		// Retry takes back this level's points, Menu returns to the menu
		device.key(KeyEvent.KEYCODE_BACK);
		// (240, 420) is the pause dialog's Retry; the score is back to 0 at once.
		device.tap(240, 420);
		assertEquals(0, screen.gameState.current_score);
		settle();
		device.key(KeyEvent.KEYCODE_BACK);
		// (240, 290) is Menu, and the screen changes in a later frame, hence until.
		device.tap(240, 290);
		device.until(() -> CandyStar.game.getScreen() instanceof MenuScreen);
	}
}
