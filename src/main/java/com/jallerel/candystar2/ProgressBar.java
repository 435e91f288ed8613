package com.jallerel.candystar2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Arcade time bar: draws Assets.progress cut to the fraction set by setProgress.
 */
public class ProgressBar extends Actor {
	TextureRegion bar;
	float x, y;
	float mProgress;

	public ProgressBar() {
		// Copied so the width cut does not alter the shared atlas region.
		bar = new TextureRegion(Assets.progress);
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		int width = (int) (Assets.progress.getRegionWidth() * Math.min(mProgress, 1));
		bar.setRegionWidth(width);
		batch.draw(bar, x, y, width, bar.getRegionHeight());
	}

	public void setProgress(float p) {
		mProgress = p;
	}

	/**
	 * Stores its own x and y, which draw uses, as LoadingScreen's bar does.
	 */
	public void setPos(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
