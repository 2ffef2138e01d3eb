/*
 * Runs the sign-up screen for a new cloud storage account: it checks the password and email,
 * registers the account in the background, then logs in with it. doRegist validates the form, asks
 * for confirmation when the email is not one of the device's Google accounts, and starts
 * NewRegisterTask. The task calls RegisterHandler.doNewRegister, falls back to a second register
 * call on some statuses or on an exception, then calls bglogin, and reduces everything to one
 * integer code. onPostExecute turns that code into UI: an error message, the login screen, or
 * saving and broadcasting the account data. The shared ApiConfig field carries the account data
 * from the register and login calls to the file and the broadcast.
 */
package com.aws.account.view;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.teltario.webstorage.id.R;
import com.aws.account.ASUSWebstorage;
import com.aws.account.Constant;
import com.aws.account.service.AuthData;
import com.aws.mycloud.view.Utility;

import java.io.File;
import java.util.Locale;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.Provision;
import net.obmevia.aws.handler.LoginHandler;
import net.obmevia.aws.handler.RegisterHandler;
import net.obmevia.utility.MD5;
import net.obmevia.utility.SimpleAES;

public class NewRegisterActivity extends Activity {
    SharedPreferences mPrefs;

    private static final String TAG = "RegisterDialog";
    private static final String ACCINFO = "AccountInfo";
    /**
     * Passed to every register and login call, then written to account.info by bglogin and
     * serialized for the broadcast after a successful registration.
     */
    private ApiConfig apicfg = new ApiConfig();
    private EditText tvUPW = null;
    private EditText tvUPWconfirm = null;
    private EditText tvUEMAIL = null;
    private CheckBox eulaChk = null;
    private Button saveBtn = null;
    private NewRegisterTask newRegisterTask;
    /**
     * Name of the first Google account on the device, or null if there is none; passed to the task
     * so it can tell whether the new uid is that account.
     */
    private String googleAcc;
    TextView err = null;

