/*
 * API failure carrying the given message, with status code set to 60.
 */
package net.obmevia.aws.api.exception;

public class FileExistedException extends APIException {
	public FileExistedException(String message){
		super(message);
		status = 60;
	}
}
