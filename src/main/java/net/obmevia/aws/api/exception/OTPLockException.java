/*
 * API failure carrying the given message, with status code set to 102.
 */
package net.obmevia.aws.api.exception;

public class OTPLockException extends APIException {
	public OTPLockException(String message){
		super(message);
		status = 102;
	}
}
