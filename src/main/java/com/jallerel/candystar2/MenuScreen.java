/*
 * Main menu screen. show builds a fresh stage each time the screen is shown: background, title,
 * level and arcade buttons that switch screens, rate and leaderboard buttons that go through the
 * request handler, and music and sound toggles backed by Settings.prefs. render only acts and
 * draws the stage, and hide disposes it, so show must run before render.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuScreen implements Screen {
	/**
	 * Vertical step between the stacked buttons: level sits at 470-120=350 and arcade at
	 * 470-240=230.
	 */
	public int BTN_HEIGHT = 120;
	public int FIRST_BUTTON_Y = 470;
	private Game game;
	MyGameStage stage;

	public MenuScreen(Game game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		stage.act();
		stage.draw();
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		stage = new MyGameStage(Settings.WIDTH,
				Settings.HEIGHT, false);

		// Each time the menu appears, it requests the banner and tells the host the game is
		// running again.
		CandyStar.myRequestHandler.showAds(true);
		CandyStar.myRequestHandler.gameResume();
		// Routes touches and keys to this stage, so the buttons and the back key handler receive
		// input.
		Gdx.input.setInputProcessor(stage);

		Image bgmain = new Image(Assets.menu_bg);
		stage.addActor(bgmain);
		Image title = new Image(Assets.title);
		title.setPosition((Settings.WIDTH-title.getWidth())/2, 550);
		stage.addActor(title);

		KImageButton btn_level = new KImageButton(Assets.btn_level);
		KImageButton btn_arcade = new KImageButton(Assets.btn_arcade);

		KImageButton btn_rate = new KImageButton(Assets.btn_rate);
		KImageButton btn_leadboard = new KImageButton(Assets.btn_leadboard);
		Utilities.setScreenXCenter(btn_level);
		Utilities.setScreenXCenter(btn_arcade);
		btn_level.setY(FIRST_BUTTON_Y - BTN_HEIGHT);
		btn_arcade.setY(FIRST_BUTTON_Y - 2 * BTN_HEIGHT);
		btn_rate.setPosition(320, 80);
		btn_leadboard.setPosition(230, 80);

		btn_level.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				game.setScreen(new GameScreen(game));
			}

		});
		btn_arcade.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				game.setScreen(new ArcadeScreen(game));
			}

		});
		btn_rate.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				CandyStar.myRequestHandler.rate();
			}

		});
		btn_leadboard.setAction(new KImageButton.MyAction() {
			@Override
			public void act() {
				// true asks the host to open the leaderboards once sign-in succeeds.
				CandyStar.myRequestHandler.signIn(true);
			}

		});


		stage.addActor(btn_level);
		stage.addActor(btn_arcade);

		stage.addActor(btn_rate);
		stage.addActor(btn_leadboard);

		final KCheckButton btn_music = new KCheckButton(Assets.btn_music[0],
				Assets.btn_music[1]);
		// A missing preference counts as on.
		boolean music_on = Settings.prefs.getBoolean(Settings.MUSIC_ON, true);
		btn_music.setOn(music_on);
		btn_music.setAction(new KCheckButton.ChangeAction() {
			@Override
			public void doSomething() {
				// The toggle flips its own state, then saves and flushes it so the choice
				// persists.
				btn_music.setOn(!btn_music.getOn());
				Settings.prefs.putBoolean(Settings.MUSIC_ON, btn_music.getOn());
				Settings.prefs.flush();
				if (btn_music.getOn()) {
					// The music starts only when it is not already playing, so toggling or showing
					// the menu again never restarts the track.
					if (!Assets.bgMusic.isPlaying()) {
						Assets.bgMusic.setLooping(true);
						Assets.bgMusic.setVolume(1);
						Assets.bgMusic.play();
					}
				} else {
					if (Assets.bgMusic.isPlaying()) {
						Assets.bgMusic.pause();
						Assets.bgMusic.stop();
					}
				}
			}
		});
		// Applies the saved music setting when the menu opens, the same way the toggle does.
		if (music_on) {
			if (!Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.setLooping(true);
				Assets.bgMusic.setVolume(1);
				Assets.bgMusic.play();
			}
		} else {
			if (Assets.bgMusic.isPlaying()) {
				Assets.bgMusic.pause();
				Assets.bgMusic.stop();
			}
		}
		btn_music.setPosition(70, 78);
		stage.addActor(btn_music);

		final KCheckButton btn_sound = new KCheckButton(Assets.btn_sound[0],
				Assets.btn_sound[1]);
		boolean sound_on = Settings.prefs.getBoolean(Settings.SOUND_ON, true);
		btn_sound.setOn(sound_on);
		btn_sound.setAction(new KCheckButton.ChangeAction() {

			@Override
			public void doSomething() {
				// The sound toggle only stores the flag; nothing is stopped or started here.
				btn_sound.setOn(!btn_sound.getOn());

				Settings.prefs.putBoolean(Settings.SOUND_ON, btn_sound.getOn());
				Settings.prefs.flush();
			}

		});
		btn_sound.setPosition(150, 80);
		stage.addActor(btn_sound);
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {

			@Override
			public void keyDownAction(int keycode) {
				if (keycode == Keys.BACK) {
					// BACK on the menu goes through the host's exit flow.
					CandyStar.myRequestHandler.exit();
				}
			}
		});
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}


	/**
	 * Ten copies of one particle texture tinted with c, stacked 20 pixels apart, with scale
	 * growing from 0.03 to 0.30 and each copy scaled about its own centre. Example: i 4 sits at y
	 * 80 with scale 0.15.
	 */
	class Firework extends Group {
		public Firework(Color c) {
			Texture tex = new Texture(Gdx.files.internal("particle_explode.png"));
			for (int i = 0; i < 10; i++) {
				Image imgMain = new Image(tex);
				imgMain.setColor(c);
				imgMain.setOrigin(imgMain.getWidth() / 2, imgMain.getHeight() / 2);
				imgMain.setScale(0.03f * (i + 1));
				imgMain.setY(20 * i);
				this.addActor(imgMain);
			}
		}
	}

}
