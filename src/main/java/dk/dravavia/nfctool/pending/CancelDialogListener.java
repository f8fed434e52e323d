package dk.dravavia.nfctool.pending;

import android.content.DialogInterface;

/**
 * Closes an alert dialog when
 * the cancel button is pressed.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

    /**
     * Stateless; a single shared instance is enough.
     */
    static final DialogInterface.OnClickListener instance = new CancelDialogListener();

    private CancelDialogListener() {
        // Nothing to be done
    }

    @Override public final void onClick(DialogInterface dialog, int which) {
        PendingSettingsFragment.dismissDialog(dialog);
    }
}
