/*
 * Hosts the main cloud screen in two layouts, picked by whether the inflated layout has a view
 * with id IsPhone. The pad layout uses side-by-side tabs whose buttons swap background drawables.
 * The phone layout shows a menu or one panel at a time, with a back-to-menu button. The selected
 * tab is saved in the activity's own preferences, and onResume reopens it. Login state comes from
 * AuthData.fromEncodeFile(): a non-empty ID counts as logged in, and logging out writes a blank
 * AuthData and sends a broadcast. Login and registration run as child activities whose results are
 * handled in onActivityResult.
 */
package com.aws.mycloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.webstorage.id.R;
import com.aws.account.service.AuthData;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.aws.mycloud.helper.FolderRootsConfig;
import com.lee.test.VibeInterface;

public class MyCloudActivity extends Activity {
	private static final String TAG = "MyCloudActivity";
  private static final String FIRST_TIME = "FirstTime";
  /**
   * Key for the saved tab id: -99 means the phone menu, and 0, 1 and 2 mean content, device and
   * the vibe tab.
   */
  private static String TAB_KEY = "tabkey";
  TextView hiUser;
  Button logout;
  /**
   * Recomputed in onCreate, onResume and onConfigurationChanged because the layout resource, and
   * so the presence of IsPhone, can differ per configuration.
   */
  private boolean isPhone = false;
  LinearLayout sr = null;
  View nb = null;
  View naws = null;
  Button myContentTabBtn = null;
  Button myDeviceTabBtn = null;
  Button vibeTabBtn = null;
  /**
   * The fone* fields are assigned only by initFoneTabsAction, and the tab and *Main fields only by
   * initPadTabsAction, so each show method must run only for the layout that filled its fields.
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
  View myContentMain = null;
  View myDeviceMain = null;
  View vibeMain = null;  
  View mcb = null;
	/**
	 * Codes chosen in onCreate from substrings of Build.MODEL; each selects one set of three
	 * strings. IS201 is the fallback when no substring matches.
	 */
	private static final int IS101 = 1;
	private static final int IS201 = 0;
	private static final int IS32G = 2;
  /**
   * Request codes for the login and registration children; onActivityResult ignores requestCode
   * and handles both results alike.
   */
  private static final int LOGIN = 1;
  private static final int REGISTER = 2;  
  @Override
  protected void onResume() {
  	if(findViewById(R.id.IsPhone) != null)
  	  isPhone = true;
  	else
  	  isPhone = false;
  	// With nothing saved, the phone layout gets -99 (menu) and the pad layout gets 0.
  	int tabid = loadTabPref();
  	// A -99 saved while the phone layout was active has no pad view. For example, a saved -99 on a
  	// pad layout becomes 0, which opens the content tab.
  	if(tabid < 0 && isPhone == false)
  		tabid = 0;
  	AuthData authData = loadAuthDataPref();
    final String userId = (authData != null) ? authData
    .getID() : null;
    if (isPhone == false)
    {	
      if (userId != null && userId.length() > 0) {
    	  showUserId(); 	  
      }
      else{
    	 hideUserId();
    	 // not logged in yet: store blank auth data
    	 try
    	 {
     	   // Any exception while writing is swallowed, so the screen still shows the not-logged-in
     	   // panel if the write fails.
     	   saveAuthDataPref(new AuthData("",""));      	   
    	 }
    	 catch(Exception e)
    	 {    		 
    	 }
    	
    	 naws.setVisibility(View.VISIBLE);
      }
    }
    // An id outside -99, 0, 1 and 2 matches no case, leaving the views as the layout inflated
    // them.
    switch(tabid)
    {
    case -99:
    	showfonemenu(null);
    	break;
    case 0:
    	showMyContent();
    	break;
    case 1:
    	showMyDevice();
    	break;
    case 2:
    	showVibe();
    	break;
    }
  	super.onResume();
  }  
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  	if(findViewById(R.id.IsPhone) != null)
  	  isPhone = true;
  	else
  	  isPhone = false;  	    
    super.onConfigurationChanged(newConfig);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Writes false to the same "MyCloud" file and key that MainActivity reads, so later launches
    // skip the tutorial.
    saveBooleanPref(FIRST_TIME, false);
    setContentView(R.layout.my_cloud);
  	if(findViewById(R.id.IsPhone) != null)
  	  isPhone = true;
  	else
  	  isPhone = false;
    // Must follow setContentView, since it looks views up by id. The isPhone check just before it
    // decides which set of fields gets filled.
    initTabsAction();   
    sr = (LinearLayout) findViewById(R.id.superroot);    
    nb = findViewById(R.id.my_content_nobody);    
    naws = findViewById(R.id.my_content_noaws);
    	
