/*
 * Keeps one GoogleApiClient, made in onCreate, which getApiClient and isSignedIn read, so neither
 * may run before onCreate. beginUserInitiatedSignIn connects and reports the outcome straight away
 * through one of the two abstract callbacks. showAlert puts up a plain message dialog over the
 * game.
 */
package com.jallerel.candystar2;

import android.app.AlertDialog;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * libGDX activity joined to Play Games sign-in. Subclasses hear the result through
 * onSignInSucceeded and onSignInFailed.
 */
public abstract class BaseGameActivity extends AndroidApplication {
	GoogleApiClient mGoogleApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoogleApiClient = new GoogleApiClient();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
		// The state is read as soon as connect returns: connected calls onSignInSucceeded,
		// anything else onSignInFailed.
		if (isSignedIn())
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	public void showAlert(String message) {
		// The OK button's listener is null, so a tap just closes the dialog.
		new AlertDialog.Builder(this).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}
}
