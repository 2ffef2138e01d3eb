/*
 * Routes each launch of the app and shows no screen of its own. On every resume it reads the
 * FirstTime flag from the "MyCloud" preferences file and starts Tutorial1 while that flag is set.
 * Otherwise it starts one of two cloud activities, chosen by Utility.isNewVibe.
 * MyCloudActivity.onCreate clears the flag by writing false under the same file and key.
 */
package com.aws.mycloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.aws.mycloud.view.tutorial.Tutorial1;

public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    private static final String FIRST_TIME = "FirstTime";
    @Override
    protected void onResume() {
        if (loadBooleanPreferences(FIRST_TIME)) {
        	  Log.d(TAG, "FIRST_TIME");
        	  final Intent i = new Intent();
            i.setClass(this, Tutorial1.class);
            startActivity(i);
        } else {
            Log.d(TAG, "NOT FIRST_TIME");
            final Intent i = new Intent();
            if(Utility.isNewVibe)
              i.setClass(this, com.aws.mycloud.view.MyCloudActivity.class);
            else
          	  i.setClass(this, com.aws.mycloud.view.MyCloud_OldVibeActivity.class);            		
            startActivity(i);
        }
        // finish runs on both branches, so this router is taken off the back stack and Back from
        // the started screen does not return here.
        finish();
        super.onResume();
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}		
	private boolean loadBooleanPreferences(String key) {
    final SharedPreferences prefs = getApplicationContext()
        .getSharedPreferences("MyCloud", Context.MODE_PRIVATE);
    // A missing key reads as true, so a fresh install counts as a first run until something writes
    // false.
    return prefs.getBoolean(key, true);  	
  }
	
	private void saveBooleanPref(String key, boolean values) {
    SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyCloud", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, values);
    editor.commit();
}	
}
