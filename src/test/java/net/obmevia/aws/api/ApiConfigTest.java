/*
 * Checks ApiConfig's account file against SimpleAES. setToFile writes the config's toString text
 * encrypted, getFromFile reads it back into fields, and decodeFromBytes recovers the same text
 * from the stored bytes. The second test lists the file states that getFromFile turns into null.
 */
package net.obmevia.aws.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.obmevia.utility.SimpleAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The account file (account.info) and the encrypted account text that other apps receive. */
public class ApiConfigTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileKeepsTheTextThroughSimpleAes() throws Exception {
		// The values include '=' and non-ASCII characters, so the round trip has to keep both;
		// fields left unset come back null.
		ApiConfig apicfg = new ApiConfig("alice", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
		apicfg.token = "a=b=c";
		apicfg.ServiceGateway = "gateway.cloud.test";
		apicfg.infoRelay = "inforelay.cloud.test";
		apicfg.packageDisplay = "Größe 100";
		apicfg.capacity = "100";
		apicfg.expireDate = "2030-12-31";
		apicfg.mySync = "10";
		apicfg.pixWeAlbum = "30";
		String text = apicfg.toString();

		File file = new File(tmp.getRoot(), "account.info");
		assertTrue(apicfg.setToFile(file));
		byte[] stored = Files.readAllBytes(file.toPath());
		// The stored bytes must not contain the user id as plain text.
		assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("alice"));
		assertEquals(text, SimpleAES.decodeFromBytes(stored));
		// encodeFromString and decodeFromBytes undo each other.
		assertEquals(text, SimpleAES.decodeFromBytes(SimpleAES.encodeFromString(text)));

		ApiConfig back = ApiConfig.getFromFile(file);
		assertEquals(text, back.toString());
		assertEquals("a=b=c", back.token);
		assertEquals("Größe 100", back.packageDisplay);
		assertNull(back.webRelay);
		assertNull(back.mEarMeta);
	}

	@Test
	public void unreadableFileGivesNull() throws Exception {
		// A missing file, plain unencrypted text, seven arbitrary bytes and encrypted text with an
		// unknown field each give null.
		assertNull(ApiConfig.getFromFile(new File(tmp.getRoot(), "missing.info")));
		File plain = tmp.newFile("plain.info");
		Files.write(plain.toPath(), new ApiConfig("alice", "pwd").toString().getBytes(StandardCharsets.UTF_8));
		assertNull(ApiConfig.getFromFile(plain));
		File cut = tmp.newFile("cut.info");
		Files.write(cut.toPath(), new byte[] {1, 2, 3, 4, 5, 6, 7});
		assertNull(ApiConfig.getFromFile(cut));
		File other = new File(tmp.getRoot(), "other.info");
		assertTrue(SimpleAES.encodeToFile("nosuchfield=1\n".getBytes(StandardCharsets.UTF_8), other));
		assertNull(ApiConfig.getFromFile(other));
		// setToFile pointed at a directory returns false.
		assertFalse(new ApiConfig("alice", "pwd").setToFile(tmp.getRoot()));
	}
}
