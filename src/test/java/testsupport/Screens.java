/*
 * Drives the app's screens as a user would under Robolectric. It builds the sign-in activity with
 * the caller's intent, types in credentials and clicks, then returns the result code the screen
 * set, so a test can check how the screen answered its caller. Smaller helpers find a view by its
 * label, test visibility, read text, read a background's source resource and record account
 * broadcasts.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aws.account.Constant;
import com.aws.account.view.LoginActivity;
import com.teltario.webstorage.id.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does and sees on the screens: sign in, find and click labelled buttons, look. */
public final class Screens {
	/** Signs in as alice on the sign-in screen, as a user would; returns the screen's result. */
	public static int signInOn(Intent login) {
		Activity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) a.findViewById(R.id.username)).setText("alice");
		((EditText) a.findViewById(R.id.password)).setText("alice-pass1");
		a.findViewById(R.id.signin_btn).performClick();
		StandIn.idle();
		return shadowOf(a).getResultCode();
	}

	/** Clicks the "create an account" link on the sign-in screen; returns the screen's result. */
	public static int registerLinkOn(Intent login) {
		Activity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		a.findViewById(R.id.add_acc_lnk).performClick();
		return shadowOf(a).getResultCode();
	}

	/** What an app without the account-info permission hears of the account broadcasts from now on. */
	public static List<Intent> overheard() {
		// The receiver is registered with no permission, and the returned list keeps filling as
		// broadcasts arrive, so callers should look at it after the action under test.
		List<Intent> heard = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, new IntentFilter(Constant.AWS_ACCOUNT_BROADCAST));
		return heard;
	}

	/**
	 * Searches depth-first for the first TextView, including buttons, whose text equals the given
	 * string, and returns null when nothing matches.
	 */
	public static View withText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		View found = null;
		// The loop stops as soon as a child's subtree yields a match; a view that is not a group
		// has no children to search.
		for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			found = withText(((ViewGroup) v).getChildAt(i), text);
		return found;
	}

	/** Clicks the button labelled with that string inside the panel. */
	public static void click(Activity a, int panel, int label) {
		// The label id is turned into text with the activity's getString, then matched against the
		// views inside the panel.
		withText(a.findViewById(panel), a.getString(label)).performClick();
	}

	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static int bg(Activity a, int id) {
		// Returns the resource id that the background drawable was created from, as the shadow
		// records it, so a test can check which drawable is shown.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
