/*
 * Thrown by BaseHelper when a call fails with an IOException.
 */
package net.obmevia.aws.api.exception;

public class HttpException extends APIException {
	public HttpException(String message){
		super(message);
	}
}
