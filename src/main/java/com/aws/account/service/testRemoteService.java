/*
 * Test activity that binds to the account service when created, logs the length of the encrypted
 * credential bytes once connected, and unbinds when destroyed.
 */
package com.aws.account.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class testRemoteService extends Activity {
	
	AccountServiceInterface mService = null;

	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {

			mService = AccountServiceInterface.Stub.asInterface(service);
			
			try {
				Log.d("....", String.valueOf(mService.GetUserAuthData().length));
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {

			mService = null;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// BIND_AUTO_CREATE starts the service if it is not running; the intent finds it by using
		// the interface's class name as the action.
		bindService(new Intent(AccountServiceInterface.class.getName()), mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any failure from unbinding, for example when the bind never took place, is ignored.
			unbindService(mConnection);
		} catch (Exception e) {
		}
	}
}
