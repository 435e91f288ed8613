package com.jallerel.candystar2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The stage of every screen. A key pressed on it goes to the screen's MyKeyAction.
 */
public class MyGameStage extends Stage {
	public interface MyKeyAction {
		public void keyDownAction(int keycode);
	}

	MyKeyAction myKeyAction;

	public MyGameStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		// MainActivity.onBackPressed does nothing, so BACK must reach the game.
		Gdx.input.setCatchBackKey(true);
	}

	public void setMyKeyAction(MyKeyAction action) {
		myKeyAction = action;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (myKeyAction != null)
			myKeyAction.keyDownAction(keycode);
		return super.keyDown(keycode);
	}
}
