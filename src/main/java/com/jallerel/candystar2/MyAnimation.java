package com.jallerel.candystar2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that plays atlas frames at its position, with the size of its first frame.
 */
public class MyAnimation extends Actor {
	Animation animation;
	float stateTime = 0;

	public MyAnimation(float frameDuration, TextureAtlas.AtlasRegion[] frames) {
		animation = new Animation(frameDuration, frames);
		setSize(frames[0].getRegionWidth(), frames[0].getRegionHeight());
	}

	/**
	 * Takes libGDX's Animation play modes, 0 (NORMAL) plays once.
	 */
	public void setPlayMode(int playMode) {
		animation.setPlayMode(playMode);
	}

	public boolean isFinish() {
		return animation.isAnimationFinished(stateTime);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		TextureRegion frame = animation.getKeyFrame(stateTime);
		batch.draw(frame, getX(), getY(), frame.getRegionWidth(), frame.getRegionHeight());
	}
}
