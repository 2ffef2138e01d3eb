/*
 * Drives the old-layout cloud home screen under Robolectric and checks what it shows and which
 * activities it starts. It runs at pad width (sw600dp, tabs) and at the default phone size (a
 * menu). The helpers feed each test: signIn runs a sign-in and pulls the account text out of the
 * broadcast it leaves, and installMusicApp registers a list service in the shadow package manager.
 * answer plays back that service's result broadcast, and open builds a fresh home activity. Tests
 * that need a greeting sign in before open. Started intents are taken one at a time through next,
 * so each check consumes the intent that the click just before it produced.
 */
package com.aws.mycloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.aws.account.service.AuthData;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.teltario.webstorage.id.R;

import net.obmevia.utility.SimpleAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandIn;

/** Cloud home, old layout: pad tabs, account, launches, the music app's list; phone menu. */
@RunWith(RobolectricTestRunner.class)
public class MyCloudOldVibeActivityTest {
	/**
	 * The tests call this rule's static idle after broadcasts and dialog clicks, before reading
	 * the outcome.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Prefix shared by every action and extra exchanged with the music app, e.g. VIBE +
	 * ".action.LIST_NEWS" for the news entry.
	 */
	private static final String VIBE = "com.teltario.vibe";
	/**
	 * The five app entries of the music tab, in the order of assertApps' flags and of the LIST_
	 * actions MUSIC, RADIO, VIDEO, GAME, NEWS in the third test.
	 */
	private static final int[] APPS = {R.id.vibe_app_music, R.id.vibe_app_radio, R.id.vibe_app_video,
			R.id.vibe_app_game, R.id.vibe_app_news};

