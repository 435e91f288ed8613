/*
 * A full-screen activity that shows ads through an SDK object. onCreate lays an empty
 * RelativeLayout over the main layout's root and builds the SDK on it. It then calls init and
 * showFullScreen, and requests the banner and full-screen ads with the banner at the bottom
 * centre. Lifecycle events, button handlers and back presses are passed to the SDK, and the exit
 * callback ends the process. getDeviceInfo is a standalone helper that returns the MAC address and
 * device ID as a JSON string.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import org.json.JSONObject;

/**
 * 这个类能够实现banner广告和全屏广告
 */
public class MainActivity extends Activity {

    // banner广告位ID和插屏广告位ID
    public static final String bannerAd = "YOUR_BANNER_AD_ID";

    public static final String fullAd = "YOUR_FULL_AD_ID";

    RelativeLayout adLayout;
    /**
     * Set in onCreate; the lifecycle and button methods use it without a null check and rely on
     * onCreate having run first.
     */
    SDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        RelativeLayout root = findViewById(R.id.root);
        adLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the ad layer cover the whole root.
        root.addView(adLayout, params);
        sdk = new SDK(this, adLayout);
        sdk.init();
        sdk.showFullScreen();
        sdk.requestAd(bannerAd, fullAd, AdBannerType.CENTER_BOTTOM);
    }

    //此方法用来采集当前设备的MAC地址和设备ID
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // Without the phone-state permission, or on newer Android, this throws; the
            // fallbacks below still apply.
            try {
                device_id = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // The mac entry is written whichever ID is chosen below.
            json.put("mac", mac);
            // The fallback order is telephony device ID, then MAC address, then ANDROID_ID;
            // TextUtils.isEmpty treats null and empty alike.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(
                        context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any other failure, such as a null service, is caught above and returns null instead of
        // JSON.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        // The SDK is paused before the activity's own onPause, and destroyed before its onDestroy.
        sdk.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; only the listener passed to sdk.exit ends
        // the app.
        exit();
    }

    public void splash(View v) {
        showFullAd();
    }

    public void showFullAd() {
        sdk.showFullAd();
    }

    public void gamead(View v) {
        sdk.gameAd();
    }

    public void pausebanner(View v) {
        Button button = (Button) v;
        // The button's text holds the state: "GamePause" pauses and relabels it "GameAgain", and
        // any other text resumes and relabels it "GamePause".
        if (button.getText().toString().equalsIgnoreCase("GamePause")) {
            sdk.gamePause();
            button.setText("GameAgain");
        } else {
            sdk.gameAgain();
            button.setText("GamePause");
        }
    }

    // 退出并实现接口方法
    public void exit() {
        sdk.exit(new OnExitListener() {
            @Override
            public void onExitEvent() {
                // Killing the process ends the app at once, skipping finish and the remaining
                // lifecycle callbacks.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
