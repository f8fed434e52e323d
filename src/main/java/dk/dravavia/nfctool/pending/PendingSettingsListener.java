package dk.dravavia.nfctool.pending;

import dk.dravavia.nfctool.setting.Setting;

import java.util.List;

/**
 * Inform a registered listener that settings have been changed.
 * @see SettingsListHolder
 */
public interface PendingSettingsListener {
    /**
     * Handles further processing of the list of settings.
     * @param newList The settings to be processed.
     */
    void onSettingsChanged(List<Setting> newList);
}
