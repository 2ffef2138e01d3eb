/*
 * The second tutorial step, with buttons to go forward to Tutorial3 or back to Tutorial1. As in
 * Tutorial1, a layout that contains an IsPhone view sends the content into a dialog. Otherwise the
 * activity shows it directly, with gonext and goback as View-taking click handlers. In both paths
 * the body text comes from the same HTML-formatted string resource. Each move to another step
 * starts that activity and finishes this one.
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
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltario.webstorage.id.R;

public class Tutorial2 extends Activity {
  
  private static final String PAD = "---OOPad---";
  private static final String PADFONE = "---OOPadfone---";
  static String MODEL =  Build.MODEL;
  Context ctx = null;
  Dialog dialog=null;
          
          
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ctx = this;
    setContentView(R.layout.my_cloud_welcome_mydesktop);
  
    // Only layouts that include an IsPhone view take the dialog path.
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


public void gonext(View v) {

  Intent intent = new Intent();
  // Next leads to Tutorial3, here and in the dialog's next button.
  intent.setClass(Tutorial2.this, Tutorial3.class);
  startActivity(intent);
  finish();
}    

/**
 * Mirrors gonext, but goes to Tutorial1; finishing here keeps just one tutorial activity alive.
 */
public void goback(View v) {

  Intent intent = new Intent();
  intent.setClass(Tutorial2.this, Tutorial1.class);
  startActivity(intent);
  finish();
} 

private void showLayout(){
  // The resource string holds markup, so it is parsed with Html.fromHtml rather than set as plain
  // text.
  String text = getResources().getString(R.string.t_body_2_3); 

      TextView tv = (TextView) findViewById(R.id.t_body_2_3);
      tv.setText(Html.fromHtml(text));
}

private void showDialog(){
  
  dialog = new Dialog(this);
  dialog.setContentView(R.layout.my_cloud_welcome_mydesktop_dialog);
  
  // The text view lives in the dialog's own layout, so it is looked up on the dialog, not on the
  // activity.
  TextView tv = (TextView) dialog.findViewById(R.id.t_body_2_3);
  tv.setText( Html.fromHtml(getResources().getString(R.string.t_body_2_3)));
  // A cancellable dialog can be closed with Back; the listener below then finishes the activity
  // instead of leaving the bare layout visible.
  dialog.setCancelable(true);
  dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        finish();
    }
    
  });
  
  Button dialog_btn = (Button) dialog.findViewById(R.id.next_btn);
  dialog_btn.setOnClickListener(new View.OnClickListener() {
    public void onClick(View arg0) {
      Intent intent = new Intent();
      intent.setClass(Tutorial2.this, Tutorial3.class);
      startActivity(intent);
      dialog.dismiss();
      finish();
    }
  });
  
    
  // The previous button repeats goback, dismissing the dialog first so its window does not outlive
  // the activity.
  Button dialog_prev_btn = (Button) dialog.findViewById(R.id.prev_btn);
  dialog_prev_btn.setOnClickListener(new View.OnClickListener() {
    public void onClick(View arg0) {
      Intent intent = new Intent();
      intent.setClass(Tutorial2.this, Tutorial1.class);
      startActivity(intent);
      dialog.dismiss();
      finish();
    }
  });

  dialog.show();

}
}
