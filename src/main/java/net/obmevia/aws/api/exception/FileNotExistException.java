/*
 * API failure carrying the given message, with status code set to 40.
 */
package net.obmevia.aws.api.exception;

public class FileNotExistException extends APIException {
	public FileNotExistException(String message){
		super(message);
		status = 40;
	}
}
