/*
 * API failure carrying the given message, with status code set to 103.
 */
package net.obmevia.aws.api.exception;

public class CIDCountException extends APIException {
	public CIDCountException(String message){
		super(message);
		status = 103;
	}
}
