/*
 * Closes the activity's current alert dialog if there is one; MainActivity.dismissAlert runs it
 * through runOnUiThread.
 */
package dk.dravavia.nfctool.application;

final class DismissAlertRunnable implements Runnable {
  private final MainActivity activity;

  DismissAlertRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    if (activity.alertDialog != null) {
      activity.alertDialog.dismiss();
    }
  }
}
