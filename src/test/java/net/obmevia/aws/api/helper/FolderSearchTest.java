/*
 * Exercises, as one signed-in account, folder lookup by name, paged browsing, date-windowed
 * browsing, password-protected browsing and keyword, mark and query searches. It also covers job
 * submission through the job relay and the photo URLs that an ImageBean builds. The before-method
 * signs in again for every test. The browse and search helpers run a helper against that session
 * and flatten the reply into names, so each test compares plain lists. Folders always come before
 * files in those lists, because names adds them first.
 */
package net.obmevia.aws.api.helper;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.JobRelayApi;
import net.obmevia.aws.api.entity.EntryInfo;
import net.obmevia.aws.api.entity.FileInfo;
import net.obmevia.aws.api.entity.FindPropfindResponse;
import net.obmevia.aws.api.entity.FolderBrowseResponse;
import net.obmevia.aws.api.entity.FolderInfo;
import net.obmevia.aws.api.entity.FulltextQueryRequest.Kind;
import net.obmevia.aws.api.entity.FulltextQueryResponse;
import net.obmevia.aws.api.entity.ImageBean;
import net.obmevia.aws.api.entity.SubmitJobRequest;
import net.obmevia.aws.api.entity.SubmitJobResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.FileNotExistException;
import net.obmevia.utility.MD5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** Folders, search, the job relay and photo URLs. */
@RunWith(RobolectricTestRunner.class)
public class FolderSearchTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The session that signIn sets up; a new login before each test also retires any token from an
	 * earlier login.
	 */
	private ApiConfig alice;

	@Before
	public void signIn() {
		alice = StandIn.login("alice", "alice-pass1");
	}

	private FolderBrowseResponse browse(BaseHelper helper) throws Exception {
		return (FolderBrowseResponse) helper.process(alice);
	}

	/**
	 * A trailing slash marks folders, so they can be told apart from files with the same display
	 * name.
	 */
	private static List<String> names(FolderBrowseResponse r) {
		List<String> names = new ArrayList<>();
		for (FolderInfo f : r.getFolderList()) {
			names.add(f.getDisplay() + "/");
		}
		for (FileInfo f : r.getFileList()) {
			names.add(f.getDisplay());
		}
		return names;
	}

	private List<String> search(BaseHelper helper, ApiConfig apicfg, Kind kind) throws Exception {
		List<String> names = new ArrayList<>();
		for (EntryInfo e : ((FulltextQueryResponse) helper.process(apicfg)).getEntries()) {
			// Every entry must be of the kind asked for, unless ALL was asked; the two kinds are
			// compared by their names.
			assertTrue(kind == Kind.ALL || e.getKind().name().equals(kind.name()));
			names.add(e.getRawentryname());
		}
		return names;
	}

	private static long utc(String time) {
		// Parses a "yyyy-MM-dd HH:mm:ss" time by swapping the space for the T that an ISO local
		// date-time needs, then reads it as UTC milliseconds.
		return LocalDateTime.parse(time.replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	@Test
	public void folderIsFoundBrowsedByPageAndOpenedWithItsPassword() throws Exception {
		FindPropfindResponse found = (FindPropfindResponse)
				new FindPropfindHelper("-5", "MySyncFolder", "system.folder").process(alice);
		// The id found by name is the parent folder browsed below.
		FolderBrowseHelper helper = new FolderBrowseHelper(found.getId());
		helper.setPage(1);
		helper.setPagesize(2);
		FolderBrowseResponse page = browse(helper);
		assertEquals(asList("Private/", "notes.txt"), names(page));
		// With pages of two, the five entries fill pages 1 and 2 and leave one for page 3: 2 + 2 +
		// 1 = 5.
		assertEquals(5, page.getTotalcount());
		assertTrue(page.getHasnextpage());
		FolderInfo secret = page.getFolderList().get(0);
		assertTrue(secret.getIsencrypted());
		// the reply gives no mark id or attribute; the entries still write themselves as XML
		assertTrue(secret.toXml().contains("<id>" + secret.getId() + "</id>"));
		assertTrue(page.getFileList().get(0).toXml().contains("<display>notes.txt</display>"));
		// Page 3 is the last page, so it holds the single remaining entry and reports no next
		// page.
		helper.setPage(3);
		page = browse(helper);
		assertEquals(asList("song.mp3"), names(page));
		assertFalse(page.getHasnextpage());

		// The encrypted folder from the first page opens when given the hash of its password.
		page = browse(new EncryptedFolderBrowseHelper(secret.getId(), MD5.encode("secret")));
		assertEquals(asList("diary.txt"), names(page));
	}

	@Test
	public void browseWindowAndRefusals() throws Exception {
		FolderBrowseHelper helper = new FolderBrowseHelper("10");
		helper.setStarttime(utc("2024-01-11 00:00:00"));
		helper.setEndtime(utc("2024-01-31 23:59:59"));
		// Only entries inside the start and end window come back.
		assertEquals(asList("Private/", "report.pdf"), names(browse(helper)));
		// an end that is not after the start sends no window
		helper.setEndtime(utc("2024-01-11 00:00:00"));
		// An end equal to the start counts as no window, so the whole folder returns, with its
		// total of 5.
		assertEquals(5, browse(helper).getTotalcount());

		// Folder 15 is refused both with a wrong password and through the plain browse helper.
		assertThrows(AAAException.class, () -> browse(new EncryptedFolderBrowseHelper("15", MD5.encode("wrong"))));
		assertThrows(AAAException.class, () -> browse(new FolderBrowseHelper("15")));
		// names are exact, and the type must match
		assertThrows(FileNotExistException.class,
				() -> new FindPropfindHelper("-5", "mysyncfolder", "system.folder").process(alice));
		// The same name is found when looked up as a file but not as a folder.
		assertThrows(FileNotExistException.class,
				() -> new FindPropfindHelper("10", "notes.txt", "system.folder").process(alice));
		assertEquals("11", ((FindPropfindResponse)
				new FindPropfindHelper("10", "notes.txt", "system.file").process(alice)).getId());
	}

	@Test
	public void searchesFindEntries() throws Exception {
		assertEquals(asList("report.pdf"),
				search(new FulltextQueryHelper("report", null, 10, 0, Kind.ALL, null), alice, Kind.ALL));
		// An empty keyword with mark "7" finds the entries that carry that mark.
		assertEquals(asList("notes.txt", "beach.jpg"),
				search(new StarQueryHelper("", "7", 10, 0, Kind.ALL, null), alice, Kind.ALL));
		// The pattern "%Mix" matches both folder names that end in Mix.
		assertEquals(asList("Morning Mix", "Evening Mix"),
				search(new SqlQueryHelper("%Mix", "", 10, 0, Kind.FOLDER, null, "20"), alice, Kind.FOLDER));
	}

	@Test
	public void searchFiltersByKindExtPageAndKeyword() throws Exception {
		// Keyword matching ignores case: "mix" finds both Mix folders, and asking for files only
		// finds nothing.
		assertEquals(asList("Morning Mix", "Evening Mix"),
				search(new FulltextQueryHelper("mix", null, 10, 0, Kind.FOLDER, null), alice, Kind.FOLDER));
		assertTrue(search(new FulltextQueryHelper("mix", null, 10, 0, Kind.FILE, null), alice, Kind.FILE).isEmpty());
		// The extension filter is a space-separated list, so "jpg txt" returns the three files
		// with either ending.
		assertEquals(asList("notes.txt", "beach.jpg", "diary.txt"),
				search(new FulltextQueryHelper("", null, 10, 0, Kind.FILE, "jpg txt"), alice, Kind.FILE));
		FulltextQueryResponse cut = (FulltextQueryResponse)
				new FulltextQueryHelper("", null, 2, 1, Kind.ALL, null).process(alice);
		// The total counts every match, 15 here, while the entries hold just one page of size 2,
		// whose first id is 11.
		assertEquals(15, cut.getTotal());
		assertEquals("11", cut.getEntries().get(0).getId());
		assertEquals(2, cut.getEntries().size());
		// a mark takes the keyword's place; the ancestor limits the subtree
		assertEquals(asList("notes.txt", "beach.jpg"),
				search(new SqlQueryHelper("nothing", "7", 10, 0, Kind.ALL, null, "-5"), alice, Kind.ALL));
		// With ancestor "-5" the mp3 is found and with "-24" it is not, so the ancestor narrows
		// the search to its subtree.
		assertEquals(asList("song.mp3"),
				search(new SqlQueryHelper("", "", 10, 0, Kind.FILE, "mp3", "-5"), alice, Kind.FILE));
		assertTrue(search(new SqlQueryHelper("", "", 10, 0, Kind.FILE, "mp3", "-24"), alice, Kind.FILE).isEmpty());
		// ideographs are searched one by one, in any order
		ApiConfig lists = StandIn.login("lists1", "lists-pass1");
		// The two-word name is found from its ideographs run together and given in the other
		// order.
		assertEquals(asList("旅行 照片.jpg"),
				search(new FulltextQueryHelper("照片旅行", null, 10, 0, Kind.ALL, null), lists, Kind.ALL));
	}

	@Test
	public void jobGetsTheRelayId() throws Exception {
		JobRelayApi relay = new JobRelayApi(alice.jobRelay, "http://proxy.invalid/");
		SubmitJobResponse r = relay.submitJob(new SubmitJobRequest(alice.userid, alice.token, "resize 13 & notify"));
		assertEquals(0, r.getStatus());
		// Job ids count up from 1, one per submission, so the next job gets 2.
		assertEquals("1", r.getJobid());
		assertEquals("2", relay.submitJob(new SubmitJobRequest(alice.userid, alice.token, "resize 11")).getJobid());
	}

	@Test
	public void jobWithARetiredTokenIsRefused() throws Exception {
		String old = alice.token;
		// A second login issues a new token, which retires the one saved above.
		StandIn.login("alice", "alice-pass1");
		SubmitJobResponse r = new JobRelayApi(alice.jobRelay, "http://proxy.invalid/")
				.submitJob(new SubmitJobRequest(alice.userid, old, "resize 13"));
		// The relay reports the refused job as status 2 in the reply, with no job id, rather than
		// by throwing.
		assertEquals(2, r.getStatus());
		assertNull(r.getJobid());
	}

	@Test
	public void photoUrlsCarryRelayTokenAndFile() {
		ImageBean image = new ImageBean(alice, 13);
		String relay = alice.webRelay + "/webrelay/";
		String original = image.getOriginalUrl();
		// The original is a direct download from the web relay under the session token, ending
		// with the file id.
		assertTrue(original, original.startsWith("https://" + relay + "directdownload/" + alice.token + "/"));
		assertTrue(original, original.endsWith("fi=13"));
		String resized = relay + "getresizedphoto/" + alice.token + "/pfd=13,st=";
		String[] urls = {image.getLargeUrl(), image.getMiddleUrl(), image.getThumbnailUrl()};
		// st runs 0, 1 and 2 for the large, middle and thumbnail URLs, each a resized preview of
		// file 13.
		for (int st = 0; st < 3; st++) {
			assertTrue(urls[st], urls[st].startsWith("https://"));
			assertTrue(urls[st], urls[st].endsWith(resized + st + ",preview=1.jpg"));
		}
		// With no session there is no relay or token, so the URL is empty.
		assertEquals("", new ImageBean(null, 13).getThumbnailUrl());
	}
}
