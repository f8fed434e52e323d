/*
 * Cancel handler shared by every dismiss dialog through one instance, and its only job is to close
 * the dialog.
 */
package dk.dravavia.nfctool.viewholders;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogListener();

    /**
     * Private, so that INSTANCE is the only object of this class.
     */
    private DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PendingSettingViewHolder.dismissDialog(dialog);
    }
}
