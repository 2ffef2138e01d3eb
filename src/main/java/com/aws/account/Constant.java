/*
 * Shared string constants: intent extra and broadcast names, the account file's location, and
 * package and activity names of other apps.
 */
package com.aws.account;

public class Constant {
	/**
	 * AuthenticatingActivity reads its request under the same literal and returns the encrypted
	 * account bytes under this key.
	 */
	public static final String ACCOUNTINFO = "AccountInfo";
	public static final String AWS_ACCOUNT_BROADCAST = "com.teltario.webstorage.id";
	/** Only apps that hold it (signed as this one) receive the account info broadcast. */
	public static final String ACCOUNT_INFO_PERMISSION = "com.teltario.webstorage.id.permission.ACCOUNT_INFO";
	
	/**
	 * The folder and file names are passed to Utility.initFile to locate the file that
	 * ApiConfig.getFromFile parses.
	 */
	public static final String awsacc_folder = "/ASUS/webstorage/";
	public static final String awsacc_file = "/account.info";
	public static final String awsacc_authdata = "/ad.info";

	/**
	 * Each package constant is paired with an activity class name, which together are the two
	 * parts an explicit component intent needs.
	 */
	public static final String awsPackage = "com.ecareme.asuswebstorage";
	public static final String awsClass = "net.obmevia.aws.view.common.SplashActivity";

	public static final String mearPackage = "com.ecareme.epad.mear";
	public static final String mearClass = "net.obmevia.aws.view.common.SplashActivity";

	public static final String pixwePackage = "com.ecareme.pixwe";
	public static final String pixweClass = "com.ecareme.pixwe.view.common.SplashActivity";
	
	public static final String vibe_package = "com.teltario.vibe.action.LIST_RECOMMENDED";	
	public static final String vibe_music_id = "10";
	public static final String vibe_radio_id = "7";
	
	public static final String splashtop_package = "com.splashtop.remote.pad.asus";
	public static final String splashtop_class = "com.splashtop.remote.MainActivity";
}
