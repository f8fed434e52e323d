/*
 * Shared, stateless OK handler for the update-failed alert; it only closes the dialog through
 * MainActivity.dismissDialog.
 */
package dk.dravavia.nfctool.application;

import android.content.DialogInterface;

final class OkDismissListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new OkDismissListener();

  private OkDismissListener() {
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    MainActivity.dismissDialog(dialog);
  }
}
