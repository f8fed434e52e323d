/*
 * Handles the confirm button of the dismiss-all dialog: it clears the adapter, sets the host's
 * badge to 0, shows how many settings were dropped and resets the buttons.
 */
package dk.dravavia.nfctool.pending;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import dk.dravavia.nfctool.R;

final class DismissAllClickListener implements DialogInterface.OnClickListener {
    private final PendingSettingsFragment owner;

    DismissAllClickListener(PendingSettingsFragment instance) {
        owner = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Read before the clear, so the snackbar shows the removed count, e.g. 3 pending shows ":
        // 3".
        int count = owner.adapter.getItemCount();
        owner.adapter.clearPendingSettings();
        // Assumes the host activity is still alive; hostRef is not checked here.
        owner.hostRef.get().setPendingBadge(0);

        Snackbar.make(owner.settingsList,
                owner.getResources().getString(R.string.dismissed_pending_settings) + ": " + count,
                Snackbar.LENGTH_LONG
        ).show();
        // Counted after the clear, normally 0, which puts the buttons back in reuse and load mode.
        owner.updatePendingBtn(owner.adapter.getItemCount());
    }
}