		// Checks run in order and the first match wins. A model string containing "101" selects
		// IS101 even if it also contains the third substring.
		int productType = IS201;
		if (MODEL.contains("101") || MODEL.contains("ME171"))
			productType = IS101;
		else if (MODEL.contains("PadFone"))
			productType = IS32G;
		TextView tv = (TextView) findViewById(R.id.t_body_3_1);			
		switch(productType) 
		{			
			case IS201:
				String text = getResources().getString(
						R.string.t_body_3_1_TF201);
				tv.setText(Html.fromHtml(text));	

				text = getResources().getString(
						R.string.t_body_3_new_note_TF201);
				((TextView) findViewById(R.id.t_body_3_new_note)).setText(text);

				text = getResources().getString(
						R.string.t_title_3_TF201);
				((TextView) findViewById(R.id.t_title_3)).setText(text);				
				break;
			case IS101:
				text = getResources().getString(
						R.string.t_body_3_1_TF101);
				tv.setText(Html.fromHtml(text));
				
				text = getResources().getString(
						R.string.t_body_3_new_note_TF101);
				((TextView) findViewById(R.id.t_body_3_new_note)).setText(text);
				
				text = getResources().getString(
						R.string.t_title_3_TF101);
				((TextView) findViewById(R.id.t_title_3)).setText(text);				
				break;
			case IS32G:
				text = getResources().getString(
					R.string.t_body_3_1_32GB);
				tv.setText(Html.fromHtml(text));				
				text = getResources().getString(
					R.string.t_body_3_new_note_32GB);
				((TextView) findViewById(R.id.t_body_3_new_note)).setText(text);
				text = getResources().getString(
					R.string.t_title_3_32GB);
				((TextView) findViewById(R.id.t_title_3)).setText(text);							
				break;
		}             
		TextView lm = (TextView) findViewById(R.id.my_cloud_learnmore);
    // Html.fromHtml turns markup in the string into spans, and LinkMovementMethod makes any link
    // spans in it respond to clicks.
    lm.setText(Html.fromHtml(getString(R.string.my_cloud_nobody_learnmore)));
    lm.setMovementMethod(LinkMovementMethod.getInstance());
    TextView dlm = (TextView) findViewById(R.id.my_cloud_nobody_dlmsg);
    dlm.setText(Html.fromHtml(getString(R.string.my_cloud_nobody_dlmsg_asuspad)));    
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

