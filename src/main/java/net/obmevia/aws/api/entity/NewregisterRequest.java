/*
 * Builds a newregister document from the account data and, unless hardware data is ignored, a
 * nested provision element filled from the Provision's getters. With isAES the finished XML is
 * encrypted under a fixed key and Base64 text is returned in its place.
 */
package net.obmevia.aws.api.entity;

import com.ecareme.utils.codec.Base64;
import com.ecareme.utils.crypto.AESCipher;

/**
 * A new account whose id is its e-mail. The device data of the provision goes along unless
 * hardware data is ignored; with isAES the document is encrypted and Base64-encoded, as
 * SelfActivationRequest does.
 */
public class NewregisterRequest {
	private String uid;
	private String hashpwd;
	private String language;
	/**
	 * Read only when hardware data is not ignored, and must then be non-null.
	 */
	private Provision provision;
	private boolean ignorehardwaredata;
	private boolean istrustedemail;
	private boolean isAES;

	public NewregisterRequest(String uid, String hashpwd, String language, Provision provision,
			boolean ignorehardwaredata, boolean istrustedemail, boolean isAES) {
		this.uid = uid;
		this.hashpwd = hashpwd;
		this.language = language;
		this.provision = provision;
		this.ignorehardwaredata = ignorehardwaredata;
		this.istrustedemail = istrustedemail;
		this.isAES = isAES;
	}

	public String toXml() {
		RequestXml xml = new RequestXml("newregister").add("userid", uid).add("password", hashpwd)
				.add("language", language).add("istrustedemail", istrustedemail ? "1" : "0");
		if (!ignorehardwaredata) {
			// A null provision value drops its own element, but the provision element itself
			// always opens and closes.
			xml.open("provision").add("clienttype", provision.getClienttype())
					.add("clientversion", provision.getClientversion())
					.add("manufacturer", provision.getManufacturer())
					.add("productname", provision.getProductname())
					.add("machineid", provision.getMachineid())
					.add("uuid", provision.getUuid())
					.add("mac", provision.getMac()).close("provision");
		}
		String body = xml.toXml();
		// Without isAES the plain XML is the body.
		if (!isAES) {
			return body;
		}
		try {
			AESCipher aes = AESCipher.getInstance("YOUR_AES_KEY_16B".getBytes());
			return Base64.encodeToString(aes.encrypt(body.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
