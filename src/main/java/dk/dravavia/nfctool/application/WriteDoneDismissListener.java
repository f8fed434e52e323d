/*
 * Shared, stateless OK handler for the writing-complete alert; it only closes the dialog through
 * MainActivity.dismissErrorDialog.
 */
package dk.dravavia.nfctool.application;

import android.content.DialogInterface;

final class WriteDoneDismissListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener INSTANCE = new WriteDoneDismissListener();

  private WriteDoneDismissListener() {
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    MainActivity.dismissErrorDialog(dialog);
  }
}