	/** Returns the account text that sign-in handed to other apps. */
	private String signIn() {
		// signInOn must report RESULT_OK; the sign-in leaves its broadcasts on the application
		// shadow.
		assertEquals(Activity.RESULT_OK, signInOn(new Intent(app, LoginActivity.class)));
		String info = null;
		// Scans every broadcast sent so far and keeps the last one carrying AccountInfo, so a
		// later one overrides an earlier one.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.hasExtra("AccountInfo")) info = accountInfo(sent);
		}
		// The decoded text must begin with the signed-in user's userid line.
		assertTrue(info.startsWith("userid=alice\n"));
		return info;
	}

	private static Activity open() {
		// setup() runs create, start and resume, so the returned screen is already laid out and
		// showing its first panel.
		return Robolectric.buildActivity(MyCloud_OldVibeActivity.class).setup().get();
	}

	private Intent next() {
		// Pops the oldest started activity not yet taken, or null when none is left; each call
		// consumes one intent.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String accountInfo(Intent i) {
		// The extra is a byte array; when it is missing this returns null, which the signed-out
		// checks expect, and otherwise SimpleAES turns it back into account text.
		byte[] enc = i.getByteArrayExtra("AccountInfo");
		return enc == null ? null : SimpleAES.decodeFromBytes(enc);
	}

	/** Plays Android's part: the music app with its list service is installed. */
	private void installMusicApp() {
		// A service component with an intent filter for VIBE's QUERY_MAINLIST action, so that the
		// music tab finds a service to bind; the first test checks that exactly one connection is
		// made.
		ComponentName svc = new ComponentName("org.example.music", "org.example.music.Lists");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(svc);
		shadowOf(app.getPackageManager()).addIntentFilterForService(svc, new IntentFilter(VIBE + ".action.QUERY_MAINLIST"));
	}

	/** The music app answers the list query. */
	private void answer(boolean ok, String... apps) {
		// ok goes in QUERY_RESULT and the names in MAINLIST_RESULT; a failed query is sent as
		// ok=false with a null list.
		app.sendBroadcast(new Intent(VIBE + ".action.MAINLIST_RESULT")
				.putExtra(VIBE + ".QUERY_RESULT", ok).putExtra(VIBE + ".MAINLIST_RESULT", apps));
		StandIn.idle();
	}

	/**
	 * visible[i] is the expected visibility of APPS[i], so it needs at least five values; the
	 * message carries the index so that a failure names the entry.
	 */
	private static void assertApps(Activity a, boolean... visible) {
		for (int i = 0; i < APPS.length; i++) {
			assertEquals("app " + i, visible[i], shown(a, APPS[i]));
		}
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void signedInUserOpensAListedMusicAppWithTheAccountInfo() {
		// The sign-in comes before open, so the new screen greets the user from the start.
		String cfg = signIn();
		installMusicApp();
		Activity home = open();
		assertTrue(shown(home, R.id.hi_user));
		assertEquals("Hi, alice", text(home, R.id.hi_user));

		home.findViewById(R.id.vibe_tab_btn).performClick();
		assertEquals("bound to the list service", 1, shadowOf(app).getBoundServiceConnections().size());
		// Only the names music and news are listed, so only APPS[0] and APPS[4] show.
		answer(true, "music", "news");
		assertApps(home, true, false, false, false, true);
		((ViewGroup) home.findViewById(R.id.vibe_app_news)).getChildAt(0).performClick();
		// Tapping the news entry starts LIST_NEWS with the same account text that the sign-in
		// broadcast carried.
		Intent sent = next();
		assertEquals(VIBE + ".action.LIST_NEWS", sent.getAction());
		assertEquals(cfg, accountInfo(sent));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void padTabsSwitchPanelsAndTheLastTabComesBack() {
		Activity home = open();
		assertTrue(shown(home, R.id.mycontent_main));
		// The selected tab uses the drawable ending in _s and the others use the plain one, as the
		// vibe tab shows after the switch.
		assertEquals(R.drawable.rollover_mycontent_s, bg(home, R.id.mycontent_tab_btn));
		home.findViewById(R.id.vibe_tab_btn).performClick();
		assertTrue(shown(home, R.id.vibe_main));
		assertEquals(R.drawable.rollover_vibe_s, bg(home, R.id.vibe_tab_btn));
		home.findViewById(R.id.mydevice_tab_btn).performClick();
		assertTrue(shown(home, R.id.mydevice_main));
		assertFalse(shown(home, R.id.vibe_main));
		assertEquals(R.drawable.rollover_mydevice_s, bg(home, R.id.mydevice_tab_btn));
		assertEquals(R.drawable.rollover_vibe, bg(home, R.id.vibe_tab_btn));

		// A second activity opens on the device tab, the last one chosen, so the choice outlives
		// the first activity.
		Activity again = open();
		assertTrue("the device tab is remembered", shown(again, R.id.mydevice_main));
		assertEquals(R.drawable.rollover_mydevice_s, bg(again, R.id.mydevice_tab_btn));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void musicTabShowsTheListedAppsRetriesAfterAFailureAndSendsEachAction() {
		installMusicApp();
		Activity home = open();
		home.findViewById(R.id.vibe_tab_btn).performClick();
		// A failed answer raises the problem dialog; its positive button queries again, and idle
		// lets that run before the next answer arrives.
		answer(false, (String[]) null);
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(retry.isShowing());
		assertEquals(home.getString(R.string.my_cloud_vibe_problem_msg), shadowOf(retry).getMessage().toString());
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idle();
		// Names match regardless of case (RADIO shows the radio entry), and the unknown name other
		// shows nothing, which gives false, true, true, true, false.
		answer(true, "RADIO", "video", "game", "other");
		assertApps(home, false, true, true, true, false);

		// Leaving and reopening the tab queries again; this time an empty list shows vibe_err
		// instead of the app list and leaves no connecting dialog open.
		home.findViewById(R.id.mycontent_tab_btn).performClick();
		home.findViewById(R.id.vibe_tab_btn).performClick();
		answer(true);
		assertTrue("an empty list: not available", shown(home, R.id.vibe_err));
		assertFalse(shown(home, R.id.vibe_all_apps));
		assertFalse("no connecting dialog left", ShadowDialog.getLatestDialog().isShowing());

		// Each entry still starts its LIST_ action when clicked; signed out, none of them carries
		// account info.
		String[] actions = {"MUSIC", "RADIO", "VIDEO", "GAME", "NEWS"};
		for (int i = 0; i < APPS.length; i++) {
			((ViewGroup) home.findViewById(APPS[i])).getChildAt(0).performClick();
			Intent sent = next();
			assertEquals(VIBE + ".action.LIST_" + actions[i], sent.getAction());
			assertNull("signed out: no account info", accountInfo(sent));
		}
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void launchesOfTheOtherAppsCarryTheAccountInfo() {
		String cfg = signIn();
		Activity home = open();
		// The files button launches the launcher activity of a package other than this app's.
		click(home, R.id.my_content_nobody, R.string.my_cloud_mycontent_file_btn);
		Intent files = next();
		assertNotEquals("the cloud storage app", app.getPackageName(), files.getComponent().getPackageName());
		assertTrue(files.hasCategory(Intent.CATEGORY_LAUNCHER));
		int[] labels = {R.string.my_cloud_mycontent_music_btn, R.string.my_cloud_mycontent_photo_btn};
		// Music and photo start the same component as files, with startIntent 33 for i=0 and 34
		// for i=1, each carrying the account text.
		for (int i = 0; i < 2; i++) {
			click(home, R.id.my_content_nobody, labels[i]);
			Intent sent = next();
			assertEquals(files.getComponent(), sent.getComponent());
			assertEquals(33 + i, sent.getIntExtra("startIntent", 0));
			assertEquals(cfg, accountInfo(sent));
		}

		// The device button starts two activities of one package: the first-run one, then the main
		// one, with different components.
		home.findViewById(R.id.mydevice_btn).performClick();
		Intent firstRun = next();
		Intent main = next();
		assertEquals("the desktop app", main.getComponent().getPackageName(), firstRun.getComponent().getPackageName());
		assertNotEquals(main.getComponent(), firstRun.getComponent());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void signInRegisterAndLogoutFromTheContentTab() {
		// Kept as a controller so that the same activity can be paused and resumed.
		ActivityController<MyCloud_OldVibeActivity> c = Robolectric.buildActivity(MyCloud_OldVibeActivity.class).setup();
		Activity home = c.get();
		assertTrue(shown(home, R.id.my_content_noaws));
		assertFalse(shown(home, R.id.hi_user));
		// Signed out, the register button starts NewRegisterActivity directly.
		click(home, R.id.my_content_noaws, R.string.aws_acc_register_butt);
		assertEquals(NewRegisterActivity.class.getName(), next().getComponent().getClassName());

		click(home, R.id.my_content_noaws, R.string.aws_acc_login_butt);
		Intent login = next();
		// The code that the login screen's register link produces makes the home screen open the
		// register screen itself.
		shadowOf(home).receiveResult(login, registerLinkOn(login), null);
		assertEquals("its register link", NewRegisterActivity.class.getName(), next().getComponent().getClassName());

		// A successful sign-in result hides the signed-out panel at once; the greeting text is
		// checked only after a pause and resume.
		shadowOf(home).receiveResult(login, signInOn(login), null);
		assertFalse(shown(home, R.id.my_content_noaws));
		c.pause().resume();
		assertEquals("Hi, alice", text(home, R.id.hi_user));

		// Logout swaps back to the signed-out panel, hides the greeting and logout button, and
		// clears the saved id to an empty string.
		home.findViewById(R.id.logout_btn).performClick();
		assertFalse(shown(home, R.id.hi_user));
		assertFalse(shown(home, R.id.logout_btn));
		assertTrue(shown(home, R.id.my_content_noaws));
		assertFalse("the signed-in panel goes", shown(home, R.id.my_content_nobody));
		assertEquals("", AuthData.fromEncodeFile().getID());
		// The music button inside the now hidden signed-in panel still launches, and its intent
		// carries no account info.
		click(home, R.id.my_content_nobody, R.string.my_cloud_mycontent_music_btn);
		assertNull("signed out: no account info", accountInfo(next()));
	}

	@Test
	public void phoneMenuPanelsBackGreetingAndLogout() {
		signIn();
		Activity home = open();
		assertTrue(shown(home, R.id.body_menu));
		assertTrue(shown(home, R.id.logout_btn));
		assertTrue(shown(home, R.id.hi_user));
		assertEquals("Hi, alice", text(home, R.id.hi_user));

		// Each pair is a menu label and the panel it opens; when signed in, the content item opens
		// my_content_nobody.
		int[][] panels = {{R.string.my_cloud_mycontent_tabbtn, R.id.my_content_nobody},
				{R.string.my_cloud_mydevice_tabbtn, R.id.mydevice_main}, {R.string.my_cloud_atvibe_tabbtn, R.id.vibe_main}};
		for (int[] p : panels) {
			// Picking an item hides the menu and shows its panel with a back button labelled with
			// the item's text; back restores the menu and hides the panel.
			click(home, R.id.body_menu, p[0]);
			assertTrue(shown(home, p[1]));
			assertFalse(shown(home, R.id.body_menu));
			assertTrue(shown(home, R.id.back_menu_btn));
			assertEquals(home.getString(p[0]), text(home, R.id.back_menu_btn));
			home.findViewById(R.id.back_menu_btn).performClick();
			assertTrue(shown(home, R.id.body_menu));
			assertFalse(shown(home, p[1]));
		}

		// After logout the content item opens the signed-out panel instead.
		home.findViewById(R.id.logout_btn).performClick();
		assertFalse("logout hides the greeting", shown(home, R.id.hi_user));
		assertFalse(shown(home, R.id.logout_btn));
		click(home, R.id.body_menu, R.string.my_cloud_mycontent_tabbtn);
		assertTrue(shown(home, R.id.my_content_noaws));
		assertFalse(shown(home, R.id.my_content_nobody));
	}
}
