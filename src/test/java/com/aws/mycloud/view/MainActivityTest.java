/*
 * Checks where the launcher activity forwards: to Tutorial1 on a fresh install, to
 * MyCloud_OldVibeActivity once a home screen has been set up, and to MyCloudActivity when
 * Utility.isNewVibe is true. launch resolves the launcher intent, asserts that it names
 * MainActivity, builds it, checks that it finishes and returns the class of the next started
 * activity. The sw600dp qualifier runs every test with the tablet configuration.
 */
package com.aws.mycloud.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.aws.mycloud.view.tutorial.Tutorial1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.StandIn;

/** The launcher entry routes to the tutorial on a fresh install, later to the cloud home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class MainActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final Application app = RuntimeEnvironment.getApplication();

	/** Opens the app as the launcher does; returns the class name of the screen it forwards to. */
	private String launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue("the router closes itself", main.isFinishing());
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void freshInstallShowsTutorialThenTheHomeScreen() {
		assertEquals(Tutorial1.class.getName(), launch());
		// A second launch without a home screen still gives the tutorial, so launching alone does
		// not end the first run.
		assertEquals("until the home screen opened", Tutorial1.class.getName(), launch());

		Robolectric.buildActivity(MyCloud_OldVibeActivity.class).setup();
		assertEquals(MyCloud_OldVibeActivity.class.getName(), launch());
	}

	@Test
	public void newLayoutHomeScreenEndsTheFirstRunAndIsTheTargetWhenSelected() {
		boolean was = Utility.isNewVibe;
		try {
			// Opening the new-layout home also ends the first run, but the target stays the old
			// layout until isNewVibe is set.
			Robolectric.buildActivity(MyCloudActivity.class).setup();
			assertEquals(MyCloud_OldVibeActivity.class.getName(), launch());
			Utility.isNewVibe = true;
			assertEquals(MyCloudActivity.class.getName(), launch());
		} finally {
			// isNewVibe is static state shared with other tests, so its earlier value is restored.
			Utility.isNewVibe = was;
		}
	}
}
