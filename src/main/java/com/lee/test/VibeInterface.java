/*
 * Launches an external client app through intent resolution. The public openVibeClient tries
 * Intent.ACTION_MAIN first and then the custom ACTION. Each try lists launcher activities for that
 * action, looks for one whose package equals PKG_NAME, and starts it with an explicit intent. That
 * intent carries the destination, clicked id, sp id, sub id and credentials as extras. Every
 * failure comes back as false instead of an exception.
 */
package com.lee.test;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class VibeInterface
{
	private static final String EXTERNAL_INTENT_USERNAME_KEY = "external_username";
	private static final String EXTERNAL_INTENT_PASSWORD_KEY = "external_pwd";
	private static final String EXTERNAL_INTENT_MAINCATEGORY_KEY = "external_main_categoty_id";
	private static final String EXTERNAL_INTENT_CLICKEDID_KEY = "external_clicked_id";
	private static final String EXTERNAL_INTENT_SUBID_KEY="external_subid";
	private static final String EXTERNAL_INTENT_SPID_KEY="external_spid";
	/**
	 * Values meant for clickedId, which is passed through unchanged as the external_clicked_id
	 * extra.
	 */
	public static final int CLICKEDID_FEATURED = 0;
	public static final int CLICKEDID_ALL = 1;
	public static final int CLICKEDID_MYCOLLECTION = 2;
	public static final int CLICKEDID_SHOPPINGLIST = 3;

	/**
	 * Values meant for destination; a blank destination falls back to DESTINATION_MUSIC.
	 */
	public static final String DESTINATION_RADIO = "radio";
	public static final String DESTINATION_GAME = "game";
	public static final String DESTINATION_BOOK = "book";	
	public static final String DESTINATION_MUSIC = "music";

	private static final String ACTION = "android.intent.action.VIBETOP";
	private static final String PKG_NAME = "com.cn.asus.vibe";
	
	// Tries the MAIN action first, then falls back to the Vibe-specific action.
	public static boolean openVibeClient(Context context,int clickedId,String destination,String spId,String subcategoryId,String userName,String password){
	    // Stops at the first action that launches; false only when both the MAIN and the custom
	    // action fail.
	    if(openVibeClient(context, Intent.ACTION_MAIN,clickedId,destination, spId,subcategoryId, userName,password)){
	    	return true;
	    }
	    else if(openVibeClient(context, ACTION,clickedId,destination, spId,subcategoryId, userName,password)){
	    	return true;
	    }
	    return false;
	}
	 
	private static boolean openVibeClient(Context context, String action,int clickedId,String destination,String spId,String subcategoryId,String userName,String password) {
		if (null==context ||null==action)
			return false;

		// A null destination stays null and is sent as a null extra. Only a string that trims to
		// empty, such as "  ", becomes "music".
		if (null != destination) {
			destination = destination.trim();
			if (0 == destination.length())
				destination = DESTINATION_MUSIC;
		}

		PackageManager pm = context.getPackageManager();
		if (null == pm)
			return false;

		Intent intent = new Intent(action);
		// Only activities that declare both this action and the launcher category are returned.
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
		if (null == apps)
			return false;

		// Entries with no activity info or package name are skipped. The first one whose package
		// matches PKG_NAME, ignoring case, is the only one tried.
		for (ResolveInfo ri : apps) {
			if (null == ri || null == ri.activityInfo
					|| ri.activityInfo.packageName == null)
				continue;

			if (PKG_NAME.equalsIgnoreCase(ri.activityInfo.packageName)) {
				try {
					// A fresh intent names the exact component, so the launch cannot resolve to
					// another app that also handles the action.
					intent = new Intent();
					intent.setClassName(ri.activityInfo.applicationInfo.packageName,
							ri.activityInfo.name);
					// NEW_TASK lets the launch work when context is not an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(EXTERNAL_INTENT_MAINCATEGORY_KEY, destination);
					intent.putExtra(EXTERNAL_INTENT_CLICKEDID_KEY, clickedId);
					intent.putExtra(EXTERNAL_INTENT_SPID_KEY, spId);
					intent.putExtra(EXTERNAL_INTENT_SUBID_KEY, subcategoryId);
					intent.putExtra(EXTERNAL_INTENT_USERNAME_KEY, userName);
					intent.putExtra(EXTERNAL_INTENT_PASSWORD_KEY, password);
					intent.setAction(action);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);

					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				} catch (Exception e) {
					return false;
				}
			}
		}

		// No launcher activity for this action belongs to the target package.
		return false;
	}
}
