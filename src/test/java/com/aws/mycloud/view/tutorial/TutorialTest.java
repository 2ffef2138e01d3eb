/*
 * Walks the three tutorial screens under Robolectric and checks where each button leads. At
 * sw600dp the buttons sit on the screen and are found by label under android.R.id.content. At the
 * default phone size each screen shows a dialog whose buttons are found by id. next takes the
 * activity the last click started, checks its class and builds it from that same intent so the
 * walk can go on, while nextIntent only checks the class. Screens that move forward or back finish
 * themselves, and the last screen passes a sign-in or register result on to the home screen.
 */
package com.aws.mycloud.view.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.*;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.aws.mycloud.view.MyCloud_OldVibeActivity;
import com.teltario.webstorage.id.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandIn;

/** The three tutorial screens, pad layouts (buttons in place) and phone layouts (dialogs). */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
	/**
	 * The tests call this rule's static idle after cancelling a dialog, before checking that the
	 * screen finishes.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	private final Application app = RuntimeEnvironment.getApplication();

	/** The screen that the last click opened, started from the intent the app sent. */
	private Activity next(Class<? extends Activity> expected) {
		// Building from the received intent keeps whatever extras the sending screen put on it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private Intent nextIntent(Class<?> expected) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void padTutorialLeadsToSignInAndTheHomeScreen() {
		Activity t1 = Robolectric.buildActivity(Tutorial1.class).setup().get();
		// Next finishes the first screen as it starts the second.
		click(t1, android.R.id.content, R.string.t_next_btn);
		assertTrue(t1.isFinishing());
		Activity t2 = next(Tutorial2.class);
		click(t2, android.R.id.content, R.string.t_next_btn);
		Activity t3 = next(Tutorial3.class);

		click(t3, android.R.id.content, R.string.aws_acc_login_butt);
		Intent loginIntent = nextIntent(LoginActivity.class);
		// signInOn runs the sign-in on that intent and must report RESULT_OK before the tutorial
		// is handed the same result.
		assertEquals(Activity.RESULT_OK, signInOn(loginIntent));

		// The RESULT_OK coming back leads to the home screen and finishes the last tutorial
		// screen.
		shadowOf(t3).receiveResult(loginIntent, Activity.RESULT_OK, null);
		next(MyCloud_OldVibeActivity.class);
		assertTrue(t3.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void padBackButtonsAndTheTutorialEndScreenResults() {
		Activity t2 = Robolectric.buildActivity(Tutorial2.class).setup().get();
		click(t2, android.R.id.content, R.string.t_back_btn);
		assertTrue(t2.isFinishing());
		nextIntent(Tutorial1.class);

		Activity t3 = Robolectric.buildActivity(Tutorial3.class).setup().get();
		click(t3, android.R.id.content, R.string.t_back_btn);
		nextIntent(Tutorial2.class);

		t3 = Robolectric.buildActivity(Tutorial3.class).setup().get();
		click(t3, android.R.id.content, R.string.aws_acc_login_butt);
		Intent login = nextIntent(LoginActivity.class);
		// A cancelled sign-in starts nothing and leaves the screen open, so its register button
		// can still be used.
		shadowOf(t3).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertNull("a cancelled sign-in stays here", shadowOf(app).getNextStartedActivity());
		assertFalse(t3.isFinishing());

		click(t3, android.R.id.content, R.string.aws_acc_register_butt);
		Intent register = nextIntent(NewRegisterActivity.class);
		// A successful register result leads on to the home screen, as a sign-in does.
		shadowOf(t3).receiveResult(register, Activity.RESULT_OK, null);
		nextIntent(MyCloud_OldVibeActivity.class);
	}

	@Test
	public void phoneTutorialShowsDialogsWithNextBackAndCancel() {
		Activity t1 = Robolectric.buildActivity(Tutorial1.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The forward button's id differs between screens: next_but on the first dialog, next_btn
		// on the second.
		d.findViewById(R.id.next_but).performClick();
		assertFalse(d.isShowing());
		assertTrue(t1.isFinishing());
		next(Tutorial2.class);

		d = ShadowDialog.getLatestDialog();
		// The second dialog's prev_btn goes back to the first screen, which shows its dialog
		// again.
		d.findViewById(R.id.prev_btn).performClick();
		next(Tutorial1.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.next_but).performClick();
		Activity t2 = next(Tutorial2.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.next_btn).performClick();
		assertTrue(t2.isFinishing());
		nextIntent(Tutorial3.class);

		// cancel_but on the first dialog and a cancel of the second dialog both finish the screen
		// without starting another.
		t1 = Robolectric.buildActivity(Tutorial1.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_but).performClick();
		assertTrue("cancel closes the tutorial", t1.isFinishing());
		t2 = Robolectric.buildActivity(Tutorial2.class).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		StandIn.idle();
		assertTrue("back on the dialog closes the tutorial", t2.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
