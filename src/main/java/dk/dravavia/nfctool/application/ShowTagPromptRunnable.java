/*
 * Shows a non-cancelable prompt to hold the phone to a tag, with a Cancel button that only closes
 * it. Any current alert is dismissed first; onNewIntent closes the prompt when a tag arrives.
 */
package dk.dravavia.nfctool.application;

import android.support.v7.app.AlertDialog;

import dk.dravavia.nfctool.R;

final class ShowTagPromptRunnable implements Runnable {
  private final MainActivity activity;

  ShowTagPromptRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    activity.dismissAlert();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(R.string.set_phone_close_to_tag);
    builder.setCancelable(false);
    builder.setNegativeButton(R.string.cancel, null);
    activity.alertDialog = builder.create();
    activity.alertDialog.show();
  }
}
