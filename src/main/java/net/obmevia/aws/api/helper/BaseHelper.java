/*
 * Subclasses build and send the request from an ApiConfig in doApi. process runs it, maps its
 * checked exceptions to APIException subclasses and then checks the reply status. The order of the
 * catches matters, because MalformedURLException is an IOException.
 */
package net.obmevia.aws.api.helper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.exception.BackupPCNotExistException;
import net.obmevia.aws.api.exception.CIDCountException;
import net.obmevia.aws.api.exception.CaptchaException;
import net.obmevia.aws.api.exception.FileExistedException;
import net.obmevia.aws.api.exception.FileNotExistException;
import net.obmevia.aws.api.exception.HttpException;
import net.obmevia.aws.api.exception.NoMoreWSSpaceException;
import net.obmevia.aws.api.exception.OTPAuthException;
import net.obmevia.aws.api.exception.OTPCidException;
import net.obmevia.aws.api.exception.OTPLockException;
import net.obmevia.aws.api.exception.RegisterException;
import net.obmevia.aws.api.exception.SaxException;
import net.obmevia.aws.api.exception.UrlException;

import org.xml.sax.SAXException;

/**
 * Runs one API call and turns its failures into APIExceptions: I/O into HttpException, a parse
 * failure into SaxException, a bad URL into UrlException, and a reply status that an exception
 * class stands for into that exception. Status 0 and any other status come back as the reply.
 */
public abstract class BaseHelper {

	/**
	 * Must return a non-null reply, since process reads its status right away.
	 */
	protected abstract ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException;

	public ApiResponse process(ApiConfig apicfg) throws APIException {
		ApiResponse response;
		try {
			// Unchecked exceptions from doApi, such as a NumberFormatException from a handler,
			// pass through unchanged.
			response = doApi(apicfg);
		} catch (MalformedURLException e) {
			// String.valueOf turns a null message into the text "null" instead of passing null on.
			throw new UrlException(String.valueOf(e.getMessage()));
		} catch (IOException e) {
			// ProtocolException is an IOException too, so it also ends up as HttpException.
			throw new HttpException(String.valueOf(e.getMessage()));
		} catch (SAXException e) {
			// A ParserConfigurationException arrives here as well, wrapped by BaseApi.
			throw new SaxException(String.valueOf(e.getMessage()));
		}

		// For example, a FindPropfindHelper reply with status 40 gives "FindPropfindHelper status
		// 40" and a FileNotExistException.
		String message = getClass().getSimpleName() + " status " + response.getStatus();
		switch (response.getStatus()) {
		case 2:
			throw new AAAException(message);
		case 20:
			throw new BackupPCNotExistException(message);
		case 40:
			throw new FileNotExistException(message);
		case 50:
			throw new NoMoreWSSpaceException(message);
		case 60:
			throw new FileExistedException(message);
		case 101:
			throw new OTPAuthException(message);
		case 102:
			throw new OTPLockException(message);
		case 103:
			throw new CIDCountException(message);
		case 104:
			throw new OTPCidException(message);
		case 105:
			throw new CaptchaException(message);
		case 211:
			throw new RegisterException(message);
		// Any status not listed, 0 included, returns the reply for the caller to read.
		default:
			return response;
		}
	}
}
