/*
 * Static helpers for the game: centring actors on the 480 by 800 virtual screen, filling a map
 * with numbered font regions from an atlas, loading a linearly filtered texture, and playing a
 * sound when the sound preference allows it.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * 一些实用的工具类
 *
 */
public class Utilities {
	/**
	 * methods for setting an actor into the screen center.
	 **/

	public static void setScreenXCenter(Actor actor) {
		// Example: an actor 100 wide gets x = (480 - 100) / 2 = 190.
		actor.setX((Settings.WIDTH - actor.getWidth()) / 2);
	}

	public static void setScreenYCenter(Actor actor) {
		actor.setY((Settings.HEIGHT - actor.getHeight()) / 2);
	}

	public static void setScreenCenter(Actor actor) {
		setScreenXCenter(actor);
		setScreenYCenter(actor);
	}

	/**
	 * 初始化并得到字体图形
	 */
	public static void getMultFontRegion(TextureAtlas textureAtlas,
										 HashMap<String, TextureRegionDrawable> fontHash, String regionName,
										 int count) {
		// Keys run from "0" to count - 1, and each holds the regionName region with that index.
		for (int i = 0; i < count; i++) {
			fontHash.put("" + i, new TextureRegionDrawable(textureAtlas
					.findRegion(regionName, i)));
		}
	}

	/**
	 * 获取纹理
	 */
	public static Texture getTexture(String path) {
		Texture texture = new Texture(Gdx.files.internal(path));
		// Linear filtering for both shrinking and enlarging smooths scaled sprites.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static void playSound(Sound sound) {
		// A missing sound_on key counts as on, so sounds play until the player turns them off.
		if (Settings.prefs.getBoolean(Settings.SOUND_ON, true)) {
			sound.play();
		}
	}
}
