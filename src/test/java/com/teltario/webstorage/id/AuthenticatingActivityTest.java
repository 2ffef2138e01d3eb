/*
 * Exercises AuthenticatingActivity as another app would. It is started with a string extra
 * AccountInfo naming a request (getInfo, getInfoNoCallback, renewToken, logout) and answers
 * through its result. savedAccount signs in and writes the account file, started builds the
 * activity and idles, and returnedInfo checks for RESULT_OK and finishing, then decodes the
 * byte-array AccountInfo of the result with SimpleAES. Without a usable account the activity
 * starts LoginActivity for a result. The tests feed outcomes of the login and register screens
 * back through receiveResult and check what is passed on.
 */
package com.teltario.webstorage.id;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aws.account.Constant;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.aws.mycloud.view.Utility;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.utility.SimpleAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Screens;
import testsupport.StandIn;

/** Account info for other apps, asked for as a calling app would. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatingActivityTest {
	/**
	 * The tests call this rule's static idle after starting the activity and after the login
	 * screen's click.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private static File accountFile() {
		// The account file location, built from the Constant folder and file names; the tests
		// write, delete and read it here.
		return Utility.initFile(null, Constant.awsacc_folder, Constant.awsacc_file);
	}

	private static ApiConfig savedAccount() {
		// Signs in through StandIn.login and saves the returned config; setToFile must report
		// success.
		ApiConfig apicfg = StandIn.login("alice", "alice-pass1");
		assertTrue(apicfg.setToFile(accountFile()));
		return apicfg;
	}

	/** Started by another app with extra AccountInfo = request. */
	private static ActivityController<AuthenticatingActivity> started(String request) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticatingActivity.class)
				.putExtra("AccountInfo", request);
		// setup runs create through resume, and idle is then called, so the request has had its
		// effect when the controller is returned.
		ActivityController<AuthenticatingActivity> controller = Robolectric.buildActivity(AuthenticatingActivity.class, intent).setup();
		StandIn.idle();
		return controller;
	}

	private static AuthenticatingActivity ask(String request) {
		return started(request).get();
	}

	private static String returnedInfo(Activity screen) {
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		return SimpleAES.decodeFromBytes(shadowOf(screen).getResultIntent().getByteArrayExtra("AccountInfo"));
	}

	@Test
	public void getInfoReturnsTheSavedAccount() {
		ApiConfig saved = savedAccount();
		// The returned text equals the saved config's toString.
		assertEquals(saved.toString(), returnedInfo(ask("getInfo")));
	}

	@Test
	public void getInfoWithoutAccountSignsInFirst() {
		AuthenticatingActivity screen = ask("getInfo");
		// With no account file the activity does not answer yet: it starts the login screen for a
		// result.
		ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// The login screen is built from that intent, filled in and submitted, and its own result
		// code and intent are delivered to the waiting activity.
		LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		((EditText) loginScreen.findViewById(R.id.username)).setText("alice");
		((EditText) loginScreen.findViewById(R.id.password)).setText("alice-pass1");
		loginScreen.findViewById(R.id.signin_btn).performClick();
		StandIn.idle();
		shadowOf(screen).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(),
				shadowOf(loginScreen).getResultIntent());

		// The answer matches what the sign-in left in the account file.
		assertEquals(ApiConfig.getFromFile(accountFile()).toString(), returnedInfo(screen));
	}

	@Test
	public void getInfoNoCallbackWithoutAccountReturnsOneByte() {
		// Without an account, getInfoNoCallback starts no sign-in: it answers RESULT_OK with a
		// one-byte array holding zero.
		AuthenticatingActivity screen = ask("getInfoNoCallback");
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertArrayEquals(new byte[1], shadowOf(screen).getResultIntent().getByteArrayExtra("AccountInfo"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void renewTokenSavesANewToken() {
		ApiConfig old = savedAccount();
		// renewToken writes a new token to the account file and returns that file's text; the
		// token is 32 characters long and differs from the old one.
		String info = returnedInfo(ask("renewToken"));

		ApiConfig renewed = ApiConfig.getFromFile(accountFile());
		assertEquals(renewed.toString(), info);
		assertEquals("alice", renewed.userid);
		assertEquals(32, renewed.token.length());
		assertNotEquals(old.token, renewed.token);
	}

	@Test
	public void logoutDeletesTheAccountAndTellsTheHome() {
		savedAccount();
		// Logout deletes the account file, finishes with RESULT_OK, and first broadcasts
		// AWS_ACCOUNT_BROADCAST with MyCloud set to Close.
		AuthenticatingActivity screen = ask("logout");

		assertFalse(accountFile().exists());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Constant.AWS_ACCOUNT_BROADCAST, sent.get(0).getAction());
		assertEquals("Close", sent.get(0).getStringExtra("MyCloud"));
	}

	@Test
	public void unusableAccountFilesCountAsNoAccount() throws Exception {
		// empty or not decodable: each sends the caller to sign in
		String[] names = {"empty", "not decodable"};
		// An empty file and a file of unencrypted bytes both lead to the login screen, the same as
		// a missing file.
		byte[][] contents = {new byte[0], "not encrypted".getBytes()};
		for (int i = 0; i < contents.length; i++) {
			Files.write(accountFile().toPath(), contents[i]);
			Intent next = shadowOf(ask("getInfo")).getNextStartedActivity();
			assertNotNull(names[i] + " account file: no sign-in", next);
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void loginScreenOutcomesAreHandedOn() {
		// a rejected password on renewToken opens the sign-in screen
		ApiConfig stale = savedAccount();
		// A different 32-character password makes renewToken start the login screen for a result
		// and keep the activity open.
		stale.password = "0123456789abcdef0123456789abcdef";
		stale.setToFile(accountFile());
		AuthenticatingActivity renew = ask("renewToken");
		ShadowActivity.IntentForResult login = shadowOf(renew).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertFalse(renew.isFinishing());

		// the "create an account" link on the sign-in screen opens the register screen, whose
		// new account (the register screen saves it) is handed on
		accountFile().delete();
		AuthenticatingActivity getInfo = ask("getInfo");
		login = shadowOf(getInfo).getNextStartedActivityForResult();
		// registerLinkOn gives the code that the login screen returns for its register link; the
		// activity then starts the register screen for a result and waits.
		shadowOf(getInfo).receiveResult(login.intent, Screens.registerLinkOn(login.intent), null);
		ShadowActivity.IntentForResult register = shadowOf(getInfo).getNextStartedActivityForResult();
		assertEquals(NewRegisterActivity.class.getName(), register.intent.getComponent().getClassName());
		assertFalse("waits for the register screen", getInfo.isFinishing());
		// The account is saved before the register screen's RESULT_OK arrives, and that saved
		// account is what comes back.
		ApiConfig registered = savedAccount();
		shadowOf(getInfo).receiveResult(register.intent, Activity.RESULT_OK, null);
		assertEquals(registered.toString(), returnedInfo(getInfo));

		// a cancelled sign-in is handed on as cancelled
		accountFile().delete();
		AuthenticatingActivity cancelled = ask("getInfo");
		login = shadowOf(cancelled).getNextStartedActivityForResult();
		// A RESULT_CANCELED from login is answered with RESULT_CANCELED, and the activity
		// finishes.
		shadowOf(cancelled).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void createAnAccountOpensOnlyTheRegisterScreen() {
		ActivityController<AuthenticatingActivity> controller = started("getInfo");
		AuthenticatingActivity screen = controller.get();
		Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
		controller.pause().stop();

		// Android's order on the way back: restart, the result, then resume
		controller.restart();
		shadowOf(screen).receiveResult(login, Screens.registerLinkOn(login), null);
		controller.resume();
		StandIn.idle();

		assertEquals(NewRegisterActivity.class.getName(),
				shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertNull("nothing opens over the register screen", shadowOf(screen).getNextStartedActivityForResult());
	}
}
