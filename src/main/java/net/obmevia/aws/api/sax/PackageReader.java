/*
 * Shared by GetAccountInfo and RequestToken to set display, capacity and expire on the PackageInfo
 * they hold.
 */
package net.obmevia.aws.api.sax;

import net.obmevia.aws.api.entity.PackageInfo;

/**
 * Reads the elements of a <package> reply part into its PackageInfo.
 */
final class PackageReader {
	static void read(PackageInfo info, String localName, String text) {
		// Null until a <package> element has started, so earlier elements are dropped.
		if (info == null) {
			return;
		}
		if (localName.equals("display")) {
			info.setDisplay(text);
		} else if (localName.equals("capacity")) {
			info.setCapacity(text);
		} else if (localName.equals("expire")) {
			info.setExpire(text);
		}
	}
}
