/*
 * Checks the folder-id lookups of FolderRootsConfig and the play list, file list and album list
 * helpers that depend on them, against the StandIn server's accounts. FolderRootsConfig keeps a
 * cache across calls that reset() clears, and each lookup also writes the id into the ApiConfig it
 * is given. When a list call meets a retired token, the helpers fetch a new token, put it into the
 * config and write it to the given account file. The tests retire a token by logging alice in a
 * second time.
 */
package com.aws.mycloud.helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.EntryInfo;
import net.obmevia.aws.api.entity.FolderInfo;
import net.obmevia.aws.handler.LoginHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** The system folder ids and the play list, file and album lists built on them. */
@RunWith(RobolectricTestRunner.class)
public class CloudListsTest {
	@Rule
	public StandIn standIn = new StandIn();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static List<String> folders(List<FolderInfo> list) {
		List<String> names = new ArrayList<>();
		for (FolderInfo f : list) {
			names.add(f.getDisplay());
		}
		return names;
	}

	private static List<String> entries(List<EntryInfo> list) {
		List<String> names = new ArrayList<>();
		for (EntryInfo e : list) {
			names.add(e.getRawentryname());
		}
		return names;
	}

	private static ApiConfig alice() {
		return StandIn.login("alice", "alice-pass1");
	}

	@Test
	public void listsComeFromTheSystemFolders() {
		ApiConfig apicfg = alice();
		// The file need not exist; in these tests it is written only when a token is renewed.
		File acc = new File(tmp.getRoot(), "account.info");
		assertEquals(asList("Morning Mix", "Evening Mix"), folders(MEarPlayListHelper.getPlayList(apicfg, acc)));
		assertEquals(asList("song.mp3"), entries(MEarPlayListHelper.getFileList(apicfg)));
		// photos and mp3 left out; the file inside the encrypted folder is listed too
		assertEquals(asList("notes.txt", "report.pdf", "diary.txt"),
				entries(MySyncFolderHelper.getFileList(apicfg, acc)));
		assertEquals(asList("Spring", "Winter", "Summer"), folders(PixWeAlbumListHelper.getAlbumList(apicfg, acc)));
		assertTrue(PixWeAlbumListHelper.ifMySyncFileExists(apicfg));
	}

	@Test
	public void folderIdsAreFoundOrGiveTheError() {
		ApiConfig apicfg = alice();
		// Each lookup returns the id and also stores it in the matching field of the config, as
		// checked below.
		assertEquals("21", FolderRootsConfig.getMEarMeta(apicfg));
		assertEquals("10", FolderRootsConfig.getMySync(apicfg));
		assertEquals("30", FolderRootsConfig.getPixWeAlbum(apicfg));
		assertEquals("21", apicfg.mEarMeta);
		assertEquals("10", apicfg.mySync);
		assertEquals("30", apicfg.pixWeAlbum);

		// bob has no music or photo folders: the lookups give the status, the lists nothing,
		// and since the status is not "2" no new token is fetched or saved
		FolderRootsConfig.reset();
		ApiConfig bob = StandIn.login("bob", "bob-pass12");
		// A failed lookup gives ERR: followed by the status, while getMySync gives the bare status
		// 40.
		assertEquals("ERR:40", FolderRootsConfig.getMEarMeta(bob));
		assertEquals("ERR:40", FolderRootsConfig.getPixWeAlbum(bob));
		assertEquals("40", FolderRootsConfig.getMySync(bob));
		String token = bob.token;
		File acc = new File(tmp.getRoot(), "account.info");
		assertNull(PixWeAlbumListHelper.getAlbumList(bob, acc));
		// STATUS is static and holds the status of the helper's last call.
		assertEquals("40", PixWeAlbumListHelper.STATUS);
		assertNull(MEarPlayListHelper.getPlayList(bob, acc));
		// The sync file list comes back empty, not null, when the folder is missing.
		assertTrue(MySyncFolderHelper.getFileList(bob, acc).isEmpty());
		assertFalse(PixWeAlbumListHelper.ifMySyncFileExists(bob));
		assertEquals(token, bob.token);
		assertFalse(acc.exists());

		// a failed lookup (here with a retired token) is not kept: with a new token the ids come
		FolderRootsConfig.reset();
		ApiConfig stale = alice();
		retire(stale);
		assertEquals("ERR:10", FolderRootsConfig.getMEarMeta(stale));
		assertEquals("ERR:10", FolderRootsConfig.getMySync(stale));
		assertEquals("ERR:10", FolderRootsConfig.getPixWeAlbum(stale));
		// requestToken puts a fresh token into stale, and the same config then finds all three
		// ids, so none of the failures was cached.
		assertEquals(LoginHandler.AAAStatus.OK, LoginHandler.requestToken(stale));
		assertEquals("21", FolderRootsConfig.getMEarMeta(stale));
		assertEquals("10", FolderRootsConfig.getMySync(stale));
		assertEquals("30", FolderRootsConfig.getPixWeAlbum(stale));
	}

