/*
 * Stand-in for the maker's ad SDK, which can't be had here. It shows no ad: it logs each call
 * (tag "SDK") so that a run can see which ad was asked for, and exit reports back at once.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public class SDK {
    static final String TAG = "SDK";

    public SDK(Activity activity, RelativeLayout adLayout) {
    }

    public void init() {
        Log.i(TAG, "init");
    }

    public void showFullScreen() {
        Log.i(TAG, "showFullScreen");
    }

    public void requestAd(String bannerAd, String fullAd, AdBannerType type) {
        Log.i(TAG, "requestAd " + bannerAd + " " + fullAd + " " + type);
    }

    public void showFullAd() {
        Log.i(TAG, "showFullAd");
    }

    public void gameAd() {
        Log.i(TAG, "gameAd");
    }

    public void gamePause() {
        Log.i(TAG, "gamePause");
    }

    public void gameAgain() {
        Log.i(TAG, "gameAgain");
    }

    public void exit(OnExitListener listener) {
        Log.i(TAG, "exit");
        listener.onExitEvent();
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
