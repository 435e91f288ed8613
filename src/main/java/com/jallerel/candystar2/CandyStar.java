/*
 * The root libGDX Game. Its constructor stores the platform handler in a static and registers the
 * game with it as the sign-in listener. create publishes the instance and opens LoadingScreen, and
 * render clears to black before the current screen draws. pause and resume stop and restart the
 * looping background music only when the MUSIC_ON preference (default true) is set and the music
 * has been loaded.
 */
package com.jallerel.candystar2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;

public class CandyStar extends Game implements IGoogleGameServiceUI {
	FPSLogger fps;
	public static IActivityRequestHandler myRequestHandler;
	public static CandyStar game;
    public static boolean hasLogin = false;
    public static boolean showLoginPrompt = true;
    
	public CandyStar(IActivityRequestHandler requestHandler) {
		myRequestHandler = requestHandler;
		requestHandler.setGameService(this);
	}
	
	@Override
	public void create () {
		game = this;
		setScreen(new LoadingScreen(this));
		Texture.setEnforcePotImages(false);
	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT); 
		super.render();
	}
	@Override
	public void resume() {
		super.resume();		
		if(Settings.prefs.getBoolean(Settings.MUSIC_ON,true)) {
			if(Assets.bgMusic != null) {
				if(!Assets.bgMusic.isPlaying()) {
					Assets.bgMusic.setLooping(true);
					Assets.bgMusic.setVolume(1.0f);
					Assets.bgMusic.play();
				}
			}
		}
	}
	
	@Override
	public void pause() {
		super.pause();
		if(Settings.prefs.getBoolean(Settings.MUSIC_ON,true)) {
			if(Assets.bgMusic != null) {
				if(Assets.bgMusic.isPlaying()) {
					Assets.bgMusic.pause();
				}
			}
		}
	}
	
	@Override 
	public void dispose() {
		super.dispose();
		Assets.dispose();
	}
	
	@Override
    public void updateUI(boolean showSignInButton) {
        // A visible sign-in button means the player is not logged in.
        hasLogin = !showSignInButton;
    }
}
