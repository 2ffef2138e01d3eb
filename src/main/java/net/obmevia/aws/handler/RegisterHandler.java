/*
 * Registers accounts and maps the outcome to a Status. doRegister and doNewRegister normalize and
 * check their text inputs, write the user id and password into the ApiConfig, then call a private
 * method that runs RegisterHelper or NewregisterHelper through process. A RegisterException
 * becomes Dup, transport or parse failures become Err, and other API failures NG.
 */
package net.obmevia.aws.handler;

import android.content.Context;
import android.util.Log;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.exception.HttpException;
import net.obmevia.aws.api.exception.RegisterException;
import net.obmevia.aws.api.exception.SaxException;
import net.obmevia.aws.api.exception.UrlException;
import net.obmevia.aws.api.helper.BaseHelper;
import net.obmevia.aws.api.helper.NewregisterHelper;
import net.obmevia.aws.api.helper.RegisterHelper;

public class RegisterHandler {
	private final static String TAG = "RegisterHelper";
	public enum Status {OK,NG,Dup,Err,ACTed,MNUL,MR}
	
	public static Status doRegister(Context ctx, String uid, String pwd, String email,String language,ApiConfig apicfg) {
		Status rtn = Status.NG;
		
		if (null == uid) uid = "";
		if (null == pwd) pwd = "";
		if (null == email) email = "";
		// A null language defaults to en_US, but a blank one trims to empty and fails the check
		// below. Example: uid "a", pwd "b", email " " trims email to empty, so NG is returned with
		// no request.
		if (null == language) language = "en_US";
		
		uid = uid.trim();
		pwd = pwd.trim();
		email = email.trim();
		language = language.trim();
		
		if (uid.length() > 0 && pwd.length() > 0 
				&& email.length() > 0 
				&& language.length() > 0) {
			// apicfg is changed only when all four inputs are non-empty; otherwise it keeps its
			// earlier user id and password.
			apicfg.userid = uid;
			apicfg.password = pwd;
			rtn = register(apicfg,email,language);
			switch (rtn) {
			case OK:
				Log.d(TAG,"Register OK!!");
				break;
			case NG:
				Log.w(TAG,"Register NG!!");
				break;
			case Dup:
				Log.w(TAG,"Register Duplicate!!");
				break;
			case Err:
				Log.w(TAG,"Register ERR!!");
				break;
			default:
				break;
			}
		}
		return rtn;
	}
	
	public static Status doNewRegister(Context ctx, String uid,
			String pwd,String language, ApiConfig apicfg,boolean ignorehardwaredata,
			boolean istrustedemail, boolean isAES, boolean isSSL) {
		Status rtn = Status.NG;

		if (null == uid) uid = "";
		if (null == pwd) pwd = "";
		// Same normalization as doRegister but with no email; a null language still becomes en_US.
		if (null == language) language = "en_US";

		uid = uid.trim();
		pwd = pwd.trim();
		language = language.trim();

		if (uid.length() > 0 && pwd.length() > 0
				&& language.length() > 0) {
			// newRegister reads the user id and password back from apicfg, so these assignments
			// must come before that call.
			apicfg.userid = uid;
			apicfg.password = pwd;
			rtn = newRegister(apicfg, language,ignorehardwaredata,istrustedemail,isAES, isSSL);
			switch (rtn) {
			case OK:
				Log.d(TAG,"Register OK!!");
				break;
			case NG:
				Log.w(TAG,"Register NG!!");
				break;
			case Dup:
				Log.w(TAG,"Register Duplicate!!");
				break;
			case Err:
				Log.w(TAG,"Register ERR!!");
				break;
			case MNUL:
				Log.w(TAG,"Mac Has Not UpdateLogin!!");
				break;
			case MR:
				Log.w(TAG,"Mac Has Reg!!");
				break;
			default:
				break;
			}
		}
		return rtn;
	}
	
	private static Status register(ApiConfig apicfg,String email,String language)
	{
		Status rtn = Status.NG;
		BaseHelper apihelper = new RegisterHelper(email,language);
		try {
			apihelper.process(apicfg);
			
			// The returned response is not inspected: any return from process without an exception
			// counts as OK.
			rtn = Status.OK;
		} catch (RegisterException e) {
			rtn = Status.Dup;
		} catch (HttpException e) {
			rtn = Status.Err;
		} catch (SaxException e) {
			rtn = Status.Err;
		} catch (AAAException e) {
			rtn = Status.NG;
		} catch (UrlException e) {
			rtn = Status.NG;
		} catch (APIException e) {
			rtn = Status.NG;
		}
		return rtn;
	}
	
	private static Status newRegister(ApiConfig apicfg, String language,
			boolean ignorehardwaredata, boolean isAES, boolean isSSL)
	{
		// Passes false for istrustedemail to the six-argument form.
		return newRegister(apicfg, language, ignorehardwaredata,false, isAES,isSSL);
	}
	
	private static Status newRegister(ApiConfig apicfg, String language,
			boolean ignorehardwaredata,boolean istrustedemail,boolean isAES, boolean isSSL)
	{
		Status rtn = Status.NG;
		// The credentials come from apicfg, set just before by doNewRegister, and the flags are
		// passed through in their declared order.
		BaseHelper apihelper = new NewregisterHelper(apicfg.userid,apicfg.password,language,ignorehardwaredata,istrustedemail,isAES, isSSL);
		try {
			apihelper.process(apicfg);
			
			rtn = Status.OK;
		} catch (RegisterException e) {
			rtn = Status.Dup;
		} catch (HttpException e) {
			rtn = Status.Err;
		} catch (SaxException e) {
			rtn = Status.Err;
		} catch (AAAException e) {
			rtn = Status.NG;
		} catch (UrlException e) {
			rtn = Status.NG;
		} catch (APIException e) {
			rtn = Status.NG;
		}
		return rtn;
	}
	
}
