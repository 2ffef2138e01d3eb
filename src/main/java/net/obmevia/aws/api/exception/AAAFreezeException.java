/*
 * API failure with status code 10, the same code AAAException uses.
 */
package net.obmevia.aws.api.exception;

public class AAAFreezeException extends APIException {
	public AAAFreezeException(String message){
		super(message);
		status = 10;
	}
}
