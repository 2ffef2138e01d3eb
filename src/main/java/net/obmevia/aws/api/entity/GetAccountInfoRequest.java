/*
 * Builds the account-info request: user id, password, optional token, a timestamp and optional
 * progkey under an "aaa" root. It returns them as a URL-encoded query string. Fields are plain
 * values set through the constructor or setters before toXml is called.
 */
package net.obmevia.aws.api.entity;

import android.util.Xml;

import java.io.StringWriter;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlSerializer;

public class GetAccountInfoRequest {
	private String _userid;
	private String _password;
	private String _token = null;
	/**
	 * Milliseconds since the epoch, captured when the object is created rather than when toXml
	 * runs; setTime replaces it.
	 */
	private String _time = String.valueOf(System.currentTimeMillis());
	private String _progkey = null;

	public GetAccountInfoRequest() {
		// Nothing yet
	}
	
	public GetAccountInfoRequest(String uid, String pwd) {
		_userid = uid;
		_password = pwd;
	}	

	public String getUserid() {
		return _userid;
	}

	public void setUserid(String value) {
		_userid = value;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String value) {
		_password = value;
	}

	public String getToken() {
		return _token;
	}

	public void setToken(String value) {
		_token = value;
	}

	public String getTime() {
		return _time;
	}

	public void setTime(String value) {
		_time = value;
	}

	public String getProgkey() {
		return _progkey;
	}

	public void setProgkey(String value) {
		_progkey = value;
	}

	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "aaa");

			serializer.startTag("", "userid");
			serializer.text(_userid);
			serializer.endTag("", "userid");
			
			serializer.startTag("", "password");
			serializer.text(_password);
			serializer.endTag("", "password");
			
			// Token here and progkey below are skipped only when null; an empty string still
			// produces an empty element.
			if (_token != null) {
				serializer.startTag("", "token");
				serializer.text(_token);
				serializer.endTag("", "token");
			}

			serializer.startTag("", "time");
			serializer.text(_time);
			serializer.endTag("", "time");

			if (_progkey != null) {
				serializer.startTag("", "progkey");
				serializer.text(_progkey);
				serializer.endTag("", "progkey");
			}

			serializer.endTag("", "aaa");
			serializer.endDocument();

			// The result has the form "?xml=" followed by the encoded document, ready to append to
			// a request URL.
			return "?xml=" + URLEncoder.encode(writer.toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
