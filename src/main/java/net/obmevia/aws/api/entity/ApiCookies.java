/*
 * Copies the client type and version from the application's account class when this class is first
 * loaded.
 */
package net.obmevia.aws.api.entity;

import com.aws.account.ASUSWebstorage;

/**
 * Client type and version sent with registration: the values the application holds.
 */
public class ApiCookies {
	public static final String c_ClientType = ASUSWebstorage.c_ClientType;
	/**
	 * Not final, and read only once, at class load.
	 */
	public static String v_ClientVersion = ASUSWebstorage.getV_ClientVersion();
}
