/*
 * Login screen that hands the typed user name and password to LoginHandler on a background task
 * and reports the outcome to the calling activity through its result code. A successful login
 * writes the ApiConfig to an account file on external storage, broadcasts it encrypted under a
 * permission, and saves the credentials through AuthData. A failure shows a message picked from
 * the returned status. Links let the user leave to register or open the password-reset page.
 */
package com.aws.account.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltario.webstorage.id.R;
import com.aws.account.Constant;
import com.aws.account.service.AuthData;

import java.io.File;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.handler.LoginHandler;
import net.obmevia.utility.MD5;
import net.obmevia.utility.SimpleAES;

public class LoginActivity extends Activity {
	// UI references.
	Button mLoginButton;
	EditText mUsername;
	EditText mPassword;
	/**
	 * Static, so every instance shares it; it stays null when external storage is not mounted at
	 * creation.
	 */
	private static File awsacc = null;
    protected static final String TAG = "LoginActivity";
    private static final String ACCINFO = "AccountInfo";

	TextView err = null;
	
	/**
	 * Replaced by a new ApiConfig on every login attempt in LoginTask.
	 */
	private ApiConfig apicfg = new ApiConfig();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.login);
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			
			new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ASUS/webstorage/").mkdirs();
			awsacc = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ASUS/webstorage/" + "/account.info");
		}
		
        setTitle(R.string.aws_acc_login_butt);
        
        err = (TextView) findViewById(R.id.login_fail);
        
		TextView tv = (TextView) findViewById(R.id.add_acc_lnk);
        tv.setText(Html.fromHtml("<u><font color=\"#7070ff\">Create an account now</font></u>"));

		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// This link has no target, so the click listener does the work: it ends the activity with
		// RESULT_FIRST_USER and a goRegister extra set to true for the caller.
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putBoolean("goRegister", true);
				i.putExtras(b);
				setResult(RESULT_FIRST_USER, i);
			    LoginActivity.this.finish();
			}
		});

		TextView tv2 = (TextView) findViewById(R.id.forget_pass_lnk);
		tv2.setText(Html.fromHtml("<a href=\"http://service.cloudstore.example/member/forgetpass/\">" + getString(R.string.aws_acc_forgetpass) + "</a>"));
		
		// LinkMovementMethod makes the anchor clickable, so tapping it follows the link.
		tv2.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Find the username and password fields.
		mUsername = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		
		mLoginButton = (Button) findViewById(R.id.signin_btn);
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
		    	err.setText("");	
		    	
				String user = mUsername.getText().toString().trim();
				// The password is trimmed and lowercased here, before hashing, so the password
				// saved after a successful login is lowercase.
				String password = mPassword.getText().toString().trim().toLowerCase();
				
				// When either field is empty, no task starts and no message is shown.
				if (user.length() > 0 && password.length() > 0) {
					
					LoginTask t = new LoginTask(LoginActivity.this);
					t.execute(new String[] { user, password });
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void doCancel(View v) {
		
		 setResult(RESULT_CANCELED);
		 finish();
	}
	
	public void goRegist(View v) {
		
		 // Gives the same result code as the register link but without the goRegister extra.
		 setResult(RESULT_FIRST_USER);
		 finish();
	}

	private class LoginTask extends AsyncTask<String, Void, Boolean> {
		
		LoginHandler.AAAStatus status = LoginHandler.AAAStatus.OK;
		
		Context mContext;
		
		ProgressDialog mDialog;
		
		LoginTask(Context c) {
			// Disabled here and re-enabled only on failure, so a second login cannot start while
			// one is running.
			mLoginButton.setEnabled(false);
			mContext = c;
			mDialog = ProgressDialog.show(c, "", getString(R.string.aws_acc_authenticating), true, false);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog ends the activity with RESULT_CANCELED; the background task is
			// not cancelled and keeps running.
			mDialog.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {

							setResult(RESULT_CANCELED);
							finish();
						}
					});
		}
		
		@Override 
		public Boolean doInBackground(String... params) {

			status = LoginHandler.AAAStatus.OK;
			
			String uid = params[0];
			
			params[1] = params[1].trim();
			
			String pwd = MD5.encode(params[1].toLowerCase());
			
			Boolean rtn = false;
			
			try {
				
				apicfg = new ApiConfig(uid, pwd);
				
				status = LoginHandler.doLogin(LoginActivity.this, uid, pwd, apicfg);

				if (status == LoginHandler.AAAStatus.OK) {
					
					// The steps run in this order: config file, encrypted broadcast, then saved
					// credentials. An exception in any step skips the rest and reports Err.
					apicfg.setToFile(awsacc);
					
					byte[] accInfoBytes = SimpleAES.encodeFromString(apicfg.toString());
					
					broadcastAccInfo(accInfoBytes);

					saveAuthDataPref(new AuthData(uid, params[1]));
					
					rtn = true;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				// Err falls to the default case in onPostExecute, which shows the network-failure
				// text.
				status = LoginHandler.AAAStatus.Err;
			}
				
			return rtn;
		}


		@Override
		public void onPostExecute(Boolean result) {
			
			if (result) {
				
				setResult(RESULT_OK);
				tryCloseDialog();
				finish();
			}
			else {
				tryCloseDialog();
				
				// For example, NG shows the login-failure text, SHOW_OTP the one-time-password
				// prompt, and any other status such as Err the network-failure text.
				switch (status) {
				case OK:
			    	err.setText("");	
					break;

				case NG:
			    	err.setText(R.string.aws_acc_login_fail);	
					break;

				case SHOW_OTP:
					err.setText(R.string.aws_acc_login_otp_butt);
					break;

				default:
			    	err.setText(R.string.aws_acc_network_fail);	
					break;
				}
				
				mLoginButton.setEnabled(true);
			}
		}
		
		private void tryCloseDialog() {
			try {
				if (mDialog != null)
					mDialog.dismiss();
				// Cleared so a repeated call does nothing; errors from dismissing are ignored.
				mDialog = null;
			}
			catch (Exception e) {
			}		
		}
		
	}

    private AuthData loadAuthDataPref() {
        return AuthData.fromEncodeFile();   
    }

    private void saveAuthDataPref(AuthData authData) {
       authData.toEncodeFile();   
    }

	/**
	 * Sends the same action with no extra and no required permission.
	 */
	private void broadcastAccInfo() {

    	Intent intent = new Intent().setAction("com.teltario.webstorage.id");
    	this.sendBroadcast(intent);
    }
	
	private void broadcastAccInfo(byte[] accinfo) {

    	Intent intent = new Intent().setAction("com.teltario.webstorage.id").putExtra(ACCINFO, accinfo);
    	// Only receivers holding Constant.ACCOUNT_INFO_PERMISSION get the encrypted config bytes
    	// under the AccountInfo key.
    	this.sendBroadcast(intent, Constant.ACCOUNT_INFO_PERMISSION);
    }

}
