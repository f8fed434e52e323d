/*
 * Replaces the activity's progress spinner with a new one that shows the given string resource.
 */
package dk.dravavia.nfctool.application;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
  private final MainActivity activity;
  private final int messageRes;

  ShowProgressRunnable(MainActivity activity, int messageRes) {
    this.activity = activity;
    this.messageRes = messageRes;
  }

  @Override public final void run() {
    // Running on the UI thread, this dismissal happens at once, so the old spinner closes before
    // the field is replaced.
    activity.dismissProgress();
    activity.progressDialog = new ProgressDialog(activity);
    activity.progressDialog.setMessage(activity.getString(messageRes));
    activity.progressDialog.setIndeterminate(false);
    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    activity.progressDialog.show();
  }
}
