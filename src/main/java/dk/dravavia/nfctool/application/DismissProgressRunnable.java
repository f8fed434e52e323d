/*
 * Closes the activity's current progress dialog if there is one; MainActivity.dismissProgress runs
 * it through runOnUiThread.
 */
package dk.dravavia.nfctool.application;

final class DismissProgressRunnable implements Runnable {
  private final MainActivity activity;

  DismissProgressRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
  }
}
