/*
 * API failure with status code 10, shared with AAAException and AAAFreezeException.
 */
package net.obmevia.aws.api.exception;

public class UrlException extends APIException {
	public UrlException(String message){
		super(message);
		status = 10;
	}
}
