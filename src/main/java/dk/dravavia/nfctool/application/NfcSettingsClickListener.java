/*
 * Button handler for the NFC-disabled alert that opens the system NFC settings screen;
 * MainActivity.onActivityResult ignores its request code 0.
 */
package dk.dravavia.nfctool.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class NfcSettingsClickListener implements DialogInterface.OnClickListener {
  private final MainActivity activity;

  NfcSettingsClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
    activity.startActivityForResult(intent, 0);
  }
}
