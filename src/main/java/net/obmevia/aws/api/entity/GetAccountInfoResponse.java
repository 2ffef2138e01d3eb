/*
 * Holds the account details returned by the account-info call: identity fields, package info,
 * credential values and storage capacities. Values arrive only through the setters, and nothing
 * here parses or checks them.
 */
package net.obmevia.aws.api.entity;

public class GetAccountInfoResponse extends ApiResponse {

	private static final String TAG = "GetAccountInfoResponse";

	private String account;

	private String email;

	private String regyear;

	private String language;

	private String activateddate;

	/**
	 * Stays null until setPackageinfo is called.
	 */
	private PackageInfo packageinfo;

	/**
	 * credential and credentialstate start as empty strings, so their getters return null only if
	 * a null is set explicitly.
	 */
	private String credential = "";
	
	private String credentialstate = "";
	
	/**
	 * Capacities are long values that stay 0 until set, so an unfilled response reads as zero used
	 * and zero free.
	 */
	private long usedcapacity = 0;
	
	private long freecapacity = 0;
	
	public PackageInfo getPackageinfo() {
		return packageinfo;
	}

	public void setPackageinfo(PackageInfo packageinfo) {
		this.packageinfo = packageinfo;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRegyear() {
		return regyear;
	}

	public void setRegyear(String regyear) {
		this.regyear = regyear;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getActivateddate() {
		return activateddate;
	}

	public void setActivateddate(String activateddate) {
		this.activateddate = activateddate;
	}
	
	public String getCredential() {
		return credential;
	}

	public void setCredential(String credential) {
		this.credential = credential;
	}

	public String getCredentialstate() {
		return credentialstate;
	}

	public void setCredentialstate(String credentialstate) {
		this.credentialstate = credentialstate;
	}
	
	public long getUsedcapacity() {
		return usedcapacity;
	}

	public void setUsedcapacity(long usedcapacity) {
		this.usedcapacity = usedcapacity;
	}

	public long getFreecapacity() {
		return freecapacity;
	}

	public void setFreecapacity(long freecapacity) {
		this.freecapacity = freecapacity;
	}

	public static String getTAG() {
		return TAG;
	}
	
}
