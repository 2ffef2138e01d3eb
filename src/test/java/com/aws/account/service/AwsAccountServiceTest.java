/*
 * Exercises the account service through its AIDL stub, as another app would. bind() starts the
 * service under Robolectric and hands back the binder from onBind, and each test drives fireLogin
 * and fireLogout against the server of the StandIn rule. The tests then check the account file,
 * read back with ApiConfig.getFromFile, and the auth data the service hands out, decoded with
 * AuthData.fromEncodeBytes.
 */
package com.aws.account.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.aws.account.Constant;
import com.aws.mycloud.view.Utility;

import java.io.File;
import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.utility.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import testsupport.StandIn;

/** The account service, bound by another app through its AIDL interface. */
@RunWith(RobolectricTestRunner.class)
public class AwsAccountServiceTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The action is the interface's class name; onBind receives this intent directly, so bind()
	 * involves no intent resolution.
	 */
	private static final Intent BIND = new Intent(AccountServiceInterface.class.getName());

	private static IBinder bind() {
		return Robolectric.setupService(AwsAccountService.class).onBind(BIND);
	}

	private static File accountFile() {
		return Utility.initFile(null, Constant.awsacc_folder, Constant.awsacc_file);
	}

	@Test
	public void loginAuthDataAndLogout() throws Exception {
		AccountServiceInterface service = AccountServiceInterface.Stub.asInterface(bind());
		service.fireLogin("alice", "alice-pass1");

		ApiConfig saved = ApiConfig.getFromFile(accountFile());
		assertEquals("alice", saved.userid);
		assertEquals(32, saved.token.length());
		AuthData auth = new AuthData().fromEncodeBytes(service.GetUserAuthData());
		assertEquals("alice", auth.getID());
		assertEquals("alice-pass1", auth.getPW());
		// The hashed password in the auth data is the MD5 hex of the plain password.
		assertEquals(MD5.encode("alice-pass1"), auth.getHashPW());
		// a refused password leaves the stored one
		service.fireLogin("alice", "wrong-pass1");
		assertEquals("alice-pass1", new AuthData().fromEncodeBytes(service.GetUserAuthData()).getPW());

		service.fireLogout("alice");
		assertFalse(accountFile().exists());
		// After logout the auth data still decodes, with empty strings for id and password and not
		// null.
		auth = new AuthData().fromEncodeBytes(service.GetUserAuthData());
		assertEquals("", auth.getID());
		assertEquals("", auth.getPW());
	}

	@Test
	public void testScreenLogsTheAuthDataLength() throws Exception {
		IBinder binder = bind();
		AccountServiceInterface service = AccountServiceInterface.Stub.asInterface(binder);
		service.fireLogin("alice", "alice-pass1");
		// Android's part: the implicit intent resolves to the service, which hands out this binder
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(BIND,
				new ComponentName(RuntimeEnvironment.getApplication(), AwsAccountService.class), binder);

		// The activity is expected to bind with BIND, get the binder registered above and log the
		// length of the auth data under the tag read below.
		Robolectric.buildActivity(testRemoteService.class).setup();
		StandIn.idle();

		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("....");
		assertEquals(1, logged.size());
		// The logged message is the byte count of the auth data as decimal text, compared with a
		// fresh call to the same service.
		assertEquals(String.valueOf(service.GetUserAuthData().length), logged.get(0).msg);
	}

	@Test
	public void failedLoginSavesNoAccount() throws Exception {
		AccountServiceInterface service = AccountServiceInterface.Stub.asInterface(bind());
		service.fireLogin("alice", "wrong-pass1");
		assertFalse(accountFile().exists());

		// With the server stopped, even the right password saves no account file.
		standIn.server.stop();
		service.fireLogin("alice", "alice-pass1");
		assertFalse(accountFile().exists());
	}

	@Test
	public void fireLoginTakesThePasswordAsTheSignInScreenDoes() throws Exception {
		// the app signs in and registers with the password lower-cased; the service must match
		AccountServiceInterface service = AccountServiceInterface.Stub.asInterface(bind());
		service.fireLogin("alice", "Alice-Pass1");
		assertTrue("password typed with capitals was refused", accountFile().exists());
		// The saved password is the MD5 hex of the lower-cased text: Alice-Pass1 is stored as the
		// MD5 of alice-pass1.
		assertEquals(MD5.encode("alice-pass1"), ApiConfig.getFromFile(accountFile()).password);
	}
}
