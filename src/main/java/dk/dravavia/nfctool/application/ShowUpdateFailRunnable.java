/*
 * Replaces any current alert with a non-cancelable update-failed message whose OK button closes it
 * through OkDismissListener. The message resource is fixed in the constructor and turned into text
 * only when the runnable runs.
 */
package dk.dravavia.nfctool.application;

import android.support.v7.app.AlertDialog;

import dk.dravavia.nfctool.R;

final class ShowUpdateFailRunnable implements Runnable {
  private final MainActivity activity;
  private final int messageRes;

  ShowUpdateFailRunnable(MainActivity activity) {
    this.activity = activity;
    messageRes = R.string.nfc_update_fail;
  }

  @Override public final void run() {
    activity.dismissAlert();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(activity.getString(messageRes));
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.ok, OkDismissListener.INSTANCE);
    activity.alertDialog = builder.create();
    activity.alertDialog.show();
  }
}
