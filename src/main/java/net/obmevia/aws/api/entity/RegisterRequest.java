/*
 * Writes a register document from four fields; a null field leaves its element out.
 */
package net.obmevia.aws.api.entity;

/**
 * A new account: its id, the password as typed, e-mail and language.
 */
public class RegisterRequest {
	private String userid;
	private String password;
	private String email;
	private String language;

	public RegisterRequest(String userid, String password, String email, String language) {
		this.userid = userid;
		// Sent as given, with no hashing here.
		this.password = password;
		this.email = email;
		this.language = language;
	}

	public String toXml() {
		return new RequestXml("register").add("userid", userid).add("password", password)
				.add("email", email).add("language", language).toXml();
	}
}
