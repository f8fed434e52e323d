package dk.dravavia.nfctool.pending;

import android.content.DialogInterface;

/**
 * Closes an alert dialog when the user presses its cancel button.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * Stateless, so one shared instance serves every dialog.
     */
    static final DialogInterface.OnClickListener instance = new DismissDialogListener();

    private DismissDialogListener() {
        // Nothing to be done
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PendingSettingsFragment.closeDialog(dialog);
    }
}
