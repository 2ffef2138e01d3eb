/*
 * Writes an updatelogin document: the current login fields first, then the new ones, with any null
 * field left out.
 */
package net.obmevia.aws.api.entity;

/**
 * userid and password sign the call in; uid, pwd, email and language are the new values.
 */
public class UpdateLoginRequest {
	private String userid;
	private String password;
	/**
	 * uid and pwd hold the new login, sent after the current userid and password.
	 */
	private String uid;
	private String pwd;
	private String email;
	private String language;

	public UpdateLoginRequest(String userid, String password, String uid, String pwd, String email, String language) {
		this.userid = userid;
		this.password = password;
		this.uid = uid;
		this.pwd = pwd;
		this.email = email;
		this.language = language;
	}

	public String toXml() {
		return new RequestXml("updatelogin").add("userid", userid).add("password", password)
				.add("uid", uid).add("pwd", pwd).add("email", email).add("language", language).toXml();
	}
}
