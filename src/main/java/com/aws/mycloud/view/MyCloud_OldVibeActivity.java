/*
 * Hosts a screen with three sections (content, device, and an app list) that adapts to a phone or
 * tablet layout by checking whether an IsPhone view exists. It remembers the last section shown in
 * activity preferences, and it judges login state from an account file plus stored AuthData. On
 * tablets, tab buttons swap panels; on phones, a menu shows one panel at a time, and the stored
 * value -99 marks the menu itself. Opening the app-list panel on a tablet registers mReceiver and
 * binds mConnection, and the result broadcast decides which of five tiles appear or whether a
 * retry dialog opens. The launch methods attach the encoded ApiConfig when one has been loaded.
 */
package com.aws.mycloud.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.webstorage.id.R;
import com.aws.account.service.AuthData;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.aws.mycloud.helper.FolderRootsConfig;

import java.io.File;

import net.obmevia.aws.api.ApiConfig;
import net.obmevia.utility.SimpleAES;

public class MyCloud_OldVibeActivity extends Activity {
	private static final String TAG = MyCloud_OldVibeActivity.class
			.getSimpleName();

	/**
	 * Checked in onCreate for two substrings to pick alternative resource strings for three text
	 * views.
	 */
	static String MODEL = Build.MODEL;
	/**
	 * Account file found by initApiCfg; goLogout deletes it.
	 */
	File awsacc = null;
	/**
	 * Parsed from awsacc, and null whenever initApiCfg decides a login is needed; its string form
	 * is encoded and sent with launch intents.
	 */
	ApiConfig apicfg = null;
	/**
	 * Root layout whose background showPadVibe and goLogout replace.
	 */
	LinearLayout sr = null;
	/**
	 * Panels for the logged-in (nb) and logged-out (naws) content states, toggled against each
	 * other.
	 */
	View nb = null;
	View naws = null;
	private boolean isPhone = false;

	private static final String FIRST_TIME = "FirstTime";
	private static final int LOGIN = 1;
	private static final int REGISTER = 2;

	private static String TAB_KEY = "tabkey";

	/**
	 * Looked up only inside showUserId and hideUserId, so these two stay null until one of those
	 * runs; initApiCfg null-checks them for that reason.
	 */
	TextView hiUser;
	Button logout;
	/**
	 * Tablet-only widgets, assigned in initPadTabsAction; on phones they stay null, so the pad
	 * show methods must run only when isPhone is false.
	 */
	Button myContentTabBtn = null;
	Button myDeviceTabBtn = null;
	Button vibeTabBtn = null;
	View myContentMain = null;
	View myDeviceMain = null;
	View vibeMain = null;

	/**
	 * Phone-only widgets, assigned in initFoneTabsAction; on tablets they stay null, so the phone
	 * show methods must run only when isPhone is true.
	 */
	LinearLayout foneMenu = null;
	LinearLayout foneNoAWS = null;
	LinearLayout foneAWS = null;
	LinearLayout foneDt = null;
	LinearLayout foneVibe = null;
	ImageView fone_icon_action = null;
	Button fone_back_menu_btn = null;
	TextView fone_hi_user = null;
	Button fone_logout_btn = null;
	View mcb = null;

	/**
	 * Progress dialog held open while the app list is awaited; it is closed by showVibeApps, by an
	 * empty result, or by the Cancel button of the retry dialog.
	 */
	ProgressDialog mvDialog;
	/**
	 * Created once and reused, so repeated failures show the same dialog instead of stacking new
	 * ones.
	 */
	AlertDialog vibeRetryDialog = null;
	AlertDialog.Builder builder = null;

