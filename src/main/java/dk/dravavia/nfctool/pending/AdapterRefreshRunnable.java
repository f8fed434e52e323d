package dk.dravavia.nfctool.pending;

/**
 * Clears any pending settings from the containing adapter.
 * <strong>Must</strong> be called on the UI thread.
 */
public final class AdapterRefreshRunnable implements Runnable {
    /**
     * Requires owner.adapter to be set, i.e. at least one list update has run.
     */
    private final PendingSettingsFragment owner;

    public AdapterRefreshRunnable(PendingSettingsFragment owner) {
        this.owner = owner;
    }
    @Override
    public final void run() {
        owner.adapter.clearPendingSettings();
    }
}
