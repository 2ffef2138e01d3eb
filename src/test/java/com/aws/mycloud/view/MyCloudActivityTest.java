/*
 * Drives the cloud home screen under Robolectric in the tablet (sw600dp) and phone configurations.
 * The testsupport.Screens helpers (signInOn, shown, text, bg, click) sign in through LoginActivity
 * and read and press views by id and string resource, and next reads the application's queue of
 * started activities in order. installMusicApp registers a launcher activity for the package named
 * in VibeInterface, so the music start button has a target; that launch carries the stored user
 * name and password as extras.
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
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.aws.account.service.AuthData;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.lee.test.VibeInterface;
import com.teltario.webstorage.id.R;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandIn;

/** Cloud home, new layout: pad tabs, account, launches incl. the music app by its launcher; phone menu. */
@RunWith(RobolectricTestRunner.class)
public class MyCloudActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final Application app = RuntimeEnvironment.getApplication();

	private void signIn() {
		// signInOn returns the sign-in screen's result code; RESULT_OK goes with a saved account.
		assertEquals(Activity.RESULT_OK, signInOn(new Intent(app, LoginActivity.class)));
	}

	private static Activity open() {
		return Robolectric.buildActivity(MyCloudActivity.class).setup().get();
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Plays Android's part: the music app (the package the app looks for) has a launcher activity. */
	private ComponentName installMusicApp() throws Exception {
		// PKG_NAME is private, so it is read by reflection; the static field is read with a null
		// target.
		Field pkg = VibeInterface.class.getDeclaredField("PKG_NAME");
		pkg.setAccessible(true);
		ComponentName main = new ComponentName((String) pkg.get(null), pkg.get(null) + ".Start");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		// The MAIN and LAUNCHER filter is what lets the package manager return a launch intent for
		// this package.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		return main;
	}

	private static void assertCredentials(Intent sent, String user, String pwd) {
		assertEquals(user, sent.getStringExtra("external_username"));
		assertEquals(pwd, sent.getStringExtra("external_pwd"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void signedInUserOpensTheMusicAppWithTheStoredCredentials() throws Exception {
		signIn();
		ComponentName music = installMusicApp();
		Activity home = open();
		assertTrue(shown(home, R.id.hi_user));
		// The greeting puts the signed-in user id after Hi.
		assertEquals("Hi, alice", text(home, R.id.hi_user));

		home.findViewById(R.id.vibe_tab_btn).performClick();
		click(home, R.id.vibe_main, R.string.my_cloud_vibe_start);
		Intent sent = next();
		assertEquals(music, sent.getComponent());
		// The extras carry the plain password, not its hash.
		assertCredentials(sent, "alice", "alice-pass1");
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void padTabsSwitchPanelsWithoutAListQueryAndTheLastTabComesBack() {
		Activity home = open();
		assertTrue(shown(home, R.id.mycontent_main));
		assertEquals(R.drawable.rollover_mycontent_s, bg(home, R.id.mycontent_tab_btn));
		home.findViewById(R.id.vibe_tab_btn).performClick();
		assertTrue(shown(home, R.id.vibe_main));
		assertFalse(shown(home, R.id.mycontent_main));
		assertEquals(R.drawable.rollover_vibe_s, bg(home, R.id.vibe_tab_btn));
		assertEquals(R.drawable.rollover_mycontent, bg(home, R.id.mycontent_tab_btn));
		// No dialog and no bound service means that switching tabs issued no list query.
		assertNull("no list query here", ShadowDialog.getLatestDialog());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		home.findViewById(R.id.mydevice_tab_btn).performClick();
		assertTrue(shown(home, R.id.mydevice_main));
		assertFalse(shown(home, R.id.vibe_main));
		assertEquals(R.drawable.rollover_mydevice_s, bg(home, R.id.mydevice_tab_btn));
		assertEquals(R.drawable.rollover_vibe, bg(home, R.id.vibe_tab_btn));

		// A new activity opens on the tab last chosen, so the choice outlives the activity.
		Activity again = open();
		assertTrue("the device tab is remembered", shown(again, R.id.mydevice_main));
		assertEquals(R.drawable.rollover_mydevice_s, bg(again, R.id.mydevice_tab_btn));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void signInRegisterAndLogoutFromTheContentTab() throws Exception {
		installMusicApp();
		ActivityController<MyCloudActivity> c = Robolectric.buildActivity(MyCloudActivity.class).setup();
		Activity home = c.get();
		assertTrue(shown(home, R.id.my_content_noaws));
		assertFalse(shown(home, R.id.hi_user));
		click(home, R.id.my_content_noaws, R.string.aws_acc_register_butt);
		assertEquals(NewRegisterActivity.class.getName(), next().getComponent().getClassName());

		click(home, R.id.my_content_noaws, R.string.aws_acc_login_butt);
		Intent login = next();
		// RESULT_OK with no account on file leaves the not-signed-in panel in place.
		shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
		assertTrue("no account yet", shown(home, R.id.my_content_noaws));
		// RESULT_FIRST_USER from sign-in is taken as a request for the register screen.
		shadowOf(home).receiveResult(login, Activity.RESULT_FIRST_USER, null);
		assertEquals("sign-in's register link", NewRegisterActivity.class.getName(), next().getComponent().getClassName());

		// The sign-in is now really performed on the intent the home screen sent, and its result
		// code is handed back to it.
		shadowOf(home).receiveResult(login, signInOn(login), null);
		assertFalse(shown(home, R.id.my_content_noaws));
		c.pause().resume();
		assertEquals("Hi, alice", text(home, R.id.hi_user));

		home.findViewById(R.id.logout_btn).performClick();
		assertFalse(shown(home, R.id.hi_user));
		assertFalse(shown(home, R.id.logout_btn));
		assertTrue(shown(home, R.id.my_content_noaws));
		assertFalse("the signed-in panel goes", shown(home, R.id.my_content_nobody));
		// Logout also clears the stored auth data, which reads back with an empty id.
		assertEquals("", AuthData.fromEncodeFile().getID());
		home.findViewById(R.id.vibe_tab_btn).performClick();
		click(home, R.id.vibe_main, R.string.my_cloud_vibe_start);
		// After logout the music launch still goes out, with both credential extras null.
		assertCredentials(next(), null, null);
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void launchesOfTheOtherApps() {
		signIn();
		Activity home = open();
		click(home, R.id.my_content_nobody, R.string.my_cloud_mycontent_file_btn);
		Intent files = next();
		// The files button starts the launcher activity of a package other than this app.
		assertNotEquals("the cloud storage app", app.getPackageName(), files.getComponent().getPackageName());
		assertTrue(files.hasCategory(Intent.CATEGORY_LAUNCHER));

		home.findViewById(R.id.mydevice_btn).performClick();
		// The device button starts two activities of one package, a first-run screen and then its
		// main screen, in that order.
		Intent firstRun = next();
		Intent main = next();
		assertEquals("the desktop app", main.getComponent().getPackageName(), firstRun.getComponent().getPackageName());
		assertNotEquals(main.getComponent(), firstRun.getComponent());

		home.findViewById(R.id.vibe_tab_btn).performClick();
		click(home, R.id.vibe_main, R.string.my_cloud_vibe_start);
		// Without installMusicApp the start button starts nothing.
		assertNull("no music app installed: nothing to open", next());
	}

	@Test
	public void phoneMenuPanelsBackGreetingLogoutAndLaunches() throws Exception {
		signIn();
		ComponentName music = installMusicApp();
		Activity home = open();
		// Without the sw600dp qualifier the phone layout shows a menu of panels in place of tabs.
		assertTrue(shown(home, R.id.body_menu));
		assertTrue(shown(home, R.id.logout_btn));
		assertTrue(shown(home, R.id.hi_user));
		assertEquals("Hi, alice", text(home, R.id.hi_user));

		// Each pair is a menu text and the panel it opens; the back button shows that same text
		// and returns to the menu.
		int[][] panels = {{R.string.my_cloud_mycontent_tabbtn, R.id.my_content_nobody},
				{R.string.my_cloud_mydevice_tabbtn, R.id.mydevice_main}, {R.string.my_cloud_atvibe_tabbtn, R.id.vibe_main}};
		for (int[] p : panels) {
			click(home, R.id.body_menu, p[0]);
			assertTrue(shown(home, p[1]));
			assertFalse(shown(home, R.id.body_menu));
			assertTrue(shown(home, R.id.back_menu_btn));
			assertEquals(home.getString(p[0]), text(home, R.id.back_menu_btn));
			home.findViewById(R.id.back_menu_btn).performClick();
			assertTrue(shown(home, R.id.body_menu));
			assertFalse(shown(home, p[1]));
		}

		click(home, R.id.body_menu, R.string.my_cloud_mydevice_tabbtn);
		click(home, R.id.mydevice_main, R.string.my_cloud_mydevice_btn);
		Intent firstRun = next();
		Intent main = next();
		assertEquals(main.getComponent().getPackageName(), firstRun.getComponent().getPackageName());
		assertNotEquals(main.getComponent(), firstRun.getComponent());
		home.findViewById(R.id.back_menu_btn).performClick();
		click(home, R.id.body_menu, R.string.my_cloud_atvibe_tabbtn);
		click(home, R.id.vibe_main, R.string.my_cloud_vibe_start);
		Intent sent = next();
		assertEquals(music, sent.getComponent());
		assertCredentials(sent, "alice", "alice-pass1");

		home.findViewById(R.id.back_menu_btn).performClick();
		home.findViewById(R.id.logout_btn).performClick();
		assertFalse("logout hides the greeting", shown(home, R.id.hi_user));
		assertFalse(shown(home, R.id.logout_btn));
		// After logout the content panel shows the not-signed-in view.
		click(home, R.id.body_menu, R.string.my_cloud_mycontent_tabbtn);
		assertTrue(shown(home, R.id.my_content_noaws));
		assertFalse(shown(home, R.id.my_content_nobody));
	}
}
