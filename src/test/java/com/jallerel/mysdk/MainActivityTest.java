/*
 * Drives MainActivity under Robolectric and reads back, from the lines SDK logs under tag "SDK",
 * which ad calls each lifecycle step and button makes and in what order. A second test feeds the
 * telephony, Wi-Fi and settings shadows changing values to check the order in which getDeviceInfo
 * picks its device_id.
 */
package com.jallerel.mysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Returns the messages of every log entry tagged "SDK" in logged order; ShadowLog keeps
	 * entries across calls, so the tests clear it before each phase to compare only that phase's
	 * calls.
	 */
	public static List<String> sdkCalls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK"))
			calls.add(item.msg);
		return calls;
	}

	@Test
	public void sampleActivityDrivesTheAdSdk() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewGroup root = activity.findViewById(R.id.root);
		// The ad layout must be the root's last child, which by default is drawn over its
		// siblings.
		assertSame(activity.adLayout, root.getChildAt(root.getChildCount() - 1));
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// After setup() brings the activity to resumed, the calls must match exactly in this
		// order, with requestAd carrying both ad ids and the CENTER_BOTTOM position.
		assertEquals(List.of("init", "showFullScreen",
				"requestAd " + MainActivity.bannerAd + " " + MainActivity.fullAd + " CENTER_BOTTOM", "onResume"), sdkCalls());

		ShadowLog.clear();
		activity.findViewById(R.id.splash).performClick();
		activity.findViewById(R.id.gamead).performClick();
		Button pause = activity.findViewById(R.id.pausebanner);
		pause.performClick();
		// The pause button toggles: the first click sends gamePause and relabels it GameAgain, the
		// second sends gameAgain and restores GamePause.
		assertEquals("GameAgain", pause.getText().toString());
		pause.performClick();
		assertEquals("GamePause", pause.getText().toString());
		controller.pause().resume();
		assertEquals(List.of("showFullAd", "gameAd", "gamePause", "gameAgain", "onPause", "onResume"), sdkCalls());

		ShadowLog.clear();
		activity.onBackPressed();
		assertEquals(List.of("exit"), sdkCalls());
		// SDK.exit calls its listener at once, so by the time onBackPressed returns the process
		// has been killed, which ShadowProcess records rather than ending the test.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		controller.pause().destroy();
		// The log was not cleared, so exit stays first, followed by the onPause and onDestroy that
		// pause and destroy add.
		assertEquals(List.of("exit", "onPause", "onDestroy"), sdkCalls());
	}

	@Test
	public void deviceIdFallsBackToMacThenAndroidId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
		shadowOf(tm).setReadPhoneStatePermission(true);
		shadowOf(tm).setDeviceId("device-id");
		shadowOf(wifi).setConnectionInfo(withMac("00:11:22:33:44:55"));

		JSONObject json = new JSONObject(MainActivity.getDeviceInfo(context));
		assertEquals("00:11:22:33:44:55", json.getString("mac"));
		assertEquals("device-id", json.getString("device_id"));

		shadowOf(tm).setDeviceId("");
		assertEquals("00:11:22:33:44:55", new JSONObject(MainActivity.getDeviceInfo(context)).getString("device_id"));

		shadowOf(wifi).setConnectionInfo(withMac(""));
		assertEquals("android-id", new JSONObject(MainActivity.getDeviceInfo(context)).getString("device_id"));

		// the fallbacks hold when the device ID cannot be read
		shadowOf(tm).setReadPhoneStatePermission(false);
		// With the permission off and the MAC still empty, ANDROID_ID is still chosen, so an
		// unreadable device ID must not throw out of getDeviceInfo.
		assertEquals("android-id", new JSONObject(MainActivity.getDeviceInfo(context)).getString("device_id"));
	}

	/**
	 * Builds a WifiInfo carrying the given MAC for setConnectionInfo; an empty mac makes
	 * getDeviceInfo skip the MAC fallback.
	 */
	static WifiInfo withMac(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		return info;
	}
}
