/*
 * First screen shown: the constructor queues asset loading, and render polls the asset manager
 * each frame. Once the loading atlas is ready, render builds a background, an overlay and a
 * progress bar a single time, and the bar then tracks the manager's progress. When everything is
 * loaded, render pulls the shared assets into Assets and switches to MenuScreen. show must run
 * before render because it creates the stage.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LoadingScreen implements Screen {
	private Game game;
	Stage stage;
	boolean hasLoaded = false;
	ProgressBar progressBar;
	Image bgmain;

	Image loading;

	Image title;

	public LoadingScreen(Game game) {
		this.game = game;
		Assets.load();
	}

	@Override
	public void render(float delta) {
		// update() advances loading and returns true once all queued assets are loaded; hasLoaded
		// makes the switch happen only once.
		if (Assets.assetManager.update() && !hasLoaded) {
			hasLoaded = true;
			Assets.getGameAtlas();
			Assets.getMusic();
			Assets.getFont();
			game.setScreen(new MenuScreen(game));
			// hide() has disposed the stage, so nothing more is drawn here.
			return;
		} else {
			// Build the loading UI once the loading atlas is available
			if (Assets.assetManager.isLoaded("tupian1.txt")) {
				// bgmain doubles as the flag that the UI was built, so the actors are added on one
				// frame only.
				if (bgmain == null) {
					Assets.getLoading();
					
					bgmain = new Image(Assets.menu_bg);
					stage.addActor(bgmain);
					
					stage.addActor(new Image(Assets.zhezhao));

					
					progressBar = new ProgressBar();
					progressBar.setPos(70, 100);

					stage.addActor(progressBar);
				}
			}

		}
		if (progressBar != null)
			progressBar.setProgress(Assets.assetManager.getProgress());
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

		stage = new Stage(Settings.WIDTH, Settings.HEIGHT, false);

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

	public class ProgressBar extends Actor {
		TextureRegion kuang, jindutiao, word;

		float width;
		float height;
		float x, y;
		float mProgress;

		public ProgressBar() {
			// Copy of the fill region, so cropping it in act leaves Assets.loading[1] unchanged.
			kuang = new TextureRegion(Assets.loading[0]);
			jindutiao = new TextureRegion(Assets.loading[1]);
			word = Assets.loading[2];

			this.setSize(kuang.getRegionWidth(), kuang.getRegionHeight());
			// Remember the full size of the bar for scaling by progress
			this.setFillSize(jindutiao.getRegionWidth(),
					jindutiao.getRegionHeight());

		}

		@Override
		public void draw(SpriteBatch batch, float alpha) {
			
			batch.draw(kuang, x, y, kuang.getRegionWidth(),
					kuang.getRegionHeight());
			batch.draw(jindutiao, x, y + 4, jindutiao.getRegionWidth(),
					jindutiao.getRegionHeight());
			batch.draw(word, 90 + x , 30 + y , word.getRegionWidth(),
					word.getRegionHeight());
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// Crops the fill to its share of the full width: a full width of 300 at progress 0.4
			// draws 120 pixels.
			jindutiao.setRegionWidth((int) (width * mProgress));
		}

		public void setProgress(float p) {
			mProgress = p;
		}

		/**
		 * draw uses these fields, not the actor's own position, so the bar is placed with setPos
		 * rather than setPosition.
		 */
		public void setPos(float x, float y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Records the fill's full size for act.
		 */
		public void setFillSize(float w, float h) {
			width = w;
			height = h;
		}

	}

}
