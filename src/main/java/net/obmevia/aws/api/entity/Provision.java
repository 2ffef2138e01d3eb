/*
 * Supplies the device details used for activation: client type and version from the caller, brand,
 * model and product from Build, and one device identifier. The identifier is looked up once and
 * cached in a static field shared by every instance. applicationContext must therefore be set
 * before the first getUuid or getMac call.
 */
package net.obmevia.aws.api.entity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Provision {
	/**
	 * Cache of the chosen identifier; once it is non-null it is returned without probing again.
	 */
	public static String macaddr = null;
	private String clienttype;
	
	private String clientversion;
	
	public static Context applicationContext; 
	

	public Provision(String _clienttype, String _clientversion) {
		this.clienttype = _clienttype;
		this.clientversion = _clientversion;
	}

	public String getClienttype() {
		return clienttype;
	}

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}

	public String getClientversion() {
		return clientversion;
	}

	public void setClientversion(String clientversion) {
		this.clientversion = clientversion;
	}

	public String getManufacturer() {
		return Build.BRAND;
	}

	public String getProductname() {
		return Build.MODEL;
	}

	public String getMachineid() {
		return Build.PRODUCT;
	}

	/**
	 * getUuid and getMac return the same cached value.
	 */
	public String getUuid() {
		return getMacAddr();
	}

	public String getMac() {
		return getMacAddr();
	}
	
	/**
	 * Tries the telephony device id, then the Wi-Fi MAC, then ANDROID_ID, and keeps the first
	 * non-blank result; a null applicationContext throws NullPointerException here.
	 */
	private static String getMacAddr() {
		if (macaddr == null) {
			// Try #1 
			TelephonyManager telephonyManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE); 
			try {
				macaddr = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				// newer platforms keep the device id from apps without privileged phone access
			}
			// A blank id counts as missing, so the next source is tried and overwrites macaddr.
			if (macaddr != null && macaddr.trim().length() > 0)
				return macaddr;

			// Try #2
			WifiManager wifiMan = (WifiManager) applicationContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macaddr = wifiInfo.getMacAddress();
			// newer platforms give every app the same placeholder address
			if (macaddr != null && macaddr.trim().length() > 0 && !"02:00:00:00:00:00".equals(macaddr))
				return macaddr;

			// Try #3: the id that the platform keeps for this device
			macaddr = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (macaddr != null && macaddr.trim().length() > 0)
				return macaddr;
			
			// This fixed fallback keeps macaddr non-null, so later calls skip all three lookups.
			macaddr = "MAC_ADDR_NA";
		}
		return macaddr;
	}
}
