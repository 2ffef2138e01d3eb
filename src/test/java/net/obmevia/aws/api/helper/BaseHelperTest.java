/*
 * Pins down how BaseHelper.process turns the outcome of doApi into either a reply or an
 * APIException. The tests use an anonymous helper whose doApi either throws a given failure or
 * returns a bare reply with a given status. Transport and parse failures each map to one exception
 * type. Most statuses come back as the reply, while a set of statuses each map to their own
 * exception type, which carries that status.
 */
package net.obmevia.aws.api.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.entity.ApiResponse;
import net.obmevia.aws.api.exception.AAAException;
import net.obmevia.aws.api.exception.APIException;
import net.obmevia.aws.api.exception.BackupPCNotExistException;
import net.obmevia.aws.api.exception.CIDCountException;
import net.obmevia.aws.api.exception.CaptchaException;
import net.obmevia.aws.api.exception.FileExistedException;
import net.obmevia.aws.api.exception.FileNotExistException;
import net.obmevia.aws.api.exception.HttpException;
import net.obmevia.aws.api.exception.NoMoreWSSpaceException;
import net.obmevia.aws.api.exception.OTPAuthException;
import net.obmevia.aws.api.exception.OTPCidException;
import net.obmevia.aws.api.exception.OTPLockException;
import net.obmevia.aws.api.exception.RegisterException;
import net.obmevia.aws.api.exception.SaxException;
import net.obmevia.aws.api.exception.UrlException;

import org.junit.Test;
import org.xml.sax.SAXException;

/** The status rules of BaseHelper.process that every API call rests on. */
public class BaseHelperTest {

	/** A call whose doApi throws the given failure, or else answers with the given status. */
	private static BaseHelper call(final Exception failure, final int status) {
		return new BaseHelper() {
			@Override
			protected ApiResponse doApi(ApiConfig apicfg) throws MalformedURLException, ProtocolException, IOException, SAXException {
				// ProtocolException and MalformedURLException are subclasses of IOException, so
				// they also leave through this branch; BaseHelper must tell them apart, since they
				// map to different types.
				if (failure instanceof IOException) {
					throw (IOException) failure;
				}
				if (failure instanceof SAXException) {
					throw (SAXException) failure;
				}
				// Reached when failure is null, or when it is neither an IOException nor a
				// SAXException.
				ApiResponse reply = new ApiResponse() {};
				reply.setStatus(status);
				return reply;
			}
		};
	}

	private static void assertThrows(Class<? extends APIException> expected, BaseHelper helper) {
		try {
			helper.process(new ApiConfig());
			fail("no " + expected.getSimpleName());
		} catch (APIException e) {
			// Compares exact classes, so a subclass of the expected type would fail the test.
			assertEquals(expected, e.getClass());
		}
	}

	@Test
	public void failuresOfTheCallBecomeApiExceptions() {
		assertThrows(HttpException.class, call(new IOException("refused"), 0));
		assertThrows(HttpException.class, call(new ProtocolException("bad method"), 0));
		assertThrows(UrlException.class, call(new MalformedURLException("no protocol"), 0));
		assertThrows(SaxException.class, call(new SAXException("not xml"), 0));
	}

	@Test
	public void replyStatusRules() throws APIException {
		// These statuses, including zero, come back as the reply rather than as an exception.
		for (int status : new int[] {0, 1, 3, 41, 210, 999}) {
			BaseHelper helper = call(null, status);
			ApiResponse reply = helper.process(new ApiConfig());
			assertEquals(status, reply.getStatus());
		}
		// Status 2 is the one that becomes AAAException.
		assertThrows(AAAException.class, call(null, 2));

		Class<?>[] carried = {BackupPCNotExistException.class, FileNotExistException.class,
				NoMoreWSSpaceException.class, FileExistedException.class, OTPAuthException.class,
				OTPLockException.class, CIDCountException.class, OTPCidException.class, CaptchaException.class,
				RegisterException.class};
		for (Class<?> type : carried) {
			int status;
			try {
				// Each type is built with an empty message only to read the status it carries, so
				// the status table lives in the exception classes, not in this test.
				status = ((APIException) type.getConstructor(String.class).newInstance("")).status;
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			try {
				call(null, status).process(new ApiConfig());
				fail("status " + status + " came back");
			} catch (APIException e) {
				// The helper must raise exactly that type for its status, and the exception must
				// carry that same status.
				assertSame("status " + status, type, e.getClass());
				assertEquals(status, e.status);
			}
		}
		// 211 also maps to RegisterException, so more than one status can lead to the same type.
		assertThrows(RegisterException.class, call(null, 211));
	}
}
