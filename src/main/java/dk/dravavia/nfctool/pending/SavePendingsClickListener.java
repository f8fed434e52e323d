/*
 * Opens a confirmation dialog for saving the pending settings; the positive button runs a new
 * SaveSettingsDialogListener for each click, and the negative one uses the shared dismiss
 * instance.
 */
package dk.dravavia.nfctool.pending;

import android.support.v7.app.AlertDialog;
import android.view.View;

import dk.dravavia.nfctool.R;

final class SavePendingsClickListener implements View.OnClickListener {
    private final PendingSettingsFragment owner;

    SavePendingsClickListener(PendingSettingsFragment instance) {
        owner = instance;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());

        builder.setMessage(R.string.save_all_pending);

        builder.setPositiveButton(R.string.save_cap, new SaveSettingsDialogListener(owner));
        builder.setNegativeButton(R.string.cancel, DismissDialogListener.instance);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
