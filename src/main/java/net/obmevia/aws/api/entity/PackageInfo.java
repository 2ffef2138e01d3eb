/*
 * Holds the package fields as the reply's text; PackageReader sets them while a reply is parsed.
 */
package net.obmevia.aws.api.entity;

/**
 * The account's storage package: its name, capacity in MB and expiry date.
 */
public class PackageInfo {
	private String display;
	/**
	 * Kept as text; nothing here parses it into a number.
	 */
	private String capacity;
	private String expire;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}
}
