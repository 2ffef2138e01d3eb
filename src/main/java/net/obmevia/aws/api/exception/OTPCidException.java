/*
 * API failure carrying the given message, with status code set to 104.
 */
package net.obmevia.aws.api.exception;

public class OTPCidException extends APIException {
	public OTPCidException(String message){
		super(message);
		status = 104;
	}
}
