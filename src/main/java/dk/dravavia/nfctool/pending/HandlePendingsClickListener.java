/*
 * Handles clicks on the fragment's two-state handle button and picks its mode by comparing the
 * button's current text with the reuse label. In reuse mode it copies every setting from every
 * group of the host's tag data into the fragment after a 100 ms delay. In the other mode it asks
 * for confirmation before dismissing all settings. It then sets the button text and the save and
 * load enablement from the host's pending state.
 */
package dk.dravavia.nfctool.pending;

import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.groups.Group;
import dk.dravavia.nfctool.setting.Setting;

final class HandlePendingsClickListener implements View.OnClickListener {
    private final PendingSettingsFragment owner;

    HandlePendingsClickListener(PendingSettingsFragment instance) {
        owner = instance;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing once the host activity has been collected.
        if(owner.hostRef.get() != null) {
            if (owner.handleButton.getText().toString().equals(owner.getResources().getString(R.string.btn_reuse_current_settings))) {
                // Reuses settings only while the host reports none pending; otherwise it shows an
                // added count of 0.
                if (!owner.hostRef.get().hasPendingSettings()) {
                    // Reuse settings
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            // First, add current settings:
                            int added = 0;
                            // Adds to local list
                            for (Group group : owner.hostRef.get().tagData.groups) {
                                for (Setting setting : group.settings) {
                                    // Each call notifies the list holder, so while the view is
                                    // live this posts one adapter rebuild per setting.
                                    owner.addSetting(setting);
                                    added++;
                                }
                            }

                            Snackbar.make(owner.settingsList, owner.getResources().getString(R.string.added_pending_settings) + ": " + added, Snackbar.LENGTH_LONG).show();
                            owner.handleButton.setText(R.string.btn_dismiss_all);
                        }
                    }, 100);
                } else {
                    Snackbar.make(owner.settingsList, owner.getResources().getString(R.string.added_pending_settings) + ": " + 0, Snackbar.LENGTH_LONG).show();
                }
            } else {
                // Clear settings
                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());

                builder.setMessage(R.string.dismiss_all_pending);

                // Confirming goes through DismissAllClickListener; cancel only dismisses, through
                // the shared instance.
                builder.setPositiveButton(R.string.dismiss, new DismissAllClickListener(owner));
                builder.setNegativeButton(R.string.cancel, CancelDialogListener.instance);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            // Runs at click time, before the delayed reuse task or any dialog choice, so it
            // reflects the host's state at that moment; both paths set the button text again
            // later.
            if (owner.hostRef.get().hasPendingSettings()) {
                owner.handleButton.setText(R.string.btn_dismiss_all);
                owner.saveButton.setEnabled(true);
                owner.loadButton.setEnabled(false);
            } else {
                owner.handleButton.setText(R.string.btn_reuse_current_settings);
                owner.saveButton.setEnabled(false);
                owner.loadButton.setEnabled(true);
            }
        }
    }
}
