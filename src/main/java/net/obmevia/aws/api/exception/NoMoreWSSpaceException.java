/*
 * API failure carrying the given message, with status code set to 50.
 */
package net.obmevia.aws.api.exception;

public class NoMoreWSSpaceException extends APIException {
	public NoMoreWSSpaceException(String message){
		super(message);
		status = 50;
	}
}