	/**
	 * Releases the binding and the receiver that a pending app-list query may hold. Both calls
	 * throw when nothing is registered, which is why each is wrapped and ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			unbindService(mConnection);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Makes the tile container visible, then counts the enabled slots and remembers the last
	 * enabled index. Each enabled slot is passed on with its 1-based position and that count.
	 * Example: flags {true,false,true,true,false} give okcnt 3 and maxi 3, so the calls are
	 * (0,false,1,3), (2,false,2,3) and (3,true,3,3).
	 */
	protected void showVibeApps(boolean[] isVibeAppOK) {
		findViewById(R.id.vibe_err).setVisibility(View.GONE);
		findViewById(R.id.vibe_all_apps).setVisibility(View.VISIBLE);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		boolean orientationH = false;
		// Rotation 0 or 180 selects showVibeAppH, which adjusts margins; any other rotation
		// selects showVibeAppV.
		if (d.getRotation() == Surface.ROTATION_0 || d.getRotation() == Surface.ROTATION_180) {
			orientationH = true;
		} else {
			orientationH = false;
		}
		int okcnt = 0;
		int maxi = 0;
		int cnt = 1;
		for (int i = 0; i < isVibeAppOK.length; i++) {
			if (isVibeAppOK[i]) {
				okcnt++;
				maxi = i;
			}

		}
		for (int i = 0; i < isVibeAppOK.length; i++) {
			if (isVibeAppOK[i]) {
				if (orientationH) {
					showVibeAppH(i, (i == maxi), cnt++, okcnt);
				} else {
					showVibeAppV(i, (i == maxi), cnt++, okcnt);
				}
			}
		}
		try {
			mvDialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Hides all five tiles and the error text before a new query, so only tiles from the newest
	 * result become visible. The index-to-view order matches the slots in sortVibeApps.
	 */
	private void hideVibeApp() {
		int id = 0;
		for (int i = 0; i < 5; i++) {
			switch (i) {
			case 0:
				id = R.id.vibe_app_music;
				break;
			case 1:
				id = R.id.vibe_app_radio;
				break;
			case 2:
				id = R.id.vibe_app_video;
				break;
			case 3:
				id = R.id.vibe_app_game;
				break;
			case 4:
				id = R.id.vibe_app_news;
				break;
			default:
				break;
			}

			findViewById(id).setVisibility(View.GONE);

		}
		findViewById(R.id.vibe_err).setVisibility(View.GONE);
	}

	/**
	 * Shows the tile for slot i and leaves its layout margins unchanged.
	 */
	private void showVibeAppV(int i, boolean ismax, int cnt, int okcnt) {
		int id = 0;
		switch (i) {
		case 0:
			id = R.id.vibe_app_music;
			break;
		case 1:
			id = R.id.vibe_app_radio;
			break;
		case 2:
			id = R.id.vibe_app_video;
			break;
		case 3:
			id = R.id.vibe_app_game;
			break;
		case 4:
			id = R.id.vibe_app_news;
			break;
		default:
			break;
		}

		LinearLayout llx = (LinearLayout) findViewById(id);

		llx.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the tile for slot i and sets horizontal margins from its position cnt among okcnt
	 * visible tiles. With okcnt 3: first is (0,0,45,0), middle is (40,0,45,0), last is (40,0,0,0).
	 * With okcnt 4 or more, the first tile misses the second test and also gets (40,0,45,0).
	 */
	private void showVibeAppH(int i, boolean ismax, int cnt, int okcnt) {
		int id = 0;
		switch (i) {
		case 0:
			id = R.id.vibe_app_music;
			break;
		case 1:
			id = R.id.vibe_app_radio;
			break;
		case 2:
			id = R.id.vibe_app_video;
			break;
		case 3:
			id = R.id.vibe_app_game;
			break;
		case 4:
			id = R.id.vibe_app_news;
			break;
		default:
			break;
		}
		LinearLayout ll = (LinearLayout) findViewById(id);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();

		if (okcnt == 1) {
			lp.setMargins(0, 0, 0, 0);
		} else if (okcnt < 4 && cnt == 1) {
			lp.setMargins(0, 0, 45, 0);
		} else if (cnt == okcnt) {
			lp.setMargins(40, 0, 0, 0);
		} else {
			lp.setMargins(40, 0, 45, 0);
		}

		ll.setVisibility(View.VISIBLE);
	}

	/**
	 * isPhone must be recomputed before loadTabPref, because the default tab depends on it. On a
	 * tablet, a negative stored tab such as the phone's -99 is forced to 0.
	 */
	@Override
	protected void onResume() {
		if (findViewById(R.id.IsPhone) != null) {
			isPhone = true;
		} else {
			isPhone = false;
		}
		int tabid = loadTabPref();
		if (tabid < 0 && !isPhone) {
			tabid = 0;
		}
		boolean initok = initApiCfg();
		AuthData authData = loadAuthDataPref();
		if (!isPhone) {
			// A tablet counts as logged out only when the account file check fails and the stored
			// AuthData ID is also empty; the stored AuthData is then reset to an empty pair.
			if (!initok
					&& (authData == null || authData.getID() == null || authData
							.getID().length() <= 0)) {
				hideUserId();
				try {
					saveAuthDataPref(new AuthData("", ""));
				} catch (Exception e) {
				}
				naws.setVisibility(View.VISIBLE);
			} else {
				showUserId();
			}
		}

		// Stored values other than 0, 1, 2 and -99 match no case, so no section is shown.
		switch (tabid) {
		case 0:
			showMyContent();
			break;
		case 1:
			showMyDevice();
			break;
		case 2:
			showVibe();
			break;
		case -99:
			showfonemenu(null);
		}
		super.onResume();
	}

	/**
	 * Stores -99 so the next onResume reopens the menu. The greeting and logout button appear only
	 * when the stored AuthData has a non-empty ID. The View parameter fits the click-handler
	 * signature and is ignored; calls in this class pass null.
	 */
	public void showfonemenu(View v) {
		saveTabPref(-99);
		hideAllFone();
		fone_icon_action.setVisibility(View.VISIBLE);
		AuthData authData = loadAuthDataPref();
		if (authData != null && authData.getID() != null
				&& authData.getID().length() > 0) {
			fone_hi_user.setText("Hi, " + authData.getID());
			fone_hi_user.setVisibility(View.VISIBLE);
			fone_logout_btn.setVisibility(View.VISIBLE);
		}
		foneMenu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets every phone panel and header control to GONE, so each phone show method starts from a
	 * blank screen and turns on only its own parts.
	 */
	private void hideAllFone() {
		foneMenu.setVisibility(View.GONE);
		foneNoAWS.setVisibility(View.GONE);
		foneAWS.setVisibility(View.GONE);
		foneDt.setVisibility(View.GONE);
		foneVibe.setVisibility(View.GONE);
		fone_icon_action.setVisibility(View.GONE);
		fone_back_menu_btn.setVisibility(View.GONE);
		fone_hi_user.setVisibility(View.GONE);
		fone_logout_btn.setVisibility(View.GONE);
	}

	/**
	 * setContentView must come before every findViewById call. isPhone must be known before
	 * initTabsAction, which binds either the phone or the tablet widgets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saveBooleanPref(FIRST_TIME, false);
		setContentView(R.layout.my_cloud_oldvibe);

		if (findViewById(R.id.IsPhone) != null) {
			isPhone = true;
		} else {
			isPhone = false;
		}
		initTabsAction();
		boolean is101 = MODEL.contains("101") || MODEL.contains("ME171");
		sr = (LinearLayout) findViewById(R.id.superroot);
		nb = findViewById(R.id.my_content_nobody);
		naws = findViewById(R.id.my_content_noaws);
		String text;
		TextView tv = (TextView) findViewById(R.id.t_body_3_1);
		if (is101) {
			text = getResources().getString(
					R.string.t_body_3_1_TF101);
		} else {
			text = getResources().getString(
					R.string.t_body_3_1_TF201);
		}
		tv.setText(Html.fromHtml(text));

		if (is101) {
			text = getResources().getString(
					R.string.t_body_3_new_note_TF101);
		} else {
			text = getResources().getString(
					R.string.t_body_3_new_note_TF201);
		}
		((TextView) findViewById(R.id.t_body_3_new_note)).setText(text);

		if (is101) {
			text = getResources().getString(R.string.t_title_3_TF101);
		} else {
			text = getResources().getString(R.string.t_title_3_TF201);
		}
		((TextView) findViewById(R.id.t_title_3)).setText(text);

		TextView lm = (TextView) findViewById(R.id.my_cloud_learnmore);

		lm.setText(Html.fromHtml(getString(R.string.my_cloud_nobody_learnmore)));
		// Without LinkMovementMethod, the links produced by Html.fromHtml would display but could
		// not be tapped.
		lm.setMovementMethod(LinkMovementMethod.getInstance());

		TextView dlm = (TextView) findViewById(R.id.my_cloud_nobody_dlmsg);
		dlm.setText(Html
				.fromHtml(getString(R.string.my_cloud_nobody_dlmsg_asuspad)));
	}

	/**
	 * Clears the previous state, then locates the account file through Utility.initFile. A missing
	 * or zero-length file, a config that fails to parse, or an empty userid each mean a login is
	 * needed. In that case the no-account panel is shown and the greeting and logout controls are
	 * hidden where they already exist. Returns true only when a user id was loaded.
	 */
	private boolean initApiCfg() {
		awsacc = null;
		apicfg = null;
		awsacc = Utility.initFile(awsacc, "/ASUS/webstorage/", "/account.info");
		boolean isng = false;
		if (awsacc == null || awsacc.length() == 0) {
			Log.d(TAG, "awsacc empty, needlogin");
			isng = true;
		} else {
			apicfg = ApiConfig.getFromFile(awsacc);
			if (apicfg == null) {
				Log.d(TAG, "apicfg empty, needlogin");
				isng = true;
			} else if (apicfg.userid == null || apicfg.userid.length() == 0) {
				Log.d(TAG, "apicfg uid empty, needlogin");
				isng = true;
			}
		}
		if (isng) {
			try {
				if (naws != null) {
					naws.setVisibility(View.VISIBLE);
				}
				if (logout != null) {
					logout.setVisibility(View.INVISIBLE);
				}
				if (hiUser != null) {
					hiUser.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
			}
		}
		return !isng;
	}

	private void initTabsAction() {
		if (isPhone) {
			initFoneTabsAction();
		} else {
			initPadTabsAction();
		}
	}

	private void initPadTabsAction() {
		myContentTabBtn = (Button) findViewById(R.id.mycontent_tab_btn);
		myDeviceTabBtn = (Button) findViewById(R.id.mydevice_tab_btn);
		vibeTabBtn = (Button) findViewById(R.id.vibe_tab_btn);
		myContentMain = findViewById(R.id.mycontent_main);
		myDeviceMain = findViewById(R.id.mydevice_main);
		vibeMain = findViewById(R.id.vibe_main);
		myContentTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyContent();
			}
		});

		myDeviceTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyDevice();
			}
		});
		// Reacts only while the panel is hidden, so tapping the selected tab again does not start
		// another query.
		vibeTabBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vibeMain.getVisibility() == View.GONE) {
					showVibe();
				}
			}
		});
		// The device launch button is wired only on tablets.
		initMyDeviceAction();
	}

	/**
	 * On phones, the same view ids that serve as tablet content panels act as full-screen panels
	 * chosen from the menu.
	 */
	private void initFoneTabsAction() {
		foneMenu = (LinearLayout) findViewById(R.id.body_menu);
		foneNoAWS = (LinearLayout) findViewById(R.id.my_content_noaws);
		foneAWS = (LinearLayout) findViewById(R.id.my_content_nobody);
		foneDt = (LinearLayout) findViewById(R.id.mydevice_main);
		foneVibe = (LinearLayout) findViewById(R.id.vibe_main);
		fone_icon_action = (ImageView) findViewById(R.id.icon_action);
		fone_back_menu_btn = (Button) findViewById(R.id.back_menu_btn);
		fone_hi_user = (TextView) findViewById(R.id.hi_user);
		fone_logout_btn = (Button) findViewById(R.id.logout_btn);
	}

	/**
	 * Each go method starts the list screen for one category through _startVibe, using the
	 * matching action.
	 */
	public void goVibeMusic(View v) {
		_startVibe(VibeIntent.ACTION_LIST_MUSIC);
	}

	public void goVibeRadio(View v) {
		_startVibe(VibeIntent.ACTION_LIST_RADIO);
	}

	public void goVibeVideo(View v) {
		_startVibe(VibeIntent.ACTION_LIST_VIDEO);
	}

	public void goVibeNews(View v) {
		_startVibe(VibeIntent.ACTION_LIST_NEWS);
	}

	public void goVibeGame(View v) {
		_startVibe(VibeIntent.ACTION_LIST_GAME);
	}

	/**
	 * A tap tries two explicit activities of another package, one after the other. Each failure is
	 * logged and ignored, so the second launch is attempted even when the first succeeds or fails.
	 */
	private void initMyDeviceAction() {
		((Button) findViewById(R.id.mydevice_btn))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setType("android.intent.action.MAIN");
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							intent.setClassName("com.splashtop.remote.pad.asus",
									"com.splashtop.remote.MainActivity");

							try {
								startActivity(intent);
							} catch (Exception ex) {
								Log.e("Log", "SkeletonActivity::onClick "
										+ ex.toString());
							}
						} catch (Exception e) {

						}
						try {
							Intent intent = new Intent();
							intent.setType("android.intent.action.MAIN");
							intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							intent.setClassName("com.splashtop.remote.pad.asus",
									"com.splashtop.remote.OOBEForAsusActivity");

							try {
								startActivity(intent);
							} catch (Exception ex) {
								Log.e("Log", "SkeletonActivity::onClick "
										+ ex.toString());
							}
						} catch (Exception e) {

						}
					}
				});
	}

	/**
	 * Category names that sortVibeApps matches without regard to case.
	 */
	private static class MainType {
		public static final String MUSIC = "music";
		public static final String RADIO = "radio";
		public static final String VIDEO = "video";
		public static final String GAME = "game";
		public static final String NEWS = "news";
	}

	/**
	 * Action and extra names for the app-list query, its result broadcast, and the per-category
	 * launch actions.
	 */
	private class VibeIntent {
		public static final String ACTION_QUERY_MAINLIST = "com.teltario.vibe.action.QUERY_MAINLIST";
		public static final String ACTION_MAINLIST_RESULT = "com.teltario.vibe.action.MAINLIST_RESULT";
		public static final String EXTRA_MAINLIST_RESULT = "com.teltario.vibe.MAINLIST_RESULT";
		public static final String EXTRA_QUERY_RESULT = "com.teltario.vibe.QUERY_RESULT";
		public static final String ACTION_LIST_MUSIC = "com.teltario.vibe.action.LIST_MUSIC";
		public static final String ACTION_LIST_RADIO = "com.teltario.vibe.action.LIST_RADIO";
		public static final String ACTION_LIST_GAME = "com.teltario.vibe.action.LIST_GAME";
		public static final String ACTION_LIST_VIDEO = "com.teltario.vibe.action.LIST_VIDEO";
		public static final String ACTION_LIST_NEWS = "com.teltario.vibe.action.LIST_NEWS";
	}

	/**
	 * Drops the binding and the registration before reading the result, so each query is answered
	 * at most once. A false or missing success flag, a missing list, or any exception opens the
	 * retry alert. An empty list shows the error text instead of tiles.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				unbindService(mConnection);
			} catch (Exception e) {
			}
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
			boolean success = intent.getBooleanExtra(
					VibeIntent.EXTRA_QUERY_RESULT, false);
			try {
				String[] mainStringList = intent
						.getStringArrayExtra(VibeIntent.EXTRA_MAINLIST_RESULT);
				if (!success || mainStringList == null) {
					showVibeErrorAlert();
					return;
				}
				boolean[] isVibeAppOK = sortVibeApps(mainStringList);

				if (mainStringList.length > 0) {
					showVibeApps(isVibeAppOK);
					return;
				} else {
					findViewById(R.id.vibe_all_apps).setVisibility(View.GONE);
					findViewById(R.id.vibe_err).setVisibility(View.VISIBLE);
					mvDialog.dismiss();
				}
			} catch (Exception e) {
				showVibeErrorAlert();
				return;
			}
		}

		// Maps names to fixed slots 0 to 4, in the same order the tile switches use. Unknown names
		// are skipped and duplicates just set the same flag again. Example: {"Video","music","x"}
		// gives {true,false,true,false,false}. A non-empty list with no known names yields all
		// false, so showVibeApps leaves every tile hidden.
		private boolean[] sortVibeApps(String[] mainStringList) {
			boolean isVibeAppOK[] = new boolean[5];
			for (String app : mainStringList) {
				if (app.equalsIgnoreCase(MainType.MUSIC)) {
					isVibeAppOK[0] = true;
				} else if (app.equalsIgnoreCase(MainType.RADIO)) {
					isVibeAppOK[1] = true;
				} else if (app.equalsIgnoreCase(MainType.VIDEO)) {
					isVibeAppOK[2] = true;
				} else if (app.equalsIgnoreCase(MainType.GAME)) {
					isVibeAppOK[3] = true;
				} else if (app.equalsIgnoreCase(MainType.NEWS)) {
					isVibeAppOK[4] = true;
				}
			}
			return isVibeAppOK;
		}
	};

	/**
	 * The constructor closes any open progress dialog and opens a new cancelable one.
	 * doInBackground registers mReceiver for the result action, then binds with the query action.
	 * The outcome arrives through mReceiver, which is why onPostExecute is empty.
	 */
	private class initCheckVibeServiceTask extends
			AsyncTask<String, Void, Boolean> {
		initCheckVibeServiceTask(Context c) {
			if (mvDialog != null)
				mvDialog.dismiss();
			mvDialog = ProgressDialog.show(c, "",
					getString(R.string.aws_acc_spin_connecting), true, false);
			mvDialog.setCancelable(true);
		}

		@Override
		public Boolean doInBackground(String... params) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(VibeIntent.ACTION_MAINLIST_RESULT);
			registerReceiver(mReceiver, filter);
			Intent intent = new Intent(VibeIntent.ACTION_QUERY_MAINLIST);
			bindService(intent, mConnection, BIND_AUTO_CREATE);
			return true;
		}

		@Override
		public void onPostExecute(final Boolean success) {
		}
	}

	/**
	 * Its callbacks do nothing; the app list is delivered by broadcast to mReceiver, not through
	 * this connection.
	 */
	private static ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
		}
	};

	/**
	 * Each of these three methods stores the section index and then dispatches to the phone or
	 * tablet variant.
	 */
	private void showMyContent() {
		saveTabPref(0);
		if (isPhone) {
			showfoneaws(null);
		} else {
			showPadAws(null);
		}
	}

	private void showMyDevice() {
		saveTabPref(1);
		if (isPhone) {
			showfonedt(null);
		} else {
			showPadDt(null);
		}
	}

	private void showVibe() {
		saveTabPref(2);
		if (isPhone) {
			showfonevibe(null);
		} else {
			showPadVibe(null);
		}
	}

	/**
	 * Shows nb or naws depending on whether the stored AuthData has a non-empty ID. The _s
	 * drawable marks the selected tab, and the other two tabs get their plain drawables.
	 */
	public void showPadAws(View v) {
		AuthData authData = loadAuthDataPref();
		if (authData != null && authData.getID() != null
				&& authData.getID().length() > 0) {
			nb.setVisibility(View.VISIBLE);
			naws.setVisibility(View.GONE);
		} else {
			nb.setVisibility(View.GONE);
			naws.setVisibility(View.VISIBLE);
		}

		vibeMain.setVisibility(View.GONE);
		vibeTabBtn.setBackgroundResource(R.drawable.rollover_vibe);
		myDeviceMain.setVisibility(View.GONE);
		myDeviceTabBtn.setBackgroundResource(R.drawable.rollover_mydevice);
		myContentMain.setVisibility(View.VISIBLE);
		myContentTabBtn.setBackgroundResource(R.drawable.rollover_mycontent_s);
	}

	/**
	 * The back button's label names the current section, and the AuthData ID picks the logged-in
	 * or logged-out panel.
	 */
	public void showfoneaws(View v) {
		saveTabPref(0);
		AuthData authData = loadAuthDataPref();
		hideAllFone();
		fone_back_menu_btn.setText(R.string.my_cloud_mycontent_tabbtn);
		fone_back_menu_btn.setVisibility(View.VISIBLE);
		if (authData != null && authData.getID() != null
				&& authData.getID().length() > 0) {

			foneAWS.setVisibility(View.VISIBLE);
		} else {

			foneNoAWS.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Saves no tab itself; showMyDevice stores index 1 before calling it.
	 */
	public void showPadDt(View v) {
		myContentMain.setVisibility(View.GONE);
		myContentTabBtn.setBackgroundResource(R.drawable.rollover_mycontent);
		vibeMain.setVisibility(View.GONE);
		vibeTabBtn.setBackgroundResource(R.drawable.rollover_vibe);
		myDeviceMain.setVisibility(View.VISIBLE);
		myDeviceTabBtn.setBackgroundResource(R.drawable.rollover_mydevice_s);
	}

	public void showfonedt(View v) {
		saveTabPref(1);
		hideAllFone();
		fone_back_menu_btn.setText(R.string.my_cloud_mydevice_tabbtn);
		fone_back_menu_btn.setVisibility(View.VISIBLE);
		foneDt.setVisibility(View.VISIBLE);

	}

	/**
	 * Starts a new query every time it is shown: the tiles are hidden first, then
	 * initCheckVibeServiceTask opens the progress dialog and sends the request.
	 */
	private void showPadVibe(View v) {
		hideVibeApp();
		saveTabPref(2);
		sr.setBackgroundResource(R.drawable.asus_ep_mycloud_noline_bg);
		myContentMain.setVisibility(View.GONE);
		myContentTabBtn.setBackgroundResource(R.drawable.rollover_mycontent);
		myDeviceMain.setVisibility(View.GONE);
		myDeviceTabBtn.setBackgroundResource(R.drawable.rollover_mydevice);
		vibeMain.setVisibility(View.VISIBLE);
		vibeTabBtn.setBackgroundResource(R.drawable.rollover_vibe_s);
		initCheckVibeServiceTask t = new initCheckVibeServiceTask(this);
		t.execute();

	}

	/**
	 * The phone variant only reveals the panel and starts no query.
	 */
	public void showfonevibe(View v) {
		saveTabPref(2);
		hideAllFone();
		fone_back_menu_btn.setText(R.string.my_cloud_atvibe_tabbtn);
		fone_back_menu_btn.setVisibility(View.VISIBLE);
		foneVibe.setVisibility(View.VISIBLE);
	}

	/**
	 * Greets with apicfg.userid when a config is loaded, and with a plain "Hi" otherwise.
	 */
	private void showUserId() {
		hiUser = (TextView) findViewById(R.id.hi_user);
		hiUser.setVisibility(View.VISIBLE);
		if (apicfg != null && apicfg.userid != null)
			hiUser.setText("Hi, " + apicfg.userid);
		else
			hiUser.setText("Hi");
		logout = (Button) findViewById(R.id.logout_btn);
		logout.setVisibility(View.VISIBLE);
	}

	/**
	 * Broadcasts a close message, deletes the account file, drops the config, and stores an empty
	 * AuthData. Phones then return to the menu; tablets switch to the no-account panel. Any
	 * exception silently stops the remaining steps.
	 */
	public void goLogout(View view) {
		try {
			broadcastMsg("MyCloud", "Close");
			awsacc.delete();
			apicfg = null;
			saveAuthDataPref(new AuthData("", ""));
			if (isPhone) {
				showfonemenu(null);
				return;
			}
			naws.setVisibility(View.VISIBLE);
			logout.setVisibility(View.INVISIBLE);
			hiUser.setVisibility(View.INVISIBLE);
			nb.setVisibility(View.GONE);
			sr.setBackgroundResource(R.drawable.asus_ep_mycloud_noline_bg);
		} catch (Exception e) {
		}
	}

	private void hideUserId() {
		hiUser = (TextView) findViewById(R.id.hi_user);
		hiUser.setVisibility(View.INVISIBLE);
		hiUser.setText("");
		logout = (Button) findViewById(R.id.logout_btn);
		logout.setVisibility(View.INVISIBLE);
	}

	private void broadcastMsg(String key, String value) {
		Intent intent = new Intent()
				.setAction("com.teltario.webstorage.id")
				.putExtra(key, value);
		sendBroadcast(intent);
	}

	/**
	 * Writes to the app-wide "MyCloud" preference file, which is separate from the per-activity
	 * file used for the tab index.
	 */
	private void saveBooleanPref(String key, boolean isFirstTime) {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("MyCloud", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, isFirstTime);
		editor.commit();
	}

	/**
	 * Defaults to -99 (the menu) on phones and 0 (content) on tablets when no tab has been saved.
	 */
	private int loadTabPref() {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		return isPhone ? sharedPreferences.getInt(TAB_KEY, -99)
				: sharedPreferences.getInt(TAB_KEY, 0);
	}

	private void saveTabPref(int tabid) {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(TAB_KEY, tabid);
		editor.commit();
	}

	/**
	 * Launches the same splash activity as startMEar; only the "startIntent" extra differs, 34
	 * here and 33 there.
	 */
	public void startPixWe(View v) {
		Log.d("MyCloud_OldVibeActivity", "startPixWe");
		startExternalActivity("com.ecareme.asuswebstorage",
				"net.obmevia.aws.view.common.SplashActivity", "startIntent", 34);
	}

	/**
	 * Starts the splash activity in a new task, without account info.
	 */
	public void startAWS(View v) {
		Intent intent = new Intent();
		intent.setType("android.intent.action.MAIN");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.setClassName("com.ecareme.asuswebstorage",
				"net.obmevia.aws.view.common.SplashActivity");
		Log.d("MyCloud_OldVibeActivity", "Start AWS");
		try {
			startActivity(intent);
		} catch (Exception ex) {
			Log.e("Log", "SkeletonActivity::onClick " + ex.toString());
		}
	}

	public void startMEar(View v) {
		Log.d("MyCloud_OldVibeActivity", "startMEar");
		startExternalActivity("com.ecareme.asuswebstorage",
				"net.obmevia.aws.view.common.SplashActivity", "startIntent", 33);
	}

	/**
	 * Uses an implicit intent with the given action, so any activity that handles it may open. A
	 * failed launch is only logged.
	 */
	private void _startVibe(String appid) {
		Intent intent = new Intent(appid);
		if (apicfg != null) {
			Log.d("MyCloud_OldVibeActivity", "MyCloud Sending account info");
			intent.putExtra("AccountInfo",
					SimpleAES.encodeFromString(apicfg.toString()));
		}
		try {
			startActivity(intent);
		} catch (Exception ex) {
			Log.e("Log", "_startVibe: " + appid + "\n" + ex.toString());
		}
	}

	/**
	 * Sends the account info when a config is loaded. A null key skips the extra entirely, so val
	 * is sent only together with a key.
	 */
	private void startExternalActivity(String packageName, String className,
			String key, int val) {
		Intent intent = new Intent();
		intent.setType("android.intent.action.MAIN");
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.setClassName(packageName, className);
		if (apicfg != null) {
			Log.d("MyCloud_OldVibeActivity", "MyCloud Sending account info");
			intent.putExtra("AccountInfo",
					SimpleAES.encodeFromString(apicfg.toString()));
		}
		if (key != null)
			intent.putExtra(key, val);
		try {
			startActivity(intent);
		} catch (Exception ex) {
			Log.e("Log", "SkeletonActivity::onClick " + ex.toString());
		}
	}

	/**
	 * Passes a null key, so the -999 value is never added to the intent.
	 */
	private void startExternalActivity(String packageName, String className) {
		startExternalActivity(packageName, className, null, -999);
	}

	/**
	 * Acts on resultCode whatever the requestCode was. RESULT_OK resets FolderRootsConfig, reloads
	 * the config, and hides the no-account panel only if a user id was loaded. RESULT_FIRST_USER
	 * opens registration instead.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			FolderRootsConfig.reset();
			if (initApiCfg()) {
				naws.setVisibility(View.GONE);
			}
		} else if (resultCode == RESULT_FIRST_USER) {
			Intent intent = new Intent();
			intent.setClass(this, NewRegisterActivity.class);
			startActivityForResult(intent, REGISTER);
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Both entry points start for a result, so onActivityResult can refresh the login state when
	 * they return.
	 */
	public void gologin(View v) {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, LOGIN);
	}

	public void goregist(View v) {
		Intent intent = new Intent();
		intent.setClass(this, NewRegisterActivity.class);
		startActivityForResult(intent, REGISTER);
	}

	/**
	 * OK repeats the same release, register and bind sequence that initCheckVibeServiceTask runs,
	 * and the progress dialog stays open while it waits. Cancel shows the error text and closes
	 * the progress dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				try {
					unbindService(mConnection);
				} catch (Exception e) {
				}
				try {
					unregisterReceiver(mReceiver);
				} catch (Exception e) {
				}
				IntentFilter filter = new IntentFilter();
				filter.addAction(VibeIntent.ACTION_MAINLIST_RESULT);
				registerReceiver(mReceiver, filter);
				Intent intent = new Intent(VibeIntent.ACTION_QUERY_MAINLIST);
				bindService(intent, mConnection, BIND_AUTO_CREATE);
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				findViewById(R.id.vibe_all_apps).setVisibility(View.GONE);
				findViewById(R.id.vibe_err).setVisibility(View.VISIBLE);
				try {
					mvDialog.dismiss();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	/**
	 * Builds the alert and the dialog only on first use and shows that same dialog on every later
	 * failure.
	 */
	private void showVibeErrorAlert() {
		if (builder == null) {
			builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.my_cloud_vibe_problem_title);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.my_cloud_vibe_problem_msg)
					.setPositiveButton(android.R.string.ok,
							dialogClickListener)
					.setNegativeButton(android.R.string.cancel,
							dialogClickListener);
			
		}	
		if (vibeRetryDialog == null) {
			vibeRetryDialog = builder.create();	
		}
		vibeRetryDialog.show();
	}
	
	/**
	 * Reads through AuthData.fromEncodeFile rather than SharedPreferences; saveAuthDataPref writes
	 * through toEncodeFile in the same way.
	 */
	private AuthData loadAuthDataPref() {
		return AuthData.fromEncodeFile();
	}

	private void saveAuthDataPref(AuthData authData) {
		authData.toEncodeFile();
	}
}
