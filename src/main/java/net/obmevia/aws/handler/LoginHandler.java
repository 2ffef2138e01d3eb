/*
 * Runs the login sequence against an ApiConfig and reports it as an AAAStatus. doLogin stores the
 * credentials in the config, asks for the service gateway and, only if that succeeds, requests a
 * token. requestToken copies the token, relay hosts and package details into the same config for
 * later helpers to read. Each step turns the exceptions it catches into a status, and
 * validateApiCfg reuses requestToken when the config has no token yet.
 */
package net.obmevia.aws.handler;

import android.content.Context;
import android.util.Log;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.RequestServiceGatewayResponse;
import net.obmevia.aws.api.entity.RequestTokenResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.exception.CaptchaException;
import net.obmevia.aws.api.exception.HttpException;
import net.obmevia.aws.api.exception.OTPAuthException;
import net.obmevia.aws.api.exception.OTPLockException;
import net.obmevia.aws.api.exception.SaxException;
import net.obmevia.aws.api.exception.UrlException;
import net.obmevia.aws.api.helper.BaseHelper;
import net.obmevia.aws.api.helper.RequestServiceGatewayHelper;
import net.obmevia.aws.api.helper.RequestTokenHelper;

public class LoginHandler {
	private final static String TAG = "LoginHelper";
	
	public enum AAAStatus {OK,NG,FREEZE,Err,SHOW_OTP,OTP_LOCK,GO_CAPTCHA}
	
	/**
	 * user login: requests the service gateway, then a token, and returns the status
	 * @param ctx
	 * @param uid
	 * @param pwd
	 * @return
	 */
	public static AAAStatus doLogin(Context ctx, String uid, String pwd, ApiConfig apicfg) {
		AAAStatus rtn = AAAStatus.NG;
		
		// Null credentials become empty and are then trimmed, so null, empty or blank input skips
		// both requests and returns NG with apicfg unchanged.
		if (null == uid) uid = "";
		if (null == pwd) pwd = "";

		uid = uid.trim();
		pwd = pwd.trim();
		
		if (uid.length() > 0 && pwd.length() > 0) {
			// Credentials go into apicfg before either request because both helpers are built with
			// no arguments and receive only apicfg.
			apicfg.userid = uid;
			apicfg.password = pwd;
			
			rtn = requestServiceGateway(apicfg);
			if (rtn == AAAStatus.OK)  {
				rtn = requestToken(apicfg);
			}

			// Only OK, NG, Err and SHOW_OTP are logged; the other statuses return without a log
			// line.
			switch (rtn) {
			case OK:
				Log.d(TAG,"Login OK!!");
				break;
			case NG:
				Log.w(TAG,"Login NG!!");
				break;
			case Err:
				Log.w(TAG,"Login ERR!!");
				break;
			case SHOW_OTP:
				Log.d(TAG,"SHOW_OTP OK!!");
				break;
			default:
				break;
			}
		}
		return rtn;
	}
	
	/**
	 * request access token and relay servers for further API calls
	 * @param apicfg
	 * @return
	 */
	public static AAAStatus requestToken(ApiConfig apicfg) {
		AAAStatus rtn = AAAStatus.NG;
		BaseHelper helper = new RequestTokenHelper();
		try {
			// process throws before any field below is assigned, so a failed request leaves
			// apicfg's earlier token and hosts in place.
			RequestTokenResponse resp = (RequestTokenResponse) helper.process(apicfg);
			apicfg.token = resp.getToken();
			apicfg.infoRelay = resp.getInforelay();
			apicfg.webRelay = resp.getWebrelay();
			apicfg.searchServer = resp.getSearchserver();
			apicfg.mediaRelay = resp.getMediarelay();
			apicfg.jobRelay = resp.getJobRelay();
			apicfg.rssRelay = resp.getRssRelay();
			apicfg.contentRelay = resp.getContentRelay();
			
			apicfg.packageDisplay = resp.getPackageinfo().getDisplay();
			apicfg.capacity = resp.getPackageinfo().getCapacity();
			apicfg.expireDate = resp.getPackageinfo().getExpire();
			rtn = AAAStatus.OK;
		} catch (CaptchaException e) {
			rtn = AAAStatus.GO_CAPTCHA;
		} catch (OTPAuthException e2) {
			rtn = AAAStatus.SHOW_OTP;
		} catch (OTPLockException e3) {
			rtn = AAAStatus.OTP_LOCK;
		} catch (HttpException e) {
			rtn = AAAStatus.Err;
		} catch (APIException e) {
			rtn = AAAStatus.NG;
		}
		return rtn;
	}
	
	private static AAAStatus requestServiceGateway(ApiConfig apicfg)
	{
		AAAStatus rtn = AAAStatus.NG;
		BaseHelper helper = new RequestServiceGatewayHelper();
		try {
			RequestServiceGatewayResponse resp = (RequestServiceGatewayResponse) helper.process(apicfg);
			apicfg.ServiceGateway = resp.getServicegateway();
			rtn = AAAStatus.OK;
		} catch (HttpException e) {
			rtn = AAAStatus.Err;
		} catch (CaptchaException e) {
			rtn = AAAStatus.GO_CAPTCHA;
		} catch (OTPAuthException e2) {
			rtn = AAAStatus.SHOW_OTP;
		} catch (OTPLockException e3) {
			rtn = AAAStatus.OTP_LOCK;
		} catch (SaxException e) {
			rtn = AAAStatus.Err;
		} catch (AAAException e) {
			rtn = AAAStatus.NG;
		} catch (UrlException e) {
			rtn = AAAStatus.NG;
		} catch (APIException e) {
			rtn = AAAStatus.NG;
		}
		return rtn;
	}
	
	public static boolean doLogout(Context ctx) {
		boolean rtn = false;
		
		return rtn;
	}
	
	/**
	 * requests a token unless apicfg already holds one
	 * @param apicfg
	 * @return status
	 */
	public static AAAStatus validateApiCfg(ApiConfig apicfg) {
		AAAStatus rtn = AAAStatus.NG;
		// Only presence is checked: a non-empty token, even a stale one, returns OK with no
		// request, while null or empty triggers requestToken.
		if (null == apicfg.token || 0 == apicfg.token.length()) {
			rtn = requestToken(apicfg);
		} else {
			rtn = AAAStatus.OK;
		}
		return rtn;
	}
}
