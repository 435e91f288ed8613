/*
 * Central constants for the game: a 480 by 800 virtual screen, layout margins, timing and result
 * codes, candy kind codes and preference keys. The prefs field opens the "Candy" preferences when
 * the class is initialised.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;
	/**
	 * Unlike the screen size above, the margins and padding are not final, so other code may
	 * change them at runtime.
	 */
	public static int  BOTTOM_MARGIN = 95;
	public static int  HORIZONTAL_MARGIN = 0;
	public static int  PADDING = 0;
	public static final int SWEET_COUNT = 7;
	public static final int TASTY_COUNT = 9;
	public static final int YUMMY_COUNT = 11;
	public static final int GAME_TIME = 60;
	public static final int GAME_PASS = 1;
	public static final int GAME_FAIL = 2;
	public static final int GAME_PAUSE = 0;
	public static final int LEVEL = 1;
	public static final int ARCADE = 2;
	public static final int LEVELUP_COUNT = 5;
	
	//candy 种类，除了普通的
	public static final int NORMAL_CANDY = 0;
	/**
	 * Codes 1 to 4 are the super candies; SuperCandyCube picks one at random from FREEZE_CANDY to
	 * THUNDER_CANDY.
	 */
	public static final int FREEZE_CANDY = 1;
	public static final int BOMB_CANDY = 2;
	public static final int TIME_CANDY= 3;
	public static final int THUNDER_CANDY = 4;
	public static final int CANDY_KIND = 7;

	// Preferences ,prefs名字
	public static final String pref_file = "Candy";
	/**
	 * Runs during class initialisation, so Gdx.app must already be set before prefs is first read.
	 */
	public static Preferences prefs = Gdx.app.getPreferences(pref_file);

	// Music & Sounds
	public static final String MUSIC_ON = "music_on";
	public static final String SOUND_ON = "sound_on";

	// BEST_SCORE
	public static final String BEST_SCORE_LEVEL = "best_score_level";
	public static final String BEST_SCORE_ARCADE = "best_score_arcade";

	public static final String PAUSE_DIALOG = "pause_dialog";

}
