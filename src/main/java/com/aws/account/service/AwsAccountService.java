/*
 * Bound service that lets other components log in, log out and fetch the stored credentials
 * through AccountServiceInterface. Login and logout both go through AuthData's private file. A
 * successful login also writes the ApiConfig to a fixed account file on external storage.
 */
package com.aws.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.handler.LoginHandler;
import net.obmevia.utility.MD5;

public class AwsAccountService extends Service {
	
	private File awsacc = null;
	
	private final AccountServiceInterface.Stub uBinder = new AccountServiceInterface.Stub() {
		
		// Result of the latest fireLogin, kept on the binder and shared by all callers.
		LoginHandler.AAAStatus status = LoginHandler.AAAStatus.OK;
		
		@Override
		public byte[] GetUserAuthData() throws RemoteException {
			return loadAuthDataPref().toEncBytes();
		}

		@Override
		public void fireLogin(String ID, String PW) throws RemoteException {
			initacc();
			// The service hashes the lowercased password itself, so callers pass the plain
			// password.
			String pwd = MD5.encode(PW.toLowerCase());
			ApiConfig apicfg = new ApiConfig(ID, pwd);

			status = LoginHandler.doLogin(AwsAccountService.this, ID, pwd, apicfg);
			
			if (status == LoginHandler.AAAStatus.OK) {
				saveAuthDataPref(new AuthData(ID, PW));
				apicfg.setToFile(awsacc);
			}
		}

		@Override
		public void fireLogout(String ID) throws RemoteException {
			saveAuthDataPref(new AuthData("", ""));
			// Resolved after the credentials are cleared; if external storage is not mounted,
			// awsacc stays null and only the private record is cleared.
			initacc();
			if (awsacc != null)
				awsacc.delete();
		}

	};

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return uBinder;
	}

    private AuthData loadAuthDataPref() {
        return AuthData.fromEncodeFile();   
    }

    private void saveAuthDataPref(AuthData authData) {
       authData.toEncodeFile();   
    }
    
    private void initacc() {
		if (awsacc == null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ASUS/webstorage/").mkdirs();
			awsacc = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ASUS/webstorage/" + "/account.info");
		}
	}

}
