/*
 * The first tutorial screen. onCreate loads the welcome layout. If that layout contains an IsPhone
 * view, the same step is shown in a dialog instead. Otherwise the user stays on the activity
 * layout, and gonext takes a View so it can be bound as a click handler. Every way forward or out
 * calls finish(), so this screen does not stay behind Tutorial2 on the back stack.
 */
package com.aws.mycloud.view.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teltario.webstorage.id.R;

public class Tutorial1 extends Activity {
  
  private static final String PAD = "---OOPad---";
  private static final String PADFONE = "---OOPadfone---";
  static String MODEL =  Build.MODEL;
  Context ctx = null;
  Dialog dialog=null;
        
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ctx = this;
    setTitle(R.string.t_title_1);
    setContentView(R.layout.my_cloud_welcome_1);
    // The dialog path is chosen only by whether the loaded layout includes a view with the IsPhone
    // id.
    if (findViewById(R.id.IsPhone)!=null) {
      showDialog();
    }
      else {
        showLayout();
      }
    
  }

@Override
public void onConfigurationChanged(Configuration newConfig) {
  
    super.onConfigurationChanged(newConfig);

}

/**
 * Opens Tutorial2 and then finishes, so pressing Back from Tutorial2 does not return here.
 */
public void gonext(View v) {

  Intent intent = new Intent();
  intent.setClass(Tutorial1.this, Tutorial2.class);
  startActivity(intent);
  finish();

}  

private void showLayout(){
}

private void showDialog(){
  dialog = new Dialog(this);
  dialog.setContentView(R.layout.my_cloud_welcome_1_dialog);
  dialog.setTitle(R.string.t_title_1);
  // Cancelling the dialog (Back, or a touch outside it) ends the whole activity rather than
  // leaving the bare layout visible behind it.
  dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
    

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        finish();
    }
    
  });
  
  Button dialog_btn = (Button) dialog.findViewById(R.id.next_but);
  dialog_btn.setOnClickListener(new View.OnClickListener() {
    public void onClick(View arg0) {
      Intent intent = new Intent();
      intent.setClass(Tutorial1.this, Tutorial2.class);
      startActivity(intent);
      // The dialog is dismissed before finish() so its window is not left attached to a destroyed
      // activity.
      dialog.dismiss();
      finish();
    }
  });
  
  Button dialog_cancel_btn = (Button) dialog.findViewById(R.id.cancel_but);
  dialog_cancel_btn.setOnClickListener(new View.OnClickListener() {
    public void onClick(View arg0) {
      
      dialog.dismiss();
      finish();
    }
  });
  dialog.show();

}



}
