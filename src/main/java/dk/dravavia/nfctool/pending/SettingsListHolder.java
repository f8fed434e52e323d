/*
 * Owns the pending settings list and passes that same list to at most one listener; notifyListener
 * does nothing while none is registered.
 */
package dk.dravavia.nfctool.pending;

import dk.dravavia.nfctool.setting.Setting;

import java.util.ArrayList;
import java.util.List;

public final class SettingsListHolder {
    public final List<Setting> settings;
    PendingSettingsListener listener;

    public SettingsListHolder() {
        settings = new ArrayList<>();
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onSettingsChanged(settings);
        }
    }
}
