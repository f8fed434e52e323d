/*
 * Shows the non-cancelable writing-complete alert once the last pending setting is written, with
 * an OK button that closes it through WriteDoneDismissListener. It does not dismiss the current
 * alert first.
 */
package dk.dravavia.nfctool.application;

import android.support.v7.app.AlertDialog;

import dk.dravavia.nfctool.R;

final class ShowWriteDoneRunnable implements Runnable {
  private final MainActivity activity;

  ShowWriteDoneRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setMessage(R.string.writing_complete);
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.ok, WriteDoneDismissListener.INSTANCE);
    activity.alertDialog = builder.create();
    activity.alertDialog.show();
  }
}
