package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cloudstandin.CloudStandIn;

import com.aws.account.ASUSWebstorage;
import com.aws.account.service.AuthData;
import com.aws.mycloud.helper.FolderRootsConfig;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.aws.api.BaseApi;
import net.obmevia.aws.api.entity.Provision;
import net.obmevia.aws.handler.LoginHandler;
import net.obmevia.utility.MD5;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the cloud stand-in on test data (cloud-test.txt: accounts alice and bob) for one test and
 * points the app at it. Plays the host's part: mounted external storage, and AsyncTasks run in
 * place so that idle() delivers their results.
 */
public class StandIn extends ExternalResource {
	public CloudStandIn server;

	@Override
	protected void before() throws Throwable {
		// Port 0 lets the server pick any free port, so the real port is known only through
		// server.proxyUrl(), which is read on the next line.
		server = CloudStandIn.start(0, new InputStreamReader(
				StandIn.class.getResourceAsStream("/cloud-test.txt"), StandardCharsets.UTF_8));
		System.setProperty(BaseApi.PROXY_PROPERTY, server.proxyUrl());
		FolderRootsConfig.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// AuthData caches its file; each test has a new storage folder
		java.lang.reflect.Field accf = AuthData.class.getDeclaredField("accf");
		accf.setAccessible(true);
		// The null receiver means accf is a static field; setAccessible allows the write whatever
		// access the field declares.
		accf.set(null, null);
		// the device ids are kept once read; each test reads its own device
		Provision.macaddr = null;
		ASUSWebstorage.macaddr = null;
	}

	@Override
	protected void after() {
		server.stop();
		System.clearProperty(BaseApi.PROXY_PROPERTY);
	}

	/** Signs in as the app does: the password lower-cased and hashed. */
	public static ApiConfig login(String user, String password) {
		ApiConfig apicfg = new ApiConfig();
		LoginHandler.AAAStatus status = LoginHandler.doLogin(null, user, MD5.encode(password.toLowerCase()), apicfg);
		// Any status other than OK fails the test at once and names the status, so callers either
		// get a signed-in config or an AssertionError.
		if (status != LoginHandler.AAAStatus.OK) {
			throw new AssertionError("login " + user + ": " + status);
		}
		return apicfg;
	}

	/** A current platform: no phone id for this app, the placeholder wifi address for every app. */
	public static void currentPlatformDevice(String androidId) {
		Application app = RuntimeEnvironment.getApplication();
		// With the permission denied, the shadow TelephonyManager refuses reads of phone
		// identifiers. ANDROID_ID, set next, is then the per-test device value.
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	public static void idle() {
		// Runs every task queued on the paused main looper, which includes results that AsyncTasks
		// post back.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
