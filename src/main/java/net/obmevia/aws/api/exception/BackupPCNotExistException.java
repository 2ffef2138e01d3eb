/*
 * API failure carrying the given message, with status code set to 20.
 */
package net.obmevia.aws.api.exception;

public class BackupPCNotExistException extends APIException {
	public BackupPCNotExistException(String message){
		super(message);
		status = 20;
	}
}
