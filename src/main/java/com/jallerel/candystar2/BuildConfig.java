package com.jallerel.candystar2;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
