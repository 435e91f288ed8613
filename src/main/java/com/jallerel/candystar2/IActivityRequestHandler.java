/*
 * Calls the game core makes into the platform layer: ads, pause and resume, exit, rating, sign-in
 * and score submission.
 */
package com.jallerel.candystar2;

public interface IActivityRequestHandler {
	public void showAds(boolean show);
	public void gameResume();
	public void gamePause(int what);
	public void exit();
	public void rate();
	public void signIn(boolean show);
	public void setGameService(IGoogleGameServiceUI gameUI);
	public void onSignInSucceeded();
	public void onSignInFailed();
	public void submitScore(int score, int level) ;
}
