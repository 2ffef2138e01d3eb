/*
 * Checks three account calls against the StandIn rule's server: account info worked out per
 * account, self-activation that records the calling device, and a login update that changes the
 * password or the e-mail. Each test signs in with StandIn.login to get an ApiConfig that carries
 * the session. It passes that config to a helper's process, then reads either the typed reply or
 * the devices the server has stored.
 */
package net.obmevia.aws.api.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.ApiCookies;
import net.obmevia.aws.api.entity.GetAccountInfoResponse;
import net.obmevia.aws.api.entity.Provision;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.handler.LoginHandler;
import net.obmevia.aws.handler.LoginHandler.AAAStatus;
import net.obmevia.utility.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import testsupport.StandIn;

/** Account info and the account helpers of registration, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountHelpersTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void accountInfoComputedFromThatAccountsFiles() throws APIException {
		GetAccountInfoResponse alice = (GetAccountInfoResponse) new GetAccountInfoHelper()
				.process(StandIn.login("alice", "alice-pass1"));
		assertEquals(0, alice.getStatus());
		assertEquals("alice", alice.getAccount());
		assertEquals("alice@example.com", alice.getEmail());
		// Used capacity is the sum of that account's file sizes: 1000 + 2000 + 3000 + 4000 + 500 =
		// 10500.
		assertEquals(1000 + 2000 + 3000 + 4000 + 500, alice.getUsedcapacity());
		// Free capacity is the package capacity "100" times 1048576, less what is used: 104857600
		// - 10500 = 104847100.
		assertEquals(100L * 1048576 - 10500, alice.getFreecapacity());
		assertEquals("Basic", alice.getPackageinfo().getDisplay());
		assertEquals("100", alice.getPackageinfo().getCapacity());
		assertEquals("2030-12-31", alice.getPackageinfo().getExpire());
		assertEquals("en_US", alice.getLanguage());

		GetAccountInfoResponse bob = (GetAccountInfoResponse) new GetAccountInfoHelper()
				.process(StandIn.login("bob", "bob-pass12"));
		assertEquals("bob", bob.getAccount());
		assertEquals("bob@example.com", bob.getEmail());
		// An account with no files reports nothing used and the whole 104857600 free, which shows
		// the sums are kept per account.
		assertEquals(0, bob.getUsedcapacity());
		assertEquals(100L * 1048576, bob.getFreecapacity());

		ApiConfig wrong = StandIn.login("bob", "bob-pass12");
		// Keeps the valid session but swaps in the hash of another password, so the refusal below
		// shows that the info call checks the password and not only the token.
		wrong.password = MD5.encode("bob-pass13");
		try {
			new GetAccountInfoHelper().process(wrong);
			fail("account info with a wrong password");
		} catch (AAAException expected) {
		}
	}

	@Test
	public void selfActivationDeviceReachesTheStandIn() throws APIException {
		// The shadowed build values must be set before the helper runs, because the recorded
		// device fields are compared with them below.
		ShadowBuild.setBrand("TestBrand");
		ShadowBuild.setModel("Test Model 7");
		ShadowBuild.setProduct("test_product");
		StandIn.currentPlatformDevice("5e1f0c2a9b3d4e67");
		// A bare ApiConfig, with no sign-in, is enough for self-activation to succeed.
		assertEquals(0, new SelfActivationHelper("it_IT").process(new ApiConfig()).getStatus());

		List<Map<String, String>> devices = standIn.server.devices();
		assertEquals(1, devices.size());
		Map<String, String> device = devices.get(0);
		// the device as the registration's Provision reads it from Android
		Provision.applicationContext = RuntimeEnvironment.getApplication();
		Provision provision = new Provision(ApiCookies.c_ClientType, ApiCookies.v_ClientVersion);
		assertEquals("0", device.get("clienttype"));
		assertEquals(provision.getClientversion(), device.get("clientversion"));
		assertEquals("TestBrand", device.get("manufacturer"));
		assertEquals("Test Model 7", device.get("productname"));
		// Brand, model and product are stored under manufacturer, productname and machineid.
		assertEquals("test_product", device.get("machineid"));
		assertEquals(provision.getMac(), device.get("mac"));
		assertEquals(provision.getUuid(), device.get("uuid"));
		assertFalse(device.get("mac").isEmpty());
		assertEquals("the device's own id", "5e1f0c2a9b3d4e67", device.get("uuid"));
		// No account took part, so the record has no userid, unlike the device record that
		// RegisterHandlerTest checks after a registration.
		assertFalse(device.containsKey("userid"));
		assertEquals("the language asked for", "it_IT", device.get("language"));
	}

	@Test
	public void updateLoginChangesThePassword() throws APIException {
		ApiConfig apicfg = StandIn.login("bob", "bob-pass12");
		// Only the second argument is filled in, so only the password changes; the e-mail-only
		// update below shows that empty arguments leave the other fields as they were.
		assertEquals(0, new UpdateLoginHelper("", "bob-pass99", "", "").process(apicfg).getStatus());
		// The old password is now refused and the new one signs in.
		assertEquals(AAAStatus.NG, LoginHandler.doLogin(null, "bob", MD5.encode("bob-pass12"), new ApiConfig()));
		assertEquals(AAAStatus.OK, LoginHandler.doLogin(null, "bob", MD5.encode("bob-pass99"), new ApiConfig()));
		// the e-mail goes in its own place
		ApiConfig now = StandIn.login("bob", "bob-pass99");
		assertEquals(0, new UpdateLoginHelper("", "", "bob2@example.com", "").process(now).getStatus());
		assertEquals("bob2@example.com", ((GetAccountInfoResponse) new GetAccountInfoHelper().process(now)).getEmail());
		// Changing only the e-mail left the new password working.
		assertEquals(AAAStatus.OK, LoginHandler.doLogin(null, "bob", MD5.encode("bob-pass99"), new ApiConfig()));
	}
}
