package net.obmevia.aws.api.entity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Provision {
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

	public String getUuid() {
		return getMacAddr();
	}

	public String getMac() {
		return getMacAddr();
	}
	
	private static String getMacAddr() {
		if (macaddr == null) {
			// Try #1 
			TelephonyManager telephonyManager = (TelephonyManager) applicationContext
					.getSystemService(Context.TELEPHONY_SERVICE); 
			macaddr = telephonyManager.getDeviceId();
			if (macaddr != null && macaddr.trim().length() > 0)
				return macaddr;

			// Try #2
			WifiManager wifiMan = (WifiManager) applicationContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMan.getConnectionInfo();
			macaddr = wifiInfo.getMacAddress();
			if (macaddr != null && macaddr.trim().length() > 0)
				return macaddr;
			
			macaddr = "MAC_ADDR_NA";
		}
		return macaddr;
	}
}
