/*
 * Answers account requests named by the AccountInfo extra: it loads the stored account config from
 * a file, encrypts its text with SimpleAES and returns the bytes as the activity result. getInfo
 * and getInfoNoCallback only encrypt what is stored, renewToken logs in again and rewrites the
 * file, and logout deletes the file. When no usable account exists, LoginActivity is started for a
 * result; onActivityResult then reloads the file, or switches to NewRegisterActivity when login
 * answers RESULT_FIRST_USER.
 */
package com.teltario.webstorage.id;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.aws.account.Constant;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.aws.mycloud.view.Utility;

import java.io.File;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.handler.LoginHandler;
import net.obmevia.utility.SimpleAES;

public class AuthenticatingActivity extends Activity {

	private static final String TAG = "AuthenticatingActivity";

	private static final int LOGIN = 1;
	private static final int REGISTER = 2;

	/**
	 * The encrypted account text; the tasks fill it off the main thread, and onPostExecute or
	 * onActivityResult read it.
	 */
	private byte[] accInfoBytes = null;
	ApiConfig apicfg = null;

	String appname = null;
	String callerExtra = null;
	File awsacc = null;
	/**
	 * Set when NewRegisterActivity is launched, so that the onResume following its return does not
	 * start the request again.
	 */
	boolean registering = false;

