/*
 * Thrown by BaseHelper for reply status 211, with status set to match.
 */
package net.obmevia.aws.api.exception;

public class RegisterException extends APIException {
	public RegisterException(String message){
		super(message);
		// The reply status of a duplicate account.
		status = 211;
	}
}
