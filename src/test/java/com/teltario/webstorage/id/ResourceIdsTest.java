/*
 * Reads the R.txt that aapt writes during the build. For each int line (type, kind, name, value)
 * it finds the matching nested class of the committed R by reflection and asserts that the static
 * field holds the same value. Integer.decode parses 0x-prefixed hex. Other lines are skipped, and
 * the count makes an empty file fail.
 */
package com.teltario.webstorage.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Every resource that the resource apk holds has the id that the committed R.java gives it
 * (aapt's R.txt is written by the build).
 */
public class ResourceIdsTest {
	@Test
	public void apkIdsMatchCommittedR() throws Exception {
		int checked = 0;
		for (String line : Files.readAllLines(Paths.get("target/aapt-r/R.txt"))) {
			String[] f = line.split(" ");
			if (!"int".equals(f[0])) {
				continue;
			}
			Class<?> type = Class.forName(R.class.getName() + "$" + f[1]);
			assertEquals(line, Integer.decode(f[3]).intValue(), type.getField(f[2]).getInt(null));
			checked++;
		}
		assertTrue(checked > 0);
	}
}
