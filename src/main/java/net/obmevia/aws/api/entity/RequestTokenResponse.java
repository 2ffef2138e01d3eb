/*
 * Holds what the token request returns: the access token, the server time, package info and one
 * host name for each relay or server role. Values come in only through the setters. Setting the
 * info, web, media, search or job relay also writes a debug log line under TAG, so each of those
 * values shows up in the device log as it is assigned. The other setters store their values
 * silently.
 */
package net.obmevia.aws.api.entity;

import android.util.Log;

public class RequestTokenResponse extends ApiResponse {

	private static final String TAG = "RequestTokenResponse";

	private String _token;

	private String _inforelay;

	private String _filerelay;

	private String _rssrelay;

	private String _contentrelay;

	private String _webrelay;

	private String _mediarelay;

	private String _searchserver;

	private String _time;
	
	private String _jobrelay;
	
	/**
	 * Null until setPackageinfo is called.
	 */
	private PackageInfo packageinfo;
	
	boolean isFutureList = false;
	

	public PackageInfo getPackageinfo() {
		return packageinfo;
	}

	public void setPackageinfo(PackageInfo packageinfo) {
		this.packageinfo = packageinfo;
	}

	public String getToken() {
		return _token;
	}

	public void setToken(String value) {
		_token = value;
	}

	public String getInforelay() {
		return _inforelay;
	}

	public void setInforelay(String value) {
		_inforelay = value;
		Log.d(TAG, "setInforelay=" + value);
	}

	public String getFilerelay() {
		return _filerelay;
	}

	public void setFilerelay(String value) {
		_filerelay = value;
	}

	/**
	 * The RSS and content accessors spell "Relay" with a capital R, unlike the other relay
	 * accessors; code that maps names to these methods must use this exact spelling.
	 */
	public String getRssRelay() {
		return _rssrelay;
	}

	public void setRssRelay(String value) {
		_rssrelay = value;
	}

	public String getContentRelay() {
		return _contentrelay;
	}

	public void setContentRelay(String value) {
		_contentrelay = value;
	}

	public String getWebrelay() {
		return _webrelay;
	}

	public void setWebrelay(String value) {
		_webrelay = value;
		Log.d(TAG, "setWebrelay=" + value);
	}

	public String getMediarelay() {
		return _mediarelay;
	}

	public void setMediarelay(String value) {
		_mediarelay = value;
		Log.d(TAG, "setMediarelay=" + value);
	}

	public String getSearchserver() {
		return _searchserver;
	}

	public void setSearchserver(String value) {
		_searchserver = value;
		Log.d(TAG, "setSearchserver=" + value);
	}

	public String getJobRelay() {
		return _jobrelay;
	}

	public void setJobRelay(String value) {
		_jobrelay = value;
		// Logs under the key "jobrelay" rather than the setter name.
		Log.d(TAG, "jobrelay=" + value);
	}

	public String getTime() {
		return _time;
	}

	public void setTime(String value) {
		_time = value;
	}
}