	@Override
	protected void onResume() {
		super.onResume();
		if (registering) {
			return;
		}

		// Each resume reads the intent again and reloads the file, so a request always sees the
		// account as currently stored.
		accInfoBytes = null;
		apicfg = null;
		appname = null;
		callerExtra = null;

		callerExtra = getIntent().getStringExtra("AccountInfo");
		appname = getIntent().getStringExtra("Application");

		initApiCfg();

		// Matching ignores case; any other value, including a missing extra, matches no branch.
		if ("getInfo".equalsIgnoreCase(callerExtra)) {
			GetInfoTask t = new GetInfoTask(this);
			t.execute();

		} else if ("renewToken".equalsIgnoreCase(callerExtra)) {
			RenewTokenTask t = new RenewTokenTask(this);
			t.execute();

		} else if ("getInfoNoCallback".equalsIgnoreCase(callerExtra)) {
			GetInfoTask t = new GetInfoTask(this, false);
			t.execute();

		} else if ("logout".equalsIgnoreCase(callerExtra)) {
			try {
				// Any exception while deleting reports RESULT_CANCELED; on success the
				// MyCloud=Close broadcast is sent.
				awsacc.delete();
				setResult(RESULT_OK);
				broadcastMsg("MyCloud", "Close");
			} catch (Exception e) {
				setResult(RESULT_CANCELED);
			}
			finish();

		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Clears awsacc and apicfg, then reloads them. Returns true only when the file is non-empty,
	 * parses, and has a non-empty userid; a file that parses with an empty userid leaves apicfg
	 * set but returns false.
	 */
	private boolean initApiCfg() {
		boolean isng = false;
		awsacc = null;
		apicfg = null;

		awsacc = Utility.initFile(awsacc, Constant.awsacc_folder, Constant.awsacc_file);

			if (awsacc == null || awsacc.length() == 0){
				Log.d(TAG, "awsacc empty, needlogin");
				isng = true;
			}else{
				apicfg = ApiConfig.getFromFile(awsacc);

					if (apicfg == null) {
						isng = true;
						Log.d(TAG, "apicfg empty, needlogin");
					} else if (apicfg.userid == null
							|| apicfg.userid.length() == 0) {
						isng = true;
						Log.d(TAG, "apicfg uid empty, needlogin");
					}			

			}
		return !isng;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_FIRST_USER from the child requests registration, whose result comes back here
		// under REGISTER.
		if (resultCode != RESULT_OK) {
			if(resultCode == RESULT_FIRST_USER){
				Intent intent = new Intent();
				intent.setClass(AuthenticatingActivity.this, NewRegisterActivity.class);
				registering = true;
				startActivityForResult(intent,REGISTER);			
				return;
			}else{		
				setResult(RESULT_CANCELED);
				finish();
				return;
			}
		}

			// After login or registration the file is read again; the data in the result intent is
			// ignored.
			if (initApiCfg()) {
				if (apicfg != null) {
					accInfoBytes = SimpleAES.encodeFromString(apicfg.toString());
				}
			}

		// A length of 1 or less is refused, which also rejects the one-byte placeholder that
		// getInfoNoCallback returns.
		if (accInfoBytes == null || accInfoBytes.length <= 1) {
			setResult(RESULT_CANCELED);
			finish();

		} else {
			switch (requestCode) {
			case LOGIN:
			// Request code 0 comes from GetInfoTask and LOGIN from RenewTokenTask; both return the
			// bytes under ACCOUNTINFO.
			case 0:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putByteArray(Constant.ACCOUNTINFO, accInfoBytes);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case REGISTER:
				setResult(RESULT_OK, new Intent().putExtra(Constant.ACCOUNTINFO, accInfoBytes));
				finish();
				break;
			case 3:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sends an implicit broadcast with the AWS_ACCOUNT_BROADCAST action and one string extra.
	 */
	private void broadcastMsg(String key, String value) {

		Intent intent = new Intent().setAction(Constant.AWS_ACCOUNT_BROADCAST)
				.putExtra(key, value);
		sendBroadcast(intent);
	}

	/**
	 * Makes no network call; it succeeds whenever apicfg is non-null and encryption yields bytes.
	 */
	private class GetInfoTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog mDialog;
		Context mContext;
		boolean withCallback = true;

		/**
		 * Both constructors show the dialog at once, so the task must be built on the main thread,
		 * as onResume does.
		 */
		GetInfoTask(Context c) {
			mContext = c;

			mDialog = ProgressDialog.show(mContext, "",
					getString(R.string.aws_acc_spin_preparing), true, false);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		}

		GetInfoTask(Context c, boolean withCallback) {
			mContext = c;

			mDialog = ProgressDialog.show(mContext, "",
					getString(R.string.aws_acc_spin_preparing), true, false);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});

			this.withCallback = withCallback;
		}

		@Override
		public Boolean doInBackground(String... params) {

			boolean rtn = false;

			accInfoBytes = null;
			try {

				if (apicfg != null) {
					accInfoBytes = SimpleAES.encodeFromString(apicfg
							.toString());
				}

				if (accInfoBytes != null) {
					rtn = true;
				}

			} catch (Exception e) {

			}

			return rtn;

		}

		@Override
		public void onPostExecute(Boolean result) {
			Intent intent;
			Bundle bundle;
			if (result) {
				Log.d(TAG, "getinfo result TRUE");
				intent = new Intent();
				bundle = new Bundle();
				bundle.putByteArray(Constant.ACCOUNTINFO, accInfoBytes);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);

				if (mDialog != null) {
					mDialog.dismiss();
				}
				finish();
			} else {
				Log.d(TAG, "getinfo result FALSE");
				if (withCallback) {
					Log.d(TAG, "startActivityForResult LoginActivity");
					Intent li = new Intent();
					li.setClass(AuthenticatingActivity.this, LoginActivity.class);
					startActivityForResult(li, 0);

					if (mDialog != null) {
						mDialog.dismiss();
					}
				} else {

					// With no callback the caller gets RESULT_OK with a one-byte array; its length
					// alone marks that no account is available.
					bundle = new Bundle();
					bundle.putByteArray(Constant.ACCOUNTINFO,
							new byte[1]);
					intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					if (mDialog != null) {
						mDialog.dismiss();
					}

					finish();
				}

			}
		}
	}

	

	/**
	 * Logs in with the userid and password stored in apicfg, then encrypts the config and writes
	 * it back to awsacc; it succeeds only if the status is OK and setToFile returns true.
	 */
	private class RenewTokenTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog mDialog;
		Context mContext;

		RenewTokenTask(Context c) {
			mContext = c;

			mDialog = ProgressDialog.show(mContext, "",
					getString(R.string.aws_acc_authenticating), true, false);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					setResult(RESULT_CANCELED);
					finish();
				}
			});
		}

		@Override
		public Boolean doInBackground(String... params) {

			Boolean rtn = false;

			if (apicfg != null) {
				String uid = apicfg.userid;
				String pwd = apicfg.password;

				try {

					LoginHandler.AAAStatus status = LoginHandler.doLogin(mContext, uid,
							pwd, apicfg);
					if (status == LoginHandler.AAAStatus.OK) {
						accInfoBytes = SimpleAES.encodeFromString(apicfg
								.toString());
						rtn = apicfg.setToFile(awsacc);
					}

				} catch (Exception e) {
					// Any exception leaves the result false, which sends the user to
					// LoginActivity.
					e.printStackTrace();
				}
			}

			return rtn;
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (result) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putByteArray(Constant.ACCOUNTINFO, accInfoBytes);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);

				if (mDialog != null) {
					mDialog.dismiss();
				}
				finish();
			} else {

				Intent i = new Intent();
				i.setClass(AuthenticatingActivity.this, LoginActivity.class);
				startActivityForResult(i, LOGIN);

				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		}
	}
}
