package com.jallerel.candystar2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jallerel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = Device.Gpu.class)
public class ArcadeRulesTest {
	static final String[] CHECKERED = {
			"12121212", "21212121", "12121212", "21212121",
			"12121212", "21212121", "12121212", "21212121" };

	Device device;
	ArcadeScreen screen;

	/** Points for clearing the group at column, row, after rows (from the top) are laid. */
	int clear(int column, int row, Callable<Void> before, String... rows) {
		return device.onGL(() -> {
			Board.paint(screen.candyArray, rows);
			if (before != null)
				before.call();
			int score = screen.gameState.current_score;
			screen.select(column, row);
			screen.dismissCandy();
			return screen.gameState.current_score - score;
		});
	}

	/** As clear, with a super candy of that type on the candy tapped and no combo running. */
	int clearWithSuper(int type, int column, int row, String... rows) {
		return clear(column, row, () -> {
			SuperCandyCube superCandy = new SuperCandyCube();
			superCandy.type = type;
			screen.candyArray[column][row].setSuperCandy(superCandy);
			screen.mCombosLetter.combos = 0;
			return null;
		}, rows);
	}

	int supers() {
		return device.onGL(() -> {
			int n = 0;
			for (CandyCube[] c : screen.candyArray)
				for (CandyCube candy : c)
					if (candy.isSuperCandy()) n++;
			return n;
		});
	}

	@Test
	public void comboSuperCandiesRefillAndTimeOut() throws Exception {
		device = new Device(MainActivity.class);
		device.until(() -> CandyStar.game != null && CandyStar.game.getScreen() instanceof MenuScreen);
		device.tap(240, 280);
		device.until(() -> CandyStar.game.getScreen() instanceof ArcadeScreen);
		screen = (ArcadeScreen) CandyStar.game.getScreen();
		device.frames(150);

		// refill: the candies above fall into the cleared slots, the cleared ones come back on top
		CandyCube[] column = device.onGL(() -> screen.candyArray[0].clone());
		String[] pair = CHECKERED.clone();
		pair[7] = "32121212";
		pair[6] = "31212121";
		assertEquals(40, clear(0, 0, null, pair));
		device.onGL(() -> {
			for (int j = 0; j < 6; j++) {
				assertSame(column[j + 2], screen.candyArray[0][j]);
				assertEquals(j, column[j + 2].getPosY());
			}
			assertFalse(screen.candyArray[0][6].isExplode());
			assertFalse(screen.candyArray[0][7].isExplode());
			assertTrue(screen.candyArray[0][7].getY() > 800);
			return null;
		});

		// combo: the second clear within 1.2 s scores at 1.1 and shows the counter; it runs out
		assertEquals(44, clear(0, 0, null, pair));
		assertTrue(screen.mCombosLetter.isVisible());
		assertEquals(2, screen.mCombosLetter.combos);
		device.frames(80);
		assertFalse(device.onGL(() -> screen.mCombosLetter.isVisible()));
		assertEquals(40, clear(0, 0, null, pair));

		// freeze: the first clear only unfreezes it
		String[] three = CHECKERED.clone();
		three[7] = "33321212";
		assertEquals(40, clearWithSuper(Settings.FREEZE_CANDY, 0, 0, three));
		device.frames(30);
		assertFalse(device.onGL(() -> screen.candyArray[0][0].isSuperCandy()));

		// bomb: the 3x3 around it goes too, and more than 4 make a new super candy
		String[] bomb = CHECKERED.clone();
		bomb[4] = "12121212";
		bomb[5] = "21121212";
		int supers = supers();
		assertEquals(9 * 9 * 10, clearWithSuper(Settings.BOMB_CANDY, 1, 2, bomb));
		assertEquals(supers + 1, supers());
		MyAnimation boom = device.onGL(() -> screen.animation.get(0));
		assertEquals(Assets.boom[0].getRegionWidth(), boom.getWidth(), 0);
		device.until(() -> device.onGL(() -> screen.animation.isEmpty() && boom.getStage() == null));

		// a bomb, time or thunder candy keeps turning
		SuperCandyCube spinning = device.onGL(() -> {
			SuperCandyCube superCandy;
			do
				superCandy = new SuperCandyCube();
			while (superCandy.type == Settings.FREEZE_CANDY);
			screen.stage.addActor(superCandy);
			return superCandy;
		});
		device.frames(30);
		assertTrue(device.onGL(spinning::getRotation) > 40);

		// add time: +5% of the bar (paused, so that the bar stands still)
		device.onGL(() -> {
			screen.gameState.isPause = true;
			return screen.progress = 0.5f;
		});
		assertEquals(40, clearWithSuper(Settings.TIME_CANDY, 0, 0, pair));
		assertEquals(0.55f, screen.progress, 0.0001f);
		device.onGL(() -> screen.gameState.isPause = false);

		// thunder: its whole row goes too
		String[] row = CHECKERED.clone();
		row[7] = "33212121";
		assertEquals(8 * 8 * 10, clearWithSuper(Settings.THUNDER_CANDY, 0, 0, row));
		assertTrue(device.onGL(() -> LevelRulesTest.find(screen.stage.getRoot(), Assets.great) != null));

		// time out: the game-over window opens once
		device.onGL(() -> screen.progress = 1f / 3600);
		device.until(() -> device.onGL(() -> screen.gameState.isFinished));
		device.frames(10);
		assertEquals(1, (int) device.onGL(() -> {
			int n = 0;
			for (Actor actor : screen.stage.getActors())
				if (actor instanceof Group && LevelRulesTest.find((Group) actor, Assets.game_over) != null)
					n++;
			return n;
		}));
	}
}