    // Each pad tab button is checked for null before a listener is attached, so a layout without
    // one of them still loads.
    if (myContentTabBtn != null) {
      myContentTabBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          showMyContent();
        }
      });
    }
    if (myDeviceTabBtn != null) {
      myDeviceTabBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          showMyDevice();
        }
      });
    }

    if (vibeTabBtn != null) {
      vibeTabBtn.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Clicking the tab that is already visible does nothing, so the tab is not saved or
          // redrawn again.
          if (vibeMain.getVisibility() == View.GONE) {
            showVibe();
          }
        }
      });
    }
    // The device button listener is attached only in the pad path. initMyDeviceAction does not
    // check the button for null.
    initMyDeviceAction();
  }  
  private void initFoneTabsAction() {
  	foneMenu = (LinearLayout) findViewById(R.id.body_menu);
    // These ids are the same ones onCreate stores in naws and nb, so foneNoAWS is the same view as
    // naws and foneAWS the same as nb.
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
   * Each of these three wrappers saves the tab id before it dispatches to the phone or pad view
   * method, so onResume can restore the choice.
   */
  private void showMyContent() {
  	saveTabPref(0);
  	if(isPhone)
  	  showfoneaws(null);
  	else
  	  showPadAws(null);
  }
  
  private void showMyDevice() {
  	saveTabPref(1);
  	if(isPhone)
  	  showfonedt(null);
  	else
  	  showPadDt(null);
  }

  private void showVibe() {
  	saveTabPref(2);
  	if(isPhone)
  	  showfonevibe(null);
  	else
  	  showPadVibe(null);
  }

  /**
   * Takes a View only to match a click-handler signature; callers in this class pass null. Inside
   * the content tab it shows the logged-in panel nb or the not-logged-in panel naws.
   */
  public void showPadAws(View v)
  {
    AuthData authData = loadAuthDataPref();
    final String userId = (authData != null) ? authData.getID() : null;
    if (userId != null && userId.length() > 0) {
      nb.setVisibility(View.VISIBLE);
      naws.setVisibility(View.GONE);
    }
    else{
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
   * Saves -99 so a later resume returns to the menu. The greeting and logout button appear only
   * when the stored ID is non-empty.
   */
  public void showfonemenu(View v)
  {
  	saveTabPref(-99);
  	hideAllFone();
  	fone_icon_action.setVisibility(View.VISIBLE);
    AuthData authData = loadAuthDataPref();
    final String userId = (authData != null) ? authData.getID() : null;
    if (userId != null && userId.length() > 0) {
      fone_hi_user.setText("Hi, " + userId);
      fone_hi_user.setVisibility(View.VISIBLE);      
      fone_logout_btn.setVisibility(View.VISIBLE);
    }
    foneMenu.setVisibility(View.VISIBLE);
  }
  
  /**
   * Hides every phone panel first, so only the content panel for the current login state and the
   * back button remain visible.
   */
  public void showfoneaws(View v)
  {
  	saveTabPref(0);
    AuthData authData = loadAuthDataPref();
  	hideAllFone();
  	fone_back_menu_btn.setText(R.string.my_cloud_mycontent_tabbtn);
  	fone_back_menu_btn.setVisibility(View.VISIBLE);
    final String userId = (authData != null) ? authData.getID() : null;
    if (userId != null && userId.length() > 0) {
      foneAWS.setVisibility(View.VISIBLE);      
    }
    else
    {
      foneNoAWS.setVisibility(View.VISIBLE);      
    }
  }
  
  /**
   * Unlike the phone variant, this does not save the tab id. showMyDevice saves it before calling
   * here.
   */
  public void showPadDt(View v)
  {   
    myContentMain.setVisibility(View.GONE);
    myContentTabBtn.setBackgroundResource(R.drawable.rollover_mycontent);
    vibeMain.setVisibility(View.GONE);
    vibeTabBtn.setBackgroundResource(R.drawable.rollover_vibe);
    myDeviceMain.setVisibility(View.VISIBLE);    
    myDeviceTabBtn.setBackgroundResource(R.drawable.rollover_mydevice_s);  	
  }
  
  public void showfonedt(View v)
  {   
  	saveTabPref(1);
  	hideAllFone();
  	fone_back_menu_btn.setText(R.string.my_cloud_mydevice_tabbtn);
  	fone_back_menu_btn.setVisibility(View.VISIBLE);
  	foneDt.setVisibility(View.VISIBLE);
  }
  
  public void showPadVibe(View v)
  {   
    myContentMain.setVisibility(View.GONE);
    myContentTabBtn.setBackgroundResource(R.drawable.rollover_mycontent);
    myDeviceMain.setVisibility(View.GONE);
    myDeviceTabBtn.setBackgroundResource(R.drawable.rollover_mydevice);
    vibeMain.setVisibility(View.VISIBLE);    
    vibeTabBtn.setBackgroundResource(R.drawable.rollover_vibe_s);  	
  }
  
  public void showfonevibe(View v)
  {   
  	saveTabPref(2);
  	hideAllFone();
  	fone_back_menu_btn.setText(R.string.my_cloud_atvibe_tabbtn);
  	fone_back_menu_btn.setVisibility(View.VISIBLE);
  	foneVibe.setVisibility(View.VISIBLE);
  }
  
  /**
   * Every phone show method calls this first. Each reveals only its own views, so this reset keeps
   * the panels from stacking.
   */
  private void hideAllFone()
  {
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

  private void initMyDeviceAction()
  {
  	Button dt = (Button) findViewById(R.id.mydevice_btn); 
  	// Both launches are attempted in order, each in its own try block, so a failure to start the
  	// first does not stop the second.
  	dt.setOnClickListener(new View.OnClickListener()
  	{
  		public void onClick(View v)
  		{
           try {
               Intent intent = new Intent();
               intent.setType("android.intent.action.MAIN");
               intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
               intent.setClassName("com.splashtop.remote.pad.asus",
            		   "com.splashtop.remote.MainActivity");

               try {
                       startActivity(intent);
               } catch (Exception e) {
                       Log.e("Log", "SkeletonActivity::onClick " + e.toString());
               }
           } catch (Exception e) {
           }
           // jump to oobe page for new users
           try {
               Intent intent = new Intent();
               intent.setType("android.intent.action.MAIN");
               intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
               intent.setClassName("com.splashtop.remote.pad.asus",
            		   "com.splashtop.remote.OOBEForAsusActivity");
               try {
                   startActivity(intent);
               } catch (Exception e) {
                       Log.e("Log", "SkeletonActivity::onClick " + e.toString());
               }
           } catch (Exception e) {
           }   		
      }
  	});
  }

  /**
   * Acts only on the phone layout. On the pad layout, logout is handled by the listener that
   * showUserId attaches.
   */
  public void goLogout(View v)
  {
  	if(isPhone)
  	{	
      broadcastMsg("MyCloud", "Close");
      saveAuthDataPref(new AuthData("",""));
      fone_hi_user.setVisibility(View.GONE);
      fone_logout_btn.setVisibility(View.GONE);  		  	
  	}
  }
  
  //for pad version
	private void showUserId() {
		// Looks the greeting and logout views up again on each call instead of using the fone_*
		// fields, so it works on the pad layout where those fields stay null.
		hiUser = (TextView) findViewById(R.id.hi_user);
		hiUser.setVisibility(View.VISIBLE);
		AuthData authData = loadAuthDataPref();
		final String userId = (authData != null) ? authData.getID() : null;
		if (userId != null && userId.length() > 0) {
			hiUser.setText("Hi, " + userId);
		} else {
			hiUser.setText("Hi");
		}
		logout = (Button) findViewById(R.id.logout_btn);
		logout.setVisibility(View.VISIBLE);
		// Logging out writes a blank AuthData, whose empty ID every login check in this class
		// reads as logged out, then swaps the panels to the not-logged-in state.
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				broadcastMsg("MyCloud", "Close");
				saveAuthDataPref(new AuthData("",""));
				naws.setVisibility(View.VISIBLE);
				logout.setVisibility(View.INVISIBLE);
				hiUser.setVisibility(View.INVISIBLE);
				nb.setVisibility(View.GONE);
				sr.setBackgroundResource(R.drawable.asus_ep_mycloud_noline_bg);
			}
		});
	}
	private void hideUserId() {
		hiUser = (TextView) findViewById(R.id.hi_user);
		hiUser.setVisibility(View.INVISIBLE);
		hiUser.setText("");
		logout = (Button) findViewById(R.id.logout_btn);
		logout.setVisibility(View.INVISIBLE);
	}
  
	private void broadcastMsg(String from, String msg) {
		// The action string is fixed and the extra is keyed by the sender name. With the arguments
		// used here, the extra is "MyCloud" mapped to "Close".
		Intent intent = new Intent().setAction("com.teltario.webstorage.id").putExtra(from, msg);
		sendBroadcast(intent);
	}

	private AuthData loadAuthDataPref() {
		return AuthData.fromEncodeFile();
	}

	private void saveAuthDataPref(AuthData authData) {
		authData.toEncodeFile();
	} 

	private void saveBooleanPref(String key, boolean values) {
    // Writes into the shared "MyCloud" file, which is separate from the activity-private file used
    // for the tab id.
    SharedPreferences prefs = getApplication().getApplicationContext().getSharedPreferences("MyCloud", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, values);
    editor.commit();
	}   
	
	private int loadTabPref() {
	    // getPreferences uses a file private to this activity, so the saved tab does not collide
	    // with keys in "MyCloud".
	    final SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
	    if(isPhone)
	      return prefs.getInt(TAB_KEY, -99);  	//menu view
	    return prefs.getInt(TAB_KEY, 0);  	
  }
	
	private void saveTabPref(int tabid) {
    SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(TAB_KEY, tabid);
    editor.commit();
	}  
	
	public void startAWS(View v)
	{
		Log.d(TAG, "startAWS");
		// The two-argument overload adds no extra to the intent.
		startExternalActivity("com.ecareme.asuswebstorage", "net.obmevia.aws.view.common.SplashActivity");
	}	

	public void startVibe(View v)
	{
		AuthData authData = loadAuthDataPref();
		final String userId = (authData != null) ? authData.getID() : null;
		if (userId != null && userId.length() > 0) {
      // The stored ID and password are passed only when the ID is non-empty. Otherwise the
      // credential arguments are null.
      VibeInterface.openVibeClient(getApplicationContext(), VibeInterface.CLICKEDID_ALL, VibeInterface.DESTINATION_MUSIC, null, null, authData.getID(), authData.getPW());
		}
		else
		{
			VibeInterface.openVibeClient(getApplicationContext(), VibeInterface.CLICKEDID_ALL, VibeInterface.DESTINATION_MUSIC, null, null, null, null);				    			
		}
	}
	
	public void startSplashTop(View v)
	{
      try {
         Intent intent = new Intent();
         intent.setType("android.intent.action.MAIN");
         intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         intent.setClassName("com.splashtop.remote.pad.asus", "com.splashtop.remote.MainActivity");

         try {
             startActivity(intent);
         } catch (Exception e) {
                 Log.e("Log", "SkeletonActivity::onClick " + e.toString());
         }
      } catch (Exception e) {
      }
     // jump to oobe page for new users
     try {
         Intent intent = new Intent();
         intent.setType("android.intent.action.MAIN");
         intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         intent.setClassName("com.splashtop.remote.pad.asus", "com.splashtop.remote.OOBEForAsusActivity");
         try {
             startActivity(intent);
         } catch (Exception e) {
                 Log.e("Log", "SkeletonActivity::onClick " + e.toString());
         }
     } catch (Exception e) {
     }		
	}	
	
  /**
   * Any exception from startActivity, such as a target that is not installed, is logged and
   * swallowed, so the caller gets no signal of failure.
   */
  private void startExternalActivity(String packageName, String className, String key, int value) {
    final Intent intent = new Intent();
  	intent.setType("android.intent.action.MAIN");
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.setClassName(packageName, className);
    if(key != null)
  	  intent.putExtra(key, value);
    try {
        startActivity(intent);
    } catch (Exception e) {
            Log.e("Log", "SkeletonActivity::onClick " + e.toString());
    }	
  }
	
  private void startExternalActivity(String packageName, String className) {
    // Passing a null key means -999 is never put into the intent.
    startExternalActivity(packageName, className, null, -999);
  }	
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // On success the folder-root config is reset and the auth file read again. The not-logged-in
      // panel is hidden only if the ID is now non-empty.
      if(resultCode == RESULT_OK)
      {
       FolderRootsConfig.reset();
       AuthData authData = loadAuthDataPref();
       final String userId = (authData != null) ? authData.getID() : null;
       if (userId != null && userId.length() > 0) {
         naws.setVisibility(View.GONE);    	
       }
      }
      else if(resultCode == RESULT_FIRST_USER)
      {
       //user wants to register an account
       final Intent i = new Intent();
       i.setClass(this, NewRegisterActivity.class);
       startActivityForResult(i, REGISTER);
      }
      super.onActivityResult(requestCode, resultCode, data);
  }
  
	public void gologin(View v) {
		final Intent i = new Intent();
		i.setClass(this, LoginActivity.class);
		startActivityForResult(i, LOGIN);
	}
	 
	public void goregist(View v) {
		final Intent i = new Intent();
		i.setClass(this, NewRegisterActivity.class);
		startActivityForResult(i, REGISTER);
	}  
  /**
   * Read once when the class loads; onCreate tests it for substrings to pick the product type.
   */
  static String MODEL = Build.MODEL;
  private static final String PAD = "---OOPad---";
  private static final String PADFONE = "---OOPadfone---";  
}
