/*
 * Drives the register screen as a user would. create fills email, password and confirmation, ticks
 * the terms box, presses create and returns the registererr text; confirm accepts the latest
 * dialog and idles. The tests cover a new address that is registered and signed in, an address
 * already on the device that skips the question and broadcasts, the form rules, the terms box and
 * an address that is taken. The screen field keeps the latest screen, so strings and dialogs can
 * be read after create returns.
 */
package com.aws.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aws.account.Constant;
import com.aws.mycloud.view.Utility;
import com.teltario.webstorage.id.R;

import java.util.List;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.utility.SimpleAES;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.Screens;
import testsupport.StandIn;

/** The register screen, used as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Set by create and by termsBoxEnablesCreate; each create replaces it with a new screen.
	 */
	private NewRegisterActivity screen;

	/** Opens the screen, fills the form, ticks the terms box and presses create. */
	private String create(String email, String password, String confirm) {
		screen = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.email_edit)).setText(email);
		((EditText) screen.findViewById(R.id.password_edit)).setText(password);
		((EditText) screen.findViewById(R.id.password_edit_confirm)).setText(confirm);
		// The create button stays disabled until the terms box is ticked, so the box is clicked
		// before create.
		screen.findViewById(R.id.eulaChk).performClick();
		screen.findViewById(R.id.create_btn).performClick();
		return error(screen);
	}

	/** Confirms the latest dialog (the "create this account?" question) and lets the task finish. */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idle();
	}

	@Test
	public void newAccountIsRegisteredAndSignedIn() {
		// An empty error text means the form passed its rules; the question dialog that came up
		// ends its message with a newline and the address.
		assertEquals("", create("acc-new@example.com", "Acc-Pass123", "Acc-Pass123"));
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(question).getMessage().toString().endsWith("\nacc-new@example.com"));
		confirm();

		// registered with the password lower-cased, and signed in in the background
		ApiConfig saved = ApiConfig.getFromFile(Utility.initFile(null, Constant.awsacc_folder, Constant.awsacc_file));
		assertEquals("acc-new@example.com", saved.userid);
		assertEquals(32, saved.token.length());
		assertEquals("5120", saved.capacity);
		// Logging in with the lower-cased password shows that registration stored it that way.
		StandIn.login("acc-new@example.com", "acc-pass123");
		// The server's first device entry belongs to the new user, so the background sign-in
		// reached the server.
		assertEquals("acc-new@example.com", standIn.server.devices().get(0).get("userid"));

		AlertDialog verification = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(verification).getMessage().toString()
				.endsWith(screen.getString(R.string.Form_remind_verification)));
		// Accepting the verification reminder starts the sign-in screen and finishes this one.
		verification.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void deviceAccountIsRegisteredWithoutQuestionAndBroadcastSignedIn() {
		// An account with this address on the device lets registration go through without the
		// question dialog, so idle alone finishes it.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("acc-dev@example.com", "com.google"));
		List<Intent> overheard = Screens.overheard();
		assertEquals("", create("acc-dev@example.com", "acc-pass123", "acc-pass123"));
		StandIn.idle();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		ApiConfig saved = ApiConfig.getFromFile(Utility.initFile(null, Constant.awsacc_folder, Constant.awsacc_file));
		assertEquals(32, saved.token.length());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(saved.toString(), SimpleAES.decodeFromBytes(sent.get(sent.size() - 1).getByteArrayExtra("AccountInfo")));
		assertTrue("heard without the permission", overheard.isEmpty());
	}

	@Test
	public void formRulesShowTheirMessageAndSendNothing() {
		String pwdRule = create("acc1@example.com", "acc pass123", "acc pass123");
		assertEquals(screen.getString(R.string.common_register_pwd_fail), pwdRule);
		// Rejected: empty, 7 characters, 26 characters and one with a non-ASCII letter, besides
		// the space above.
		for (String password : new String[] {"", "acc1234", "acc-pass-0123456789abcdefg", "acc-p\u00e4ss123"}) {
			assertEquals(password, pwdRule, create("acc1@example.com", password, password));
		}
		// 8 and 25 characters are allowed
		for (String password : new String[] {"acc12345", "acc-pass-0123456789abcdef"}) {
			// The confirmation is left empty, so these fail on a later rule; the check shows only
			// that the length rule let 8 and 25 characters through.
			assertFalse(password, pwdRule.equals(create("acc1@example.com", password, "")));
		}

		String emailRule = screen.getString(R.string.aws_acc_email_incorrect);
		// Rejected addresses: empty, no @, no dot after the @, and a space inside.
		for (String email : new String[] {"", "acc1", "acc1@example", "acc 1@example.com"}) {
			assertEquals(email, emailRule, create(email, "acc-pass123", "acc-pass123"));
		}
		assertEquals(screen.getString(R.string.common_confirmpwd_fail),
				create("acc1@example.com", "acc-pass123", "acc-pass124"));
		// A blank confirmation gets the empty-field message and not the mismatch one.
		assertEquals(screen.getString(R.string.dialog_login_fail_empty_msg),
				create("acc1@example.com", "acc-pass123", " "));
		// None of these attempts reached the question dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void termsBoxEnablesCreate() {
		screen = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		assertFalse(screen.findViewById(R.id.create_btn).isEnabled());
		screen.findViewById(R.id.eulaChk).performClick();
		assertTrue(screen.findViewById(R.id.create_btn).isEnabled());
		screen.findViewById(R.id.eulaChk).performClick();
		assertFalse(screen.findViewById(R.id.create_btn).isEnabled());
	}

	@Test
	public void takenAddressShowsTheDuplicateText() {
		create("acc-dup@example.com", "acc-pass123", "acc-pass123");
		confirm();

		create("acc-dup@example.com", "acc-other12", "acc-other12");
		confirm();
		// The second registration of the same address is refused, shown as the duplicate text, and
		// the screen stays open.
		assertEquals(screen.getString(R.string.aws_acc_register_duplicate), error(screen));
		assertFalse(screen.isFinishing());
		// the first password still signs in
		StandIn.login("acc-dup@example.com", "acc-pass123");
	}

	private static String error(NewRegisterActivity screen) {
		return ((TextView) screen.findViewById(R.id.registererr)).getText().toString();
	}
}
