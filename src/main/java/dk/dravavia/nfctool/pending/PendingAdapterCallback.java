/*
 * Passes a pending-row dismissal back to the fragment, with the size of the list this callback was
 * built with, read at dismissal time, so the badge and buttons follow it.
 */
package dk.dravavia.nfctool.pending;

import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.viewholders.PendingSettingViewHolder;

import java.util.List;

final class PendingAdapterCallback implements PendingSettingViewHolder.DismissListener {
    private final PendingSettingsFragment owner;
    private final List<Setting>           settings;

    PendingAdapterCallback(final PendingSettingsFragment owner, final List<Setting> settings) {
        this.owner = owner;
        this.settings = settings;
    }

    @Override
    public final void onDismiss() {
        owner.updatePendingBtn(settings.size());
    }
}
