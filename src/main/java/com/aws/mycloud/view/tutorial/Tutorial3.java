/*
 * The final tutorial step. It sets up the body text, then offers back navigation, login or
 * registration. Login and registration are started for a result. When either returns RESULT_OK,
 * onActivityResult resets FolderRootsConfig and opens one of two main activities, picked by the
 * Utility.isNewVibe flag. Then it finishes.
 */
package com.aws.mycloud.view.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.teltario.webstorage.id.R;
import com.aws.account.view.LoginActivity;
import com.aws.account.view.NewRegisterActivity;
import com.aws.mycloud.helper.FolderRootsConfig;
import com.aws.mycloud.view.MyCloudActivity;
import com.aws.mycloud.view.MyCloud_OldVibeActivity;
import com.aws.mycloud.view.Utility;

public class Tutorial3 extends Activity {
  
  /**
   * Request codes passed to startActivityForResult; onActivityResult does not check which one came
   * back.
   */
  private static final int LOGIN = 1;
  private static final int REGISTER = 2;
  Context ctx = null;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ctx = this;
    setContentView(R.layout.my_cloud_welcome_mycontent);
    setTitle(R.string.t_title_3_TF201);
    TextView  tv = (TextView) findViewById(R.id.t_body_3_1);
    
    tv.setText( Html.fromHtml(getResources().getString(R.string.t_body_3_1_TF201)));
    
  }

@Override
public void onConfigurationChanged(Configuration newConfig) {
  
    super.onConfigurationChanged(newConfig);
  }
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  // A successful login and a successful registration lead to the same place. Any other result
  // leaves the user on this screen.
  if (resultCode == RESULT_OK) {
    FolderRootsConfig.reset();
    Intent intent = new Intent();
    // Utility.isNewVibe picks which main activity class is launched.
    if (Utility.isNewVibe)
      intent.setClass(this,MyCloudActivity.class);
    else 
      intent.setClass(this,MyCloud_OldVibeActivity.class);
    
    startActivity(intent);
    finish();
  }
  // super runs for every result, whether or not this screen navigated away.
  super.onActivityResult(requestCode, resultCode, data);
}

public void goback(View v) {

  Intent intent = new Intent();
  intent.setClass(Tutorial3.this, Tutorial2.class);
  startActivity(intent);
  finish();
} 
public void gologin(View v) {

  Intent intent = new Intent();
  intent.setClass(Tutorial3.this, LoginActivity.class);
  // The outcome returns through onActivityResult with request code LOGIN.
  startActivityForResult(intent,LOGIN);

} 
public void goregist(View v) {
  
  Intent intent = new Intent();
  intent.setClass(Tutorial3.this, NewRegisterActivity.class);
  startActivityForResult(intent,REGISTER);
  
} 
}
