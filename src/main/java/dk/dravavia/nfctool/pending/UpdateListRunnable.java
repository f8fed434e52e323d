package dk.dravavia.nfctool.pending;

import dk.dravavia.nfctool.adapters.PendingSettingsAdapter;

import java.util.List;

/**
 * Updates the adapter containing the settings of this fragment.
 * <strong>Must</strong> be called on the UI thread.
 */
final class UpdateListRunnable implements Runnable {
    private final PendingSettingsFragment owner;
    private final List                    settings;

    UpdateListRunnable(PendingSettingsFragment instance, List settings) {
        owner = instance;
        this.settings = settings;
    }

    /**
     * Builds a fresh adapter per change so the adapter and dismiss callback share the same list
     * instance.
     */
    @Override
    public final void run() {
        // Update adapter
        owner.adapter = new PendingSettingsAdapter(settings);
        owner.adapter.dismissListener = new PendingAdapterCallback(owner, settings);
        // swapAdapter with true drops existing view holders, so none are reused across the old and
        // new lists.
        owner.settingsList.swapAdapter(owner.adapter, true);
        owner.updatePendingBtn(settings.size());
    }
}
