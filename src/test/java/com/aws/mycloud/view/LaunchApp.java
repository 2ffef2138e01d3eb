package com.aws.mycloud.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import cloudstandin.CloudStandIn;

import java.nio.file.Paths;

import net.obmevia.aws.api.BaseApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The README's start command (not part of the test suite): starts the cloud stand-in on
 * stubs/cloud-data.txt, points the app at it and opens the app from its launcher entry, as a user
 * would, under Robolectric; then prints the screen that came up.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
	@Test
	public void openTheApp() throws Exception {
		CloudStandIn server = CloudStandIn.start(0, Paths.get("stubs/cloud-data.txt"));
		try {
			System.setProperty(BaseApi.PROXY_PROPERTY, server.proxyUrl());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Class<?> launcher = Class.forName(launch.getComponent().getClassName());
			Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup();

			// The launcher activity only forwards, so the screen shown is its next started
			// activity.
			Intent next = shadowOf(app).getNextStartedActivity();
			Class<?> screen = Class.forName(next.getComponent().getClassName());
			Activity shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), next).setup().get();
			System.out.println("cloud stand-in: " + server.proxyUrl());
			System.out.println("opened " + launcher.getSimpleName() + ", which brought up: "
					+ shown.getClass().getSimpleName() + " \"" + shown.getTitle() + "\"");
		} finally {
			// The server is stopped even when a screen fails to open.
			server.stop();
		}
	}
}
