/*
 * Builds the self-activation request that registers this client and device. Language defaults to
 * en_US, service to "1" and time to the moment of creation; the seven device values come from the
 * long constructor or from the setters. toXml writes language, service and time, then a nested
 * provision element holding the device values. It returns the document AES-encrypted and
 * Base64-encoded rather than as readable XML.
 */
package net.obmevia.aws.api.entity;

import android.util.Log;
import android.util.Xml;

import com.ecareme.utils.codec.Base64;
import com.ecareme.utils.crypto.AESCipher;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class SelfActivationRequest {
	private String _language = "en_US";
	private String _service = "1";
	private String _clienttype;
	private String _clientversion;
	private String _manufacturer;
	private String _productname;
	private String _machineid;
	private String _uuid;
	private String _mac;
	/**
	 * Milliseconds since the epoch at construction, sent as text.
	 */
	private String _time = String.valueOf(System.currentTimeMillis());

	/**
	 * Leaves all device fields null until the setters fill them.
	 */
	public SelfActivationRequest() {
		// Nothing yet
	}
	
	/**
	 * The parameters after clientversion share the fields' names, so the assignments need this. to
	 * reach the fields.
	 */
	public SelfActivationRequest(String clienttype, String clientversion, String _manufacturer,
			String _productname, String _machineid, String _uuid, String _mac) {
		this._clienttype = clienttype;
		this._clientversion = clientversion;
		this._manufacturer = _manufacturer;
		this._productname = _productname;
		this._machineid = _machineid;
		this._uuid = _uuid;
		this._mac = _mac;
	}
	
	public String getClienttype() {
		return _clienttype;
	}

	public void setClienttype(String value) {
		_clienttype = value;
	}

	public String getClientversion() {
		return _clientversion;
	}

	public void setClientversion(String value) {
		_clientversion = value;
	}

	public String getManufacturer() {
		return _manufacturer;
	}

	public void setManufacturer(String value) {
		_manufacturer = value;
	}

	public String getProductname() {
		return _productname;
	}

	public void setProductname(String value) {
		_productname = value;
	}

	public String getMachineid() {
		return _machineid;
	}

	public void setMachineid(String value) {
		_machineid = value;
	}

	public String getUuid() {
		return _uuid;
	}

	public void setUuid(String value) {
		_uuid = value;
	}

	public String getMac() {
		return _mac;
	}

	public void setMac(String value) {
		_mac = value;
	}

	public String getLanguage() {
		return _language;
	}

	public void setLanguage(String value) {
		_language = value;
	}

	public String getService() {
		return _service;
	}

	public void setService(String value) {
		_service = value;
	}

	public String getTime() {
		return _time;
	}

	public void setTime(String value) {
		_time = value;
	}

	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();

		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "selfactivation");

			serializer.startTag("", "language");
			serializer.text(_language);
			serializer.endTag("", "language");
			
			serializer.startTag("", "service");
			serializer.text(_service);
			serializer.endTag("", "service");

			
			serializer.startTag("", "time");
			serializer.text(_time);
			serializer.endTag("", "time");
			
			// The seven device values are nested in a fixed order: clienttype, clientversion,
			// manufacturer, productname, machineid, uuid, mac; these names match the getters of
			// Provision.
			serializer.startTag("", "provision");

			// prov

			serializer.startTag("", "clienttype");
			serializer.text(_clienttype);
			serializer.endTag("", "clienttype");

			serializer.startTag("", "clientversion");
			serializer.text(_clientversion);
			serializer.endTag("", "clientversion");

			serializer.startTag("", "manufacturer");
			serializer.text(_manufacturer);
			serializer.endTag("", "manufacturer");

			serializer.startTag("", "productname");
			serializer.text(_productname);
			serializer.endTag("", "productname");

			serializer.startTag("", "machineid");
			serializer.text(_machineid);
			serializer.endTag("", "machineid");

			serializer.startTag("", "uuid");
			serializer.text(_uuid);
			serializer.endTag("", "uuid");

			serializer.startTag("", "mac");
			serializer.text(_mac);
			serializer.endTag("", "mac");

			// /prov

			serializer.endTag("", "provision");
			serializer.endTag("", "selfactivation");
			serializer.endDocument();
			
			String xml = writer.toString();
			Log.d("::SA XML::", xml);
			
			// The cipher is keyed with the bytes of this string literal, taken in the platform
			// default charset because getBytes has no argument.
			AESCipher aes = AESCipher.getInstance("YOUR_AES_KEY_16B".getBytes());
			// The XML becomes UTF-8 bytes before encryption, so non-ASCII values produce the same
			// plaintext bytes on every device.
			byte[] encryptedStringBytes = aes.encrypt(xml.getBytes("UTF-8"));

			// Base64 turns the ciphertext into text; reading it back takes Base64 decoding, then
			// decryption with the same key.
			return Base64.encodeToString(encryptedStringBytes);
		} catch (Exception e) {
			// Serializer, encoding and cipher errors are all rethrown as unchecked
			// RuntimeException with the original as cause.
			throw new RuntimeException(e);
		}
	}
}
