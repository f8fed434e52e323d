/*
 * Builds and shows a non-cancelable alert saying NFC is off, with a single neutral button that
 * opens the NFC settings. The alert becomes the activity's current one, so dismissAlert can close
 * it.
 */
package dk.dravavia.nfctool.application;

import android.support.v7.app.AlertDialog;

import dk.dravavia.nfctool.R;

final class ShowNfcDisabledRunnable implements Runnable {
  private final MainActivity activity;

  ShowNfcDisabledRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    AlertDialog.Builder build = new AlertDialog.Builder(activity);
    build.setTitle(R.string.nfc_disabled);
    build.setMessage(R.string.nfc_message);
    build.setCancelable(false);
    build.setNeutralButton(R.string.nfc_settings, new NfcSettingsClickListener(activity));
    activity.alertDialog = build.create();
    activity.alertDialog.show();
  }
}
