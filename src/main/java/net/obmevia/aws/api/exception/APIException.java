/*
 * Base of the API errors; status holds the reply status and stays zero unless a subclass sets it.
 */
package net.obmevia.aws.api.exception;

public class APIException extends Exception {
	public int status;

	public APIException(String message){
		super(message);
	}
}
