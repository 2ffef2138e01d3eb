/*
 * Covers LoginHandler.doLogin and validateApiCfg against the StandIn rule's server. It checks what
 * a successful sign-in writes into the ApiConfig, which bad inputs are turned away before any
 * request, how a failed request differs from a refusal, and how tokens are replaced. Stopping the
 * server partway through a test shows whether a request was sent: a sent request then ends in Err,
 * and an unsent one ends in NG.
 */
package net.obmevia.aws.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.FindPropfindResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.helper.FindPropfindHelper;
import net.obmevia.aws.handler.LoginHandler.AAAStatus;
import net.obmevia.utility.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** Sign-in through LoginHandler against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void goodAccountSignsIn() {
		ApiConfig apicfg = new ApiConfig();
		// doLogin takes an already hashed password and fills in the ApiConfig it is given.
		assertEquals(LoginHandler.AAAStatus.OK, LoginHandler.doLogin(null, "alice", MD5.encode("alice-pass1"), apicfg));
		assertNotNull(apicfg.token);
		assertEquals("100", apicfg.capacity);
		// the rest of what the gateway and token replies carry
		assertEquals("alice", apicfg.userid);
		assertEquals(MD5.encode("alice-pass1"), apicfg.password);
		assertEquals("gateway.cloud.test", apicfg.ServiceGateway);
		// A token is 32 lowercase hex digits.
		assertTrue(apicfg.token, apicfg.token.matches("[0-9a-f]{32}"));
		assertEquals("inforelay.cloud.test", apicfg.infoRelay);
		assertEquals("webrelay.cloud.test", apicfg.webRelay);
		assertEquals("searchserver.cloud.test", apicfg.searchServer);
		assertEquals("mediarelay.cloud.test", apicfg.mediaRelay);
		assertEquals("jobrelay.cloud.test", apicfg.jobRelay);
		assertEquals("rssrelay.cloud.test", apicfg.rssRelay);
		assertEquals("contentrelay.cloud.test", apicfg.contentRelay);
		assertEquals("Basic", apicfg.packageDisplay);
		assertEquals("2030-12-31", apicfg.expireDate);
	}

	@Test
	public void rejectedUnreachableAndBlankLogins() {
		ApiConfig wrong = new ApiConfig();
		// A refused password leaves the config without a token and without a gateway.
		assertEquals(AAAStatus.NG, LoginHandler.doLogin(null, "alice", MD5.encode("alice-pass2"), wrong));
		assertNull(wrong.token);
		assertNull(wrong.ServiceGateway);

		standIn.server.stop();
		// with nothing listening, a request would end in Err: NG shows that none was sent
		ApiConfig blank = new ApiConfig();
		assertEquals(AAAStatus.NG, LoginHandler.doLogin(null, "  ", MD5.encode("alice-pass1"), blank));
		assertEquals(AAAStatus.NG, LoginHandler.doLogin(null, "alice", " ", blank));
		assertEquals(AAAStatus.NG, LoginHandler.doLogin(null, null, null, blank));
		// The blank inputs were rejected before userid and password were stored.
		assertNull(blank.userid);
		assertNull(blank.password);

		ApiConfig down = new ApiConfig();
		// The padded user id is trimmed and stored before the request, which then ends in Err
		// because nothing is listening.
		assertEquals(AAAStatus.Err, LoginHandler.doLogin(null, " alice ", MD5.encode("alice-pass1"), down));
		assertEquals("alice", down.userid);
		assertNull(down.token);
	}

	@Test
	public void secondLoginRetiresFirstToken() throws APIException {
		ApiConfig first = StandIn.login("alice", "alice-pass1");
		ApiConfig second = StandIn.login("alice", "alice-pass1");
		// Each sign-in gets its own token.
		assertNotEquals(first.token, second.token);

		FindPropfindHelper find = new FindPropfindHelper("-5", "MySyncFolder", "system.folder");
		assertEquals("10", ((FindPropfindResponse) find.process(second)).getId());
		try {
			// Only the newest token is honoured, so the first one now makes the call fail with
			// AAAException.
			find.process(first);
			fail("the first token still works");
		} catch (AAAException expected) {
		}
	}

	@Test
	public void validateApiCfgKeepsStoredTokenAndRenewsEmptyOne() throws APIException {
		ApiConfig apicfg = StandIn.login("alice", "alice-pass1");
		String old = apicfg.token;
		apicfg.token = "";
		// An empty token counts as missing, so validateApiCfg fetches a new one that differs from
		// the old token and works for calls.
		assertEquals(AAAStatus.OK, LoginHandler.validateApiCfg(apicfg));
		assertTrue(apicfg.token, apicfg.token.matches("[0-9a-f]{32}"));
		assertNotEquals(old, apicfg.token);
		assertEquals("10", ((FindPropfindResponse) new FindPropfindHelper("-5", "MySyncFolder", "system.folder")
				.process(apicfg)).getId());

		standIn.server.stop();
		// a stored token is kept without a request; a missing one needs the (now stopped) stand-in
		apicfg.token = "stored-token";
		// A non-empty token is kept as it is, with no request made to check it.
		assertEquals(AAAStatus.OK, LoginHandler.validateApiCfg(apicfg));
		assertEquals("stored-token", apicfg.token);
		apicfg.token = null;
		// A null token needs a request, which ends in Err and leaves the token null.
		assertEquals(AAAStatus.Err, LoginHandler.validateApiCfg(apicfg));
		assertNull(apicfg.token);
	}
}
