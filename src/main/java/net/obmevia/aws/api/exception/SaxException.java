/*
 * Thrown by BaseHelper when parsing the reply throws SAXException.
 */
package net.obmevia.aws.api.exception;

public class SaxException extends APIException {
	public SaxException(String message){
		super(message);
	}
}
