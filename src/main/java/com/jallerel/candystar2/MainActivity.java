/*
 * Android host activity for the game. onCreate stacks the libgdx game view and a full-size layout
 * for ads inside one root layout, loads the saved best scores, starts the ad SDK and creates a
 * dim-screen wake lock that is held between onResume and onPause. The game calls back through
 * IActivityRequestHandler for pauses, ads, rating, exit, sign-in and scores, and work that needs
 * the UI thread is posted to handler or runOnUiThread. Best scores live in mOutbox and are sent to
 * the Games leaderboards once they are above zero.
 */
package com.jallerel.candystar2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.games.Games;
import com.jallerel.mysdk.AdBannerType;
import com.jallerel.mysdk.OnExitListener;
import com.jallerel.mysdk.SDK;

public class MainActivity extends BaseGameActivity implements
		IActivityRequestHandler {
	IGoogleGameServiceUI iGoogleGameServiceUI;
	
	public static final String bannerAd = "YOUR_AD_UNIT_ID";
	public static final String fullAd = "YOUR_AD_UNIT_ID";
	private final String url = "https://play.google.com/store/apps/details?id=com.jallerel.candystar2";

	RelativeLayout layout;
	Context mContext;

	PowerManager.WakeLock mWakeLock;
	
	SDK sdk;

	/**
	 * These are static, so the every-second-call ad counts carry over if the activity is recreated
	 * in the same process.
	 */
	static int pause_count = 0;
	static int pass_count = 0;
	static int fail_count = 0;

	
	final String TAG = "candystar2";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	

		mContext = this;
		//////////////////////////////////////////////////////////////////////////
		// game view
		//////////////////////////////////////////////////////////////////////////
		RelativeLayout root = new RelativeLayout(mContext);
		setContentView(root);
		View gameView = initializeForView(new CandyStar(this), true);
		root.addView(gameView);
		//////////////////////////////////////////////////////////////////////////
		// read score
		//////////////////////////////////////////////////////////////////////////
		mOutbox.loadLocal(mContext);
		//////////////////////////////////////////////////////////////////////////
		// advertisement layout
		//////////////////////////////////////////////////////////////////////////
		layout = new RelativeLayout(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// Added after the game view, so the ad layout sits on top of it.
		root.addView(layout, params);
		//////////////////////////////////////////////////////////////////////////
		// init sdk
		//////////////////////////////////////////////////////////////////////////
		sdk = new SDK(this, layout);
		sdk.init();
		//////////////////////////////////////////////////////////////////////////
		// full screen
		//////////////////////////////////////////////////////////////////////////
		sdk.showFullScreen();
		//////////////////////////////////////////////////////////////////////////
		// wake lock
		//////////////////////////////////////////////////////////////////////////
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but acquired only in onResume and released in onPause, which keeps each
		// acquire paired with one release.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"candy star 2");
	}

	@Override
	public void gamePause(int type) {

		// On a pause or a fail, the full ad shows on every second call. Counter 0 gives gamePause
		// and becomes 1. Counter 1 gives the ad and resets to 0. A pass always calls gamePause.
		switch (type) {
		case Settings.GAME_PAUSE:
			if(pause_count==1)
			{
				showFullAd();
				pause_count=0;
			}
			else
			{
				pause_count++;
				sdk.gamePause();
			}
			break;
		case Settings.GAME_PASS:
			
			pass_count++;
			sdk.gamePause();
			break;
		case Settings.GAME_FAIL:
			if(fail_count==1)
			{
				showFullAd();
				fail_count=0;
			}
			else
			{
				fail_count++;
				sdk.gamePause();
			}

			break;

		default:
			break;
		}
	}
	public void showFullAd(){
		// MathUtils.random(1) returns 0 or 1, so each ad path is taken about half the time.
		int k=MathUtils.random(1);
		if(k==0)
		{
			sdk.gameAd();
		}
		else{
			sdk.showFullAd();
		}
		
	}
	@Override
	public void gameResume() {
		sdk.gameAgain();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWakeLock.acquire();
		sdk.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWakeLock.release();
		sdk.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sdk.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// nothing
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Ads
	//////////////////////////////////////////////////////////////////////////
	private final int SHOW_ADS=1;
	@Override
	public void showAds(boolean show) {

		// Posted to handler so that the ad request runs on the UI thread that constructed the
		// activity and its handler.
		handler.sendEmptyMessage(SHOW_ADS);
		
	}
	
	private final int RATE=2;
	@Override
	public void rate() {
		
		handler.sendEmptyMessage(RATE);
	}
	
	@Override
	public void exit() {
		// The SDK calls onExitEvent when its exit flow finishes, and the listener then ends the
		// whole process.
		sdk.exit(new OnExitListener() {

			@Override
			public void onExitEvent() {
				
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
	}
	
	//////////////////////////////////////////////////////////////////////////
	// leader board
	//////////////////////////////////////////////////////////////////////////
	
	
	public String getLeaderboard(int mode) {
		// Maps a mode to its leaderboard id string; any mode other than ARCADE falls back to the
		// level board.
		String s=null;
		switch (mode) {
		case Settings.LEVEL:
			s=getString(R.string.leaderboard_level);
			break;
		case Settings.ARCADE:
			s=getString(R.string.leaderboard_arcade);

			break;

		default:
			s=getString(R.string.leaderboard_level);

			break;
		}
		return s;
	}
	private final int SHOW_LEADERBOARD=3;
	
	protected Handler handler= new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case RATE:
				Intent intent = new Intent();
				// Opens the app's store page with ACTION_VIEW.
				intent.setData(Uri.parse(url));
				intent.setAction(Intent.ACTION_VIEW);
				mContext.startActivity(intent);
				break;
			case SHOW_ADS:
				sdk.requestAd(bannerAd, fullAd, AdBannerType.CENTER_BOTTOM);
				break;
			case SHOW_LEADERBOARD:
				if (isSignedIn() == true) {
					// Shows every leaderboard; 5001 is the request code handed back in
					// onActivityResult.
					startActivityForResult(
							Games.Leaderboards
									.getAllLeaderboardsIntent(getApiClient()),
							5001);
				} else {
					showAlert("Please sign in to view leaderboards.");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void submitScore(int score, int mode) {
		
		// Keeps only the higher score. Example: with a best of 500, a score of 300 keeps 500, and
		// 500 is what gets submitted.
		if (score > mOutbox.getScore(mode))
			mOutbox.setScore(mode, score);

		Log.e(TAG, "submit to google ---->");
		try {
			// Zero means no score yet, so nothing is submitted for an empty mode; any exception
			// from the call is logged and dropped.
			if (mOutbox.getScore(mode) > 0) {
				Games.Leaderboards.submitScore(getApiClient(),
						getLeaderboard(mode), mOutbox.getScore(mode));
			}
		} catch (Exception e) {
			Log.e(TAG, "error message=" + e.getMessage());
		}
		
	}
	//////////////////////////////////////////////////////////////////////////
	// Account
	//////////////////////////////////////////////////////////////////////////
	@Override
	public void setGameService(IGoogleGameServiceUI googleGameServiceUI) {
		iGoogleGameServiceUI=googleGameServiceUI;
	}

	boolean enterAfterSignIn=false;
	@Override
	public void signIn(boolean ifShowLeaderBoard) {
		// Remembers whether onSignInSucceeded should open the leaderboards. The sign-in is posted
		// with runOnUiThread so it runs on the UI thread whichever thread calls signIn.
		this.enterAfterSignIn=ifShowLeaderBoard;
		runOnUiThread(new Runnable() {
			public void run() {
				beginUserInitiatedSignIn();
			}
		});
	
	}

	@Override
	public void onSignInFailed() {
		setShowSignInButton(true);
	}

	@Override
	public void onSignInSucceeded() {
		setShowSignInButton(false);
		// Resubmits both stored bests so that scores made while signed out reach the leaderboards.
		submitScore(mOutbox.best_score_level, Settings.LEVEL);
		submitScore(mOutbox.best_score_arcade, Settings.ARCADE);
		if(enterAfterSignIn==true){
			// Cleared first so that one sign-in opens the leaderboards at most once.
			enterAfterSignIn=false;
			handler.sendEmptyMessage(SHOW_LEADERBOARD);
		}
	}
	/**
	 * Tells the game UI whether to show its sign-in button; it does nothing until setGameService
	 * has supplied the UI.
	 */
	public void setShowSignInButton(boolean b){
		if(iGoogleGameServiceUI!=null)
			iGoogleGameServiceUI.updateUI(b);
	}
	/**
	 * The field initializer runs before onCreate, so loadLocal there fills an existing object.
	 */
	AccomplishmentsOutbox mOutbox = new AccomplishmentsOutbox();

	/**
	 * Best scores per mode, kept under the same pref keys as the game saves them.
	 */
	class AccomplishmentsOutbox {
		int best_score_level = 0;
		int best_score_arcade = 0;

		boolean isEmpty() {
			return best_score_level == 0 &&  best_score_arcade== 0;
		}

		/**
		 * Unknown modes read and write the level score, matching the fallback in getLeaderboard.
		 */
		public int getScore(int mode) {
			int s=0;
			switch (mode) {
			case Settings.LEVEL:
				s=best_score_level;
				break;
			case Settings.ARCADE:
				s=best_score_arcade;
				break;
			default:
				s=best_score_level;
				break;
			}
			return s;
		}
		
		public void setScore(int mode,int score) {
			switch (mode) {
			case Settings.LEVEL:
				best_score_level=score;
				break;
			case Settings.ARCADE:
				best_score_arcade=score;
				break;
			default:
				best_score_level=score;
				break;
			}
		}

		public void saveLocal(Context ctx) {
			SharedPreferences sp = ctx.getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
			SharedPreferences.Editor spe = sp.edit();

			spe.putInt(Settings.BEST_SCORE_LEVEL, best_score_level);
			spe.putInt(Settings.BEST_SCORE_ARCADE, best_score_arcade);
			// commit writes the values synchronously before returning.
			spe.commit();
		}

		
		public void loadLocal(Context ctx) {
			SharedPreferences sp = ctx.getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
			// Missing keys read as 0, which isEmpty and submitScore treat as no score.
			best_score_level = sp.getInt(Settings.BEST_SCORE_LEVEL, 0);
			best_score_arcade = sp.getInt(Settings.BEST_SCORE_ARCADE, 0);
		}
		
	}
}
