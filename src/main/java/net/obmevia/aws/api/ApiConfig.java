/*
 * Holds the account fields as public strings and turns them to and from a line-based text, using
 * reflection over NAMES, so each name must match a public field exactly. setToFile writes that
 * text through SimpleAES. getFromFile reads it back and sets each field named before the first '='
 * on a line.
 */
package net.obmevia.aws.api;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import net.obmevia.utility.SimpleAES;

/**
 * The signed-in account: credentials, token, the relay hosts and package the server gave, and
 * the system folder ids found so far. toString() is the text form that the account file keeps
 * (through SimpleAES) and that other apps receive: one "name=value" line per field that is set.
 */
public class ApiConfig {
	public String userid;
	public String password;
	public String token;
	public String ServiceGateway;
	public String infoRelay;
	public String webRelay;
	public String searchServer;
	public String mediaRelay;
	public String jobRelay;
	public String rssRelay;
	public String contentRelay;
	public String packageDisplay;
	public String capacity;
	public String expireDate;
	public String mEarMeta;
	public String mySync;
	public String pixWeAlbum;

	/**
	 * Fixes the order of the lines that toString writes; a name here without a matching public
	 * field makes toString throw.
	 */
	private static final String[] NAMES = {"userid", "password", "token", "ServiceGateway",
			"infoRelay", "webRelay", "searchServer", "mediaRelay", "jobRelay", "rssRelay",
			"contentRelay", "packageDisplay", "capacity", "expireDate", "mEarMeta", "mySync",
			"pixWeAlbum"};

	public ApiConfig() {
	}

	public ApiConfig(String uid, String pwd) {
		userid = uid;
		password = pwd;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		try {
			for (String name : NAMES) {
				// Reads the field by name through reflection; unset (null) fields write no line,
				// so a config with only userid and password gives two lines.
				Object value = ApiConfig.class.getField(name).get(this);
				if (value != null) {
					text.append(name).append('=').append(value).append('\n');
				}
			}
		} catch (ReflectiveOperationException e) {
			// A name in NAMES without a matching public field lands here and is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
		return text.toString();
	}

	public boolean setToFile(File file) {
		// Encodes the text as UTF-8; the boolean is whatever SimpleAES reports.
		return SimpleAES.encodeToFile(toString().getBytes(StandardCharsets.UTF_8), file);
	}

	/**
	 * The config that setToFile wrote, or null when the file cannot be read back.
	 */
	public static ApiConfig getFromFile(File file) {
		String text = SimpleAES.decodeFromFile(file);
		if (text == null) {
			return null;
		}
		ApiConfig apicfg = new ApiConfig();
		BufferedReader reader = new BufferedReader(new StringReader(text));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				int eq = line.indexOf('=');
				// A line with no '=' or one that starts with '=' is skipped; the value keeps any
				// later '=' signs, so "token=a=b" sets token to "a=b".
				if (eq > 0) {
					// A name that is not a public field throws, and the whole read then returns
					// null rather than a partial config.
					ApiConfig.class.getField(line.substring(0, eq)).set(apicfg, line.substring(eq + 1));
				}
			}
		} catch (IOException e) {
			return null;
		} catch (ReflectiveOperationException e) {
			return null;
		}
		return apicfg;
	}
}