    private String uid = null;
    private String pwd = null;

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: Cloud Info Saved to AWSPrefs");
    }

    private Context ctx;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_register);

        ctx = this;
        // Stores the application context, not the activity, so the static field does not keep this
        // activity alive.
        Provision.applicationContext = getApplicationContext();

        err = (TextView) findViewById(R.id.registererr);

        tvUPW = (EditText) findViewById(R.id.password_edit);
        tvUPWconfirm = (EditText) findViewById(R.id.password_edit_confirm);
        tvUEMAIL = (EditText) findViewById(R.id.email_edit);

        saveBtn = (Button) findViewById(R.id.create_btn);
        // Stays disabled until the EULA box is ticked; the listener below ties it to the box state
        // both ways.
        saveBtn.setEnabled(false);

        eulaChk = (CheckBox) findViewById(R.id.eulaChk);
        eulaChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				saveBtn.setEnabled(isChecked);
			}
        	
        });
        
        TextView tv2 = (TextView) findViewById(R.id.eula_lnk);
        // The string resource holds HTML; LinkMovementMethod makes its links clickable inside the
        // TextView.
        tv2.setText(Html.fromHtml(getString(R.string.aws_acc_register_eula_chk)));
        tv2.setMovementMethod(LinkMovementMethod.getInstance());

        // Prefills the email with the first Google account, which is also the value later compared
        // with the uid in doInBackground.
        AccountManager accountManager = AccountManager.get(ctx);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (null != accounts && accounts.length > 0) {
            Account account = accounts[0];
            tvUEMAIL.setText(account.name);
            googleAcc = account.name;
        }
    }

    public void doCancel(View v) {
        finish();
    }

    public void doRegist(View v) {
        String strUPW = tvUPW.getText().toString();

        // The length test uses the untrimmed text, so "abc12345" (8 chars) passes and "abc1234"
        // fails; getBytes in the default charset is longer than length whenever a character needs
        // more than one byte.
        if (strUPW.indexOf(" ") > -1 || strUPW.length() > 25 || strUPW.length() < 8 || strUPW.getBytes().length != strUPW.length()) {    //checks for whitespace, more than 25 characters, fewer than 8 characters or multi-byte characters.
            err.setText(R.string.common_register_pwd_fail);
        } else {
                if (!tvUEMAIL.getText().toString().toLowerCase().trim().matches("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}\\b")) {
                    err.setText(R.string.aws_acc_email_incorrect);
                } 
                else {
                	// Only reached after the password has at least 8 characters, so in practice
                	// this catches an empty confirmation field.
                	if (strUPW.length() != 0 
                			&& tvUPWconfirm.getText().toString().trim().length() != 0 
                			&& tvUEMAIL.getText().toString().trim().length() != 0) {
                		// The comparison ignores case, and the stored pwd is lowercased, so
                		// "Secret123" with confirmation "secret123" registers the password
                		// "secret123".
                		if(strUPW.toLowerCase().equals(tvUPWconfirm.getText().toString().trim().toLowerCase())) {
	                        pwd = tvUPW.getText().toString().trim().toLowerCase();
	                        String email = tvUEMAIL.getText().toString().trim();
	                        
	                        // An email that matches any Google account on the device skips the
	                        // confirmation dialog; any other email must be confirmed with Yes
	                        // before the task starts.
	                        AccountManager accountManager = AccountManager.get(ctx);
	                        Account[] accounts = accountManager.getAccountsByType("com.google");
	                        boolean isGoogleAcc = false;
	                        for (Account account : accounts) {
	                            if (null != account && account.name.equals(email)) {
	                                isGoogleAcc = true;
	                                break;
	                            }
	                        }
	                        
	                        if (!isGoogleAcc) {
	                            new AlertDialog.Builder(ctx).setMessage(
	                                    ctx.getString(R.string.Form_confirm_registration) + "\n" + email).setPositiveButton(
	                                    android.R.string.yes, new DialogInterface.OnClickListener() {
	
	                                        @Override
	                                        public void onClick(DialogInterface dialog, int which) {
	                                            // Constructing the task shows its progress dialog at
	                                            // once, so this must run on the UI thread, as a
	                                            // click handler does.
	                                            newRegisterTask = new NewRegisterTask(tvUEMAIL.getText().toString().trim(), pwd);
					                            if (null != newRegisterTask) {
					                                newRegisterTask.execute(googleAcc);
					                            }
	                                        }
	
	                                    }).show();
	                        }
	                        else{
	                            newRegisterTask = new NewRegisterTask(tvUEMAIL.getText().toString().trim(), pwd);
	                            if (null != newRegisterTask) {
	                                newRegisterTask.execute(googleAcc);
	                            }
	                        }
                		}
                		else {
                    		err.setText(R.string.common_confirmpwd_fail);
                		}
                	} 
                	else {
                    	err.setText(R.string.dialog_login_fail_empty_msg);
                	}
                }
        }
    }

    /**
     * Writes the account's uid and password through AuthData's own encoding.
     */
    private void saveAuthDataPref(AuthData pref) {
    	pref.toEncodeFile();
    }

    /**
     * Only receivers holding Constant.ACCOUNT_INFO_PERMISSION get the encrypted account data under
     * the "AccountInfo" extra.
     */
    private void broadcastAccInfo(byte[] accinfo) {
        Intent responseIntent = new Intent().setAction(
                "com.teltario.webstorage.id").putExtra(ACCINFO, accinfo);
        sendBroadcast(responseIntent, Constant.ACCOUNT_INFO_PERMISSION);
    }

    /**
     * Returns true only on LoginHandler's OK status, and only then writes apicfg to the
     * account.info file; Err, NG and any other status return false and write nothing.
     */
    private boolean bglogin(String uid, String pwd) {
        boolean ret = false;
        LoginHandler.AAAStatus status = LoginHandler.doLogin(this, uid, pwd, apicfg);
        switch (status) {
            case OK:
                ret = true;
                File awsacc = Utility.initFile(null, "/ASUS/webstorage/", "/account.info");
                apicfg.setToFile(awsacc);
                break;
            case Err:
                ret = false;
                break;
            case NG:
                ret = false;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Runs the register and login calls off the UI thread. Result codes: 0 success, 1 fallback
     * register rejected, 2 Err status, 3 duplicate account, -888 registered but login failed, -1
     * any other status.
     */
    private class NewRegisterTask extends AsyncTask<String, Integer, Integer> {
		/**
		 * Written by doInBackground and registerIgnorehardwaredata, so it always holds the latest
		 * register call's status.
		 */
		RegisterHandler.Status status = RegisterHandler.Status.OK;
        Context mContext = NewRegisterActivity.this;
        ProgressDialog mDialog;
        String uid;
        String pwd;
        String language;
        String googleAccount;

        public NewRegisterTask(String uid, String pwd) {
            this.uid = uid;
            this.pwd = pwd;
            // Shown as non-cancelable and then made cancelable; cancelling only closes the dialog,
            // and nothing here stops the task.
            mDialog = ProgressDialog.show(mContext, "", getString(R.string.aws_acc_registering), true, false);
            mDialog.setCancelable(true);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            publishProgress(0);
            Integer ret = -1;
            boolean isGoogle = false;
            try {
                // Computed once here and reused by the fallback and retry register calls.
                language = languageMap();
                if (null != strings && strings.length > 0) {
                    googleAccount = strings[0];
                    if (null != googleAccount && googleAccount.equals(uid)) {
                        isGoogle = true;
                    }
                }

                // First attempt; the fallback and the catch block repeat the call with the two
                // boolean pairs reversed (true,false instead of false,true).
                status = RegisterHandler.doNewRegister(NewRegisterActivity.this.ctx, uid, pwd, language, apicfg, false, isGoogle, true, false);
                switch (status) {
                    case OK:
                        // Login is given the MD5 of the lowercased password, not the plain text.
                        if (bglogin(uid, MD5.encode(pwd))) {
                            ret = 0;
                        } else {
                            ret = -888;
                        }
                        break;
                    case Dup:
                        ret = 3;
                        break;
                    case Err:
                        ret = 2;
                        break;
                    case NG:
                        // NG and MR get one fallback register call; only its 0 result goes on to
                        // login, and its 1, 2, 3 or -1 is returned as is.
                        ret = registerIgnorehardwaredata(isGoogle);
                        if (ret == 0) {
                            if (bglogin(uid, MD5.encode(pwd))) {
                                ret = 0;
                            } else {
                                ret = -888;
                            }
                        }
                        break;
                    case MR:
                        ret = registerIgnorehardwaredata(isGoogle);
                        if (ret == 0) {
                            if (bglogin(uid, MD5.encode(pwd))) {
                                ret = 0;
                            } else {
                                ret = -888;
                            }
                        }
                        break;
                    default:
                        ret = -1;
                        break;
                }
            } catch (Exception e) {
                // Any exception in the try block lands here, including one thrown during login
                // after a successful registration, and the status mapping below repeats the one
                // above.
                e.printStackTrace();
                // retry the registration ignoring hardware data
                status = RegisterHandler.doNewRegister(NewRegisterActivity.this.ctx, uid, pwd, language, apicfg, true, isGoogle, false, true);
                switch (status) {
                    case OK:
                        Log.d(TAG, "Register OK");
                        if (bglogin(uid, MD5.encode(pwd))) {
                            ret = 0;
                        } else {
                            ret = -888;
                        }
                        break;
                    case Dup:
                        ret = 3;
                        break;
                    case Err:
                        ret = 2;
                        break;
                    case NG:
                        ret = registerIgnorehardwaredata(isGoogle);
                        if (ret == 0) {
                            if (bglogin(uid, MD5.encode(pwd))) {
                                ret = 0;
                            } else {
                                ret = -888;
                            }
                        }
                        break;
                    case MR:
                        ret = registerIgnorehardwaredata(isGoogle);
                        if (ret == 0) {
                            if (bglogin(uid, MD5.encode(pwd))) {
                                ret = 0;
                            } else {
                                ret = -888;
                            }
                        }
                        break;
                    default:
                        ret = -1;
                        break;
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread, so the dialog is dismissed before any error text or
            // navigation.
            mDialog.dismiss();
            switch (result) {
                case 0:
                    // Checks every Google account on the device, not only the first as in
                    // doInBackground.
                    boolean isGoogleAccount = false;
                    AccountManager accountManager = AccountManager.get(ctx);
                    Account[] accounts = accountManager.getAccountsByType("com.google");
                    for (Account account : accounts) {
                        if (null != account && account.name.equals(uid)) {
                            isGoogleAccount = true;
                            break;
                        }
                    }

                    if (isGoogleAccount) {
                        // Saves the credentials and broadcasts the encrypted apicfg, then returns
                        // RESULT_OK to the caller.
                        saveAuthDataPref(new AuthData(uid, pwd));
                        byte[] info = SimpleAES.encodeFromString(apicfg.toString());
                        broadcastAccInfo(info);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Other emails get a reminder dialog; both OK and cancel call goLogin, and
                        // this activity is not finished here.
                        new AlertDialog.Builder(ctx).setMessage(
                                String.format(ctx.getString(R.string.Form_remind_verification_welcome), uid) + "\n"
                                        + ctx.getString(R.string.Form_remind_verification)).setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        ASUSWebstorage.goLogin(ctx);
                                    }
                                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ASUSWebstorage.goLogin(ctx);
                            }
                        }).show();
                    }
                    break;
                // Only registerIgnorehardwaredata returns 1, for an NG, MNUL or MR status.
                case 1:
                    err.setText(R.string.dialog_register_fail_empty_title);
                    break;
                case 2:
                    err.setText(R.string.aws_acc_network_fail);
                    break;
                case 3:
                    err.setText(R.string.aws_acc_register_duplicate);
                    break;
                // The account exists but login failed, so the user goes to the login screen and
                // this screen closes.
                case -888:
                    ASUSWebstorage.goLogin(ctx);
                    finish();
                    break;
                case -1:
                    err.setText(R.string.aws_acc_network_fail);
                    break;
                default:
                    break;
            }
        }

        /**
         * Second register call: OK gives 0, Dup 3, Err 2, NG, MNUL and MR keep the starting 1, any
         * other status -1.
         */
        private int registerIgnorehardwaredata(boolean isGoogleAccount) {
            int ret = 1;
            status = RegisterHandler.doNewRegister(NewRegisterActivity.this.ctx, uid, pwd, language, apicfg, true, isGoogleAccount, false,
                    true);
            switch (status) {
                case OK:
                    ret = 0;
                    break;
                case Dup:
                    ret = 3;
                    break;
                case Err:
                    ret = 2;
                    break;
                case NG:
                case MNUL:
                case MR:
                    break;
                default:
                    ret = -1;
                    break;
            }
            return ret;
        }

        /**
         * Locale.equals compares language, country and variant, so "en_GB" or "de_AT" match
         * nothing and get "en_US", while "de" or "de_DE" get "de_DE".
         */
        private String languageMap() {
            Locale lo = Locale.getDefault();
            String language = "en_US";
            if (lo.equals(Locale.TRADITIONAL_CHINESE) || lo.equals(Locale.TAIWAN))
                language = "zh_TW";
            else if (lo.equals(Locale.CHINA) || lo.equals(Locale.CHINESE) || lo.equals(Locale.SIMPLIFIED_CHINESE)
                    || lo.equals(Locale.PRC))
                language = "zh_CN";
            else if (lo.equals(Locale.GERMAN) || lo.equals(Locale.GERMANY))
                language = "de_DE";
            else if (lo.equals(Locale.FRANCE) || lo.equals(Locale.FRENCH))
                language = "fr_FR";
            else if (lo.equals(Locale.ITALIAN) || lo.equals(Locale.ITALY))
                language = "it_IT";
            else if (lo.equals(Locale.JAPAN) || lo.equals(Locale.JAPANESE))
                language = "ja_JP";
            else if (lo.equals(Locale.KOREA) || lo.equals(Locale.KOREAN))
                language = "ko_KR";
            return language;
        }
    }
}