	@Test
	public void cacheAndConfigAgree() {
		ApiConfig apicfg = alice();
		assertEquals("10", FolderRootsConfig.getMySync(apicfg));
		// a config without ids takes the cached one (it has no token, so a server call would fail)
		ApiConfig blank = new ApiConfig();
		assertEquals("10", FolderRootsConfig.getMySync(blank));
		// The cached id is also written into the config.
		assertEquals("10", blank.mySync);

		// an id kept in a config fills the empty cache, again without a call
		FolderRootsConfig.reset();
		ApiConfig saved = new ApiConfig();
		saved.pixWeAlbum = "77";
		assertEquals("77", FolderRootsConfig.getPixWeAlbum(saved));
		assertEquals("77", FolderRootsConfig.getPixWeAlbum(new ApiConfig()));
		// a config that disagrees with the cache is looked up again, and the cache follows
		apicfg.pixWeAlbum = "31";
		// The config's 31 differs from the cached 30, so the id is looked up again; the server
		// answers 30 and the cache keeps 30.
		assertEquals("30", FolderRootsConfig.getPixWeAlbum(apicfg));
		assertEquals("30", FolderRootsConfig.getPixWeAlbum(new ApiConfig()));
		// the text "null" in the config counts as no id
		apicfg.mySync = "null";
		assertEquals("10", FolderRootsConfig.getMySync(apicfg));
		assertEquals("10", apicfg.mySync);
	}

	/** Logs alice in a second time, which retires the token that apicfg holds. */
	private static String retire(ApiConfig apicfg) {
		String old = apicfg.token;
		alice();
		// The old token is returned so the caller can check that a new one replaced it.
		return old;
	}

	private static void assertRenewed(ApiConfig apicfg, String old, File acc) {
		assertNotEquals(old, apicfg.token);
		// The renewed token is the one written to the account file.
		assertEquals(apicfg.token, ApiConfig.getFromFile(acc).token);
	}

	@Test
	public void retiredTokenIsRenewedSavedAndTheListStillComes() throws Exception {
		ApiConfig apicfg = alice();
		// The ids are cached first, so the list calls below send the retired token with the list
		// request itself.
		FolderRootsConfig.getMEarMeta(apicfg);
		FolderRootsConfig.getMySync(apicfg);
		FolderRootsConfig.getPixWeAlbum(apicfg);
		File acc = tmp.newFile("account.info");

		String old = retire(apicfg);
		assertEquals(2, MEarPlayListHelper.getPlayList(apicfg, acc).size());
		assertRenewed(apicfg, old, acc);

		old = retire(apicfg);
		assertEquals(3, MySyncFolderHelper.getFileList(apicfg, acc).size());
		assertRenewed(apicfg, old, acc);

		old = retire(apicfg);
		assertEquals(asList("Spring", "Winter", "Summer"), folders(PixWeAlbumListHelper.getAlbumList(apicfg, acc)));
		assertRenewed(apicfg, old, acc);

		// no new token to be had: nothing is saved and the list stays null
		File other = new File(tmp.getRoot(), "other.info");
		retire(apicfg);
		// The album call meets the retired token (status 2), and the renewal fails because this
		// hash matches no password, so nothing is written.
		apicfg.password = "0123456789abcdef0123456789abcdef";
		assertNull(PixWeAlbumListHelper.getAlbumList(apicfg, other));
		assertEquals("2", PixWeAlbumListHelper.STATUS);
		assertFalse(other.exists());
	}

	@Test
	public void playListOfAFolderThatIsGoneIsNullWithoutRenewal() {
		// the account file still names a music folder that the server no longer has
		ApiConfig apicfg = alice();
		apicfg.mEarMeta = "99";
		String token = apicfg.token;
		File acc = new File(tmp.getRoot(), "account.info");
		assertNull(MEarPlayListHelper.getPlayList(apicfg, acc));
		// The missing folder gives an error other than the retired-token status 2, so no renewal
		// runs and the token and file stay as they were.
		assertNotEquals("2", MEarPlayListHelper.STATUS);
		assertEquals(token, apicfg.token);
		assertFalse(acc.exists());
	}
}
