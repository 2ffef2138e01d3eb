/*
 * Covers RegisterHandler.doNewRegister, which registers by e-mail and can send the device's data,
 * and doRegister, which registers a user id together with an e-mail and a language. Success is
 * checked by signing in through LoginHandler afterwards, and the device record by the devices the
 * StandIn server has stored. Stopping the server shows which invalid inputs are refused before any
 * request is made.
 */
package net.obmevia.aws.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.Map;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.GetAccountInfoResponse;
import net.obmevia.aws.api.entity.Provision;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.helper.GetAccountInfoHelper;
import net.obmevia.aws.handler.LoginHandler.AAAStatus;
import net.obmevia.aws.handler.RegisterHandler.Status;
import net.obmevia.utility.MD5;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import testsupport.StandIn;

/** RegisterHandler against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterHandlerTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void setUp() {
		// as the register screen does before it registers
		Provision.applicationContext = RuntimeEnvironment.getApplication();
	}

	/**
	 * Signs in on a throwaway config and hashes the password, as callers of doLogin must.
	 */
	private static AAAStatus login(String uid, String pwd) {
		return LoginHandler.doLogin(null, uid, MD5.encode(pwd), new ApiConfig());
	}

	@Test
	public void newRegisterWithDeviceDataAndPlainBody() {
		ShadowBuild.setBrand("TestBrand");
		ShadowBuild.setModel("Test Model 7");
		ShadowBuild.setProduct("test_product");
		StandIn.currentPlatformDevice("5e1f0c2a9b3d4e67");
		// the screen's first try: hardware data, encrypted body
		assertEquals(Status.OK, RegisterHandler.doNewRegister(null, "api1@example.com", "api-pass1", "en_US",
				new ApiConfig(), false, false, true, false));
		// The account now exists, with exactly the password that was given.
		assertEquals(AAAStatus.OK, login("api1@example.com", "api-pass1"));
		assertEquals(AAAStatus.NG, login("api1@example.com", "api-pass2"));

		List<Map<String, String>> devices = standIn.server.devices();
		assertEquals(1, devices.size());
		Map<String, String> device = devices.get(0);
		// Built only to read the device's mac and uuid for the comparisons below.
		Provision provision = new Provision("0", "");
		assertEquals("0", device.get("clienttype"));
		assertEquals("TestBrand", device.get("manufacturer"));
		assertEquals("Test Model 7", device.get("productname"));
		assertEquals("test_product", device.get("machineid"));
		assertEquals(provision.getMac(), device.get("mac"));
		assertEquals(provision.getUuid(), device.get("uuid"));
		assertFalse(device.get("mac").isEmpty());
		assertEquals("the device's own id", "5e1f0c2a9b3d4e67", device.get("uuid"));
		// Unlike self-activation, a registration's device record carries the new account's e-mail
		// as its userid.
		assertEquals("api1@example.com", device.get("userid"));

		// the screen's retry: hardware data ignored, plain body
		assertEquals(Status.OK, RegisterHandler.doNewRegister(null, "api2@example.com", "api-pass2", null,
				new ApiConfig(), true, false, false, true));
		assertEquals(AAAStatus.OK, login("api2@example.com", "api-pass2"));
		// The device list still holds one record, so the retry's flags sent no device data.
		assertEquals(1, standIn.server.devices().size());

		// the same e-mail again, either body
		assertEquals(Status.Dup, RegisterHandler.doNewRegister(null, "api1@example.com", "api-pass3", "en_US",
				new ApiConfig(), true, false, false, true));
		// A registered e-mail is refused as Dup whichever body is used, and the first account's
		// password still works afterwards.
		assertEquals(Status.Dup, RegisterHandler.doNewRegister(null, "api2@example.com", "api-pass3", "en_US",
				new ApiConfig(), false, false, true, false));
		assertEquals(AAAStatus.OK, login("api1@example.com", "api-pass1"));
	}

	@Test
	public void registerThenLogin() throws APIException {
		ApiConfig apicfg = new ApiConfig();
		// The id and e-mail are passed with surrounding spaces; signing in as "apiuser" and
		// reading back the e-mail show that both were trimmed.
		assertEquals(Status.OK, RegisterHandler.doRegister(null, " apiuser ", "api-pass4", " apiuser@example.com ",
				"de_DE", apicfg));
		ApiConfig session = StandIn.login("apiuser", "api-pass4");
		GetAccountInfoResponse info = (GetAccountInfoResponse) new GetAccountInfoHelper().process(session);
		assertEquals("apiuser@example.com", info.getEmail());
		assertEquals("de_DE", info.getLanguage());

		// Dup covers both an id registered just now and one that existed before.
		assertEquals(Status.Dup, RegisterHandler.doRegister(null, "apiuser", "api-pass5", "other@example.com",
				"en_US", new ApiConfig()));
		assertEquals(Status.Dup, RegisterHandler.doRegister(null, "alice", "api-pass5", "other@example.com",
				"en_US", new ApiConfig()));
	}

	@Test
	public void blankRegistrationSendsNothing() {
		standIn.server.stop();
		// with nothing listening, a request would end in Err: NG shows that none was sent
		ApiConfig apicfg = new ApiConfig();
		// A blank or null e-mail, a blank language and an empty password are all refused.
		assertEquals(Status.NG, RegisterHandler.doRegister(null, "apiuser", "api-pass4", "  ", "en_US", apicfg));
		assertEquals(Status.NG, RegisterHandler.doRegister(null, "apiuser", "api-pass4", null, "en_US", apicfg));
		assertEquals(Status.NG, RegisterHandler.doRegister(null, "apiuser", "api-pass4", "a@example.com", " ", apicfg));
		assertEquals(Status.NG, RegisterHandler.doRegister(null, "apiuser", "", "a@example.com", "en_US", apicfg));
		// doNewRegister refuses a blank e-mail and an empty language, even though it accepted a
		// null language earlier in this class.
		assertEquals(Status.NG, RegisterHandler.doNewRegister(null, " ", "api-pass4", "en_US", apicfg,
				true, false, false, true));
		assertEquals(Status.NG, RegisterHandler.doNewRegister(null, "a@example.com", "api-pass4", "", apicfg,
				true, false, false, true));
		// None of the refused calls wrote a user id into the config.
		assertNull(apicfg.userid);
		// a missing language becomes en_US, so this one is sent
		assertEquals(Status.Err, RegisterHandler.doRegister(null, "apiuser", "api-pass4", "a@example.com", null, apicfg));
	}
}
