/*
 * API failure carrying the given message, with status code 10 set after super().
 */
package net.obmevia.aws.api.exception;

public class AAAException extends APIException {
	public AAAException(String message){
		super(message);
		status = 10;
	}
}
