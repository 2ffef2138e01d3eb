/*
 * Base for response objects: holds a status code and a log message, both protected so subclasses
 * can read them directly.
 */
package net.obmevia.aws.api.entity;

public abstract class ApiResponse {
	protected int _status;
	protected String _logmessage;
	
	public int getStatus() {
		return _status;
	}

	public void setStatus(int value) {
		this._status = value;
	}

	public String getLogmessage() {
		return _logmessage;
	}

	public void setLogmessage(String value) {
		this._logmessage = value;
	}
}
