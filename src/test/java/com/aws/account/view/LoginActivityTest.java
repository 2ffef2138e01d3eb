/*
 * Drives the sign-in screen through its widgets under Robolectric. signIn fills the user and
 * password fields, clicks sign-in and calls StandIn.idle before returning the screen. The tests
 * then read the outcome from the result code, the login_fail text, the account file, the auth data
 * and the last broadcast. The StandIn rule supplies the server whose accounts are used, and
 * stopping it turns a sign-in into a network failure.
 */
package com.aws.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.aws.account.Constant;
import com.aws.account.service.AuthData;
import com.aws.mycloud.view.Utility;
import com.teltario.webstorage.id.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.utility.MD5;
import net.obmevia.utility.SimpleAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screens;
import testsupport.StandIn;

/** The sign-in screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private static File accountFile() {
		return Utility.initFile(null, Constant.awsacc_folder, Constant.awsacc_file);
	}

	/**
	 * Each call builds a fresh activity, so a loop in a test gets a new screen on every pass.
	 */
	private static LoginActivity signIn(String user, String password) {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.username)).setText(user);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		screen.findViewById(R.id.signin_btn).performClick();
		StandIn.idle();
		return screen;
	}

	private static String error(Activity screen) {
		return ((TextView) screen.findViewById(R.id.login_fail)).getText().toString();
	}

	@Test
	public void goodAccountSignsIn() {
		// The list is taken before the sign-in, so it holds what a listener without the permission
		// receives during it.
		List<Intent> overheard = Screens.overheard();
		// the password as typed with capitals: the app signs in with it lower-cased
		LoginActivity screen = signIn("alice", "Alice-Pass1");

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		ApiConfig saved = ApiConfig.getFromFile(accountFile());
		assertEquals("alice", saved.userid);
		assertEquals(MD5.encode("alice-pass1"), saved.password);
		assertEquals(32, saved.token.length());
		assertEquals("100", saved.capacity);
		// The auth data must not be written as a file into the account folder; it is read back
		// through AuthData.fromEncodeFile instead.
		assertFalse("password file on shared storage",
				Utility.initFile(null, Constant.awsacc_folder, Constant.awsacc_authdata).exists());
		AuthData auth = AuthData.fromEncodeFile();
		assertEquals("alice", auth.getID());
		assertEquals("alice-pass1", auth.getPW());

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent info = sent.get(sent.size() - 1);
		assertEquals(Constant.AWS_ACCOUNT_BROADCAST, info.getAction());
		// The AccountInfo extra of the last broadcast decrypts with SimpleAES to exactly the saved
		// config's toString text.
		assertEquals(saved.toString(), SimpleAES.decodeFromBytes(info.getByteArrayExtra("AccountInfo")));
		assertTrue("heard without the permission", overheard.isEmpty());
	}

	@Test
	public void failedSignInsShowTheirTextAndKeepTheScreen() {
		// an empty field (blank after trimming) sends nothing: no progress dialog, no message
		for (String[] typed : new String[][] {{"", "alice-pass1"}, {"alice", "   "}}) {
			LoginActivity screen = signIn(typed[0], typed[1]);
			// No dialog at all means no sign-in request was started for the blank field.
			assertNull(ShadowDialog.getLatestDialog());
			assertEquals("", error(screen));
			assertFalse(screen.isFinishing());
		}

		LoginActivity wrong = signIn("alice", "wrong-pass1");
		assertEquals(wrong.getString(R.string.aws_acc_login_fail), error(wrong));
		assertFalse(wrong.isFinishing());
		// After a refused password the sign-in button is enabled again, so the user can retry.
		assertTrue(wrong.findViewById(R.id.signin_btn).isEnabled());
		assertFalse(accountFile().exists());
		// A refused sign-in sends no broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		// Stopping the server makes the next attempt show the network-failure text and not the
		// refused-password one.
		standIn.server.stop();
		LoginActivity offline = signIn("alice", "alice-pass1");
		assertEquals(offline.getString(R.string.aws_acc_network_fail), error(offline));
		assertFalse(offline.isFinishing());
		assertFalse(accountFile().exists());
	}

	@Test
	public void typedTextAndHintsReadOnTheScreensBackground() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		// 0x22303C: the colour of the screens' background, asus_ep_mycloud_noline_bg
		double background = Color.luminance(0xFF22303C) + 0.05;
		for (View field : new View[] {login.findViewById(R.id.username), login.findViewById(R.id.password),
				register.findViewById(R.id.email_edit), register.findViewById(R.id.password_edit),
				register.findViewById(R.id.password_edit_confirm)}) {
			EditText edit = (EditText) field;
			// The contrast ratio is (L1 + 0.05) / (L2 + 0.05) with the background's 0.05 already
			// added above; both the typed text and the hint of each field must reach at least 4.5.
			assertTrue("typed text", (Color.luminance(edit.getCurrentTextColor()) + 0.05) / background >= 4.5);
			assertTrue("hint", (Color.luminance(edit.getCurrentHintTextColor()) + 0.05) / background >= 4.5);
		}
	}

	@Test
	public void createAccountButtonAsksForTheRegisterScreen() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<>();
		// Every button showing the register text is clicked; the screen must finish with
		// RESULT_FIRST_USER, which the home screen takes as a request for the register screen.
		screen.getWindow().getDecorView().findViewsWithText(found,
				screen.getString(R.string.aws_acc_gotoregist), View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof Button) {
				view.performClick();
			}
		}

		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
	}
}
