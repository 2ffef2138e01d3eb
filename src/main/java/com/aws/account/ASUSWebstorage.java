/*
 * Keeps process-wide state and helpers for the account screens. onCreate stores the application
 * context in a static field, and the device and network helpers read that field, so they work only
 * after the Application has been created. A device identifier is resolved once and cached in
 * macaddr.
 */
package com.aws.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.aws.account.view.LoginActivity;

import net.obmevia.aws.api.ApiConfig;

public class ASUSWebstorage extends Application {

	public static final boolean asustest = false;
	private static final long swTime = 1284635663625L;
	private static final long exprireTime = 2592000000L;

	/**
	 * Set in onCreate; getMacAddr and haveInternet call getSystemService on it, so it must be set
	 * before they are called.
	 */
	public static Context applicationContext;
	public static SharedPreferences mPrefs;
	public static int closePid = -1;
	public static String clientversion;
	private static String v_ClientVersion = "";
	public static boolean logoutflg = false;
	public static ApiConfig apicfg = null;
	public static String macaddr;
	public static final String c_ClientType = "0";

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
	}

	public static String getManufacturer() {
		return android.os.Build.BRAND;
	}

	public static String getProductname() {
		return android.os.Build.MODEL;
	}

	public static String getMachineid() {

		return android.os.Build.PRODUCT;
	}

	/**
	 * getUuid and getMac return the same cached value: a telephony device id, a Wi-Fi MAC, the
	 * secure Android id or the marker MAC_ADDR_NA.
	 */
	public static String getUuid() {
		return getMacAddr();
	}

	public static String getMac() {
		return getMacAddr();
	}

	private static String getMacAddr() {

		// Lookup runs only while macaddr is null; once any value is stored, even the marker, it is
		// returned unchanged for the life of the process.
		if (macaddr == null) {

			TelephonyManager telephonyManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			try {
				macaddr = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// newer platforms keep the device id from apps without privileged phone access
			}

			// A blank or missing device id falls through to the Wi-Fi address, then the secure
			// setting, then the fixed marker.
			if(macaddr == null || macaddr.trim().length() == 0){

				WifiManager wifiMan = (WifiManager) applicationContext
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMan.getConnectionInfo();
				macaddr = wifiInfo.getMacAddress();
				// newer platforms give every app the same placeholder address: take the device's id
				if("02:00:00:00:00:00".equals(macaddr)){
					macaddr = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
				
				if(macaddr == null || macaddr.trim().length() == 0){
					macaddr = "MAC_ADDR_NA";
				}				
			}
		}

		return macaddr;
	}

	public static boolean isExpire(long now) {
		// asustest is a compile-time false, so this always returns false and never reaches the
		// comparison.
		if (!asustest) {
			return false;
		}
		return now > exprireTime + swTime ? true : false;
	}

	/**
	 * ctx must be an Activity because it is cast in order to finish it; FLAG_ACTIVITY_CLEAR_TOP
	 * closes any activities above an existing LoginActivity in the task.
	 */
	public static void goLogin(Context ctx) {

		Intent intent = new Intent();
		intent.setClass(ctx, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
		((Activity) ctx).finish();
	}

	public static boolean haveInternet() {
		boolean result = false;
		ConnectivityManager connManager = (ConnectivityManager) applicationContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// Returns true only when an active network exists and is both connected and available; a
		// null active network counts as offline.
		if (info == null || !info.isConnected()) {
			result = false;
		} else {
			if (!info.isAvailable()) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	public static void setV_ClientVersion(String v_ClientVersion) {
		ASUSWebstorage.v_ClientVersion = v_ClientVersion;
	}

	public static String getV_ClientVersion() {
		return v_ClientVersion;
	}

}
