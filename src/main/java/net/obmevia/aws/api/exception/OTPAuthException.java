/*
 * API failure carrying the given message, with status code set to 101.
 */
package net.obmevia.aws.api.exception;

public class OTPAuthException extends APIException {
	public OTPAuthException(String message){
		super(message);
		status = 101;
	}
}
