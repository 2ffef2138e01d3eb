/*
 * API failure carrying the given message, with status code set to 105.
 */
package net.obmevia.aws.api.exception;

public class CaptchaException extends APIException {
	public CaptchaException(String message){
		super(message);
		status = 105;
	}
}
