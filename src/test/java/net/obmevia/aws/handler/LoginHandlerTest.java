package net.obmevia.aws.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.utility.MD5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginHandlerTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void goodAccountSignsIn() {
		ApiConfig apicfg = new ApiConfig();
		assertEquals(LoginHandler.AAAStatus.OK, LoginHandler.doLogin(null, "alice", MD5.encode("alice-pass1"), apicfg));
		assertNotNull(apicfg.token);
		assertEquals("100", apicfg.capacity);
	}
}
