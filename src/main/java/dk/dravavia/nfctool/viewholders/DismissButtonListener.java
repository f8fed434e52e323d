/*
 * Handles the dismiss button on a pending setting row by asking for confirmation first. Confirming
 * runs DismissConfirmListener for the same holder, and cancelling only closes the dialog through
 * the shared DismissDialogListener. The dialog is built from the row's own context.
 */
package dk.dravavia.nfctool.viewholders;

import android.support.v7.app.AlertDialog;
import android.view.View;

import dk.dravavia.nfctool.R;

final class DismissButtonListener implements View.OnClickListener {

    private final PendingSettingViewHolder holder;

    DismissButtonListener(PendingSettingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Display a confirmation prompt
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.nameView.getContext());

        builder.setMessage(R.string.dismiss_setting);

        builder.setPositiveButton(R.string.dismiss, new DismissConfirmListener(holder));
        builder.setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE);

        AlertDialog confirmDialog = builder.create();
        confirmDialog.show();
    }

}
