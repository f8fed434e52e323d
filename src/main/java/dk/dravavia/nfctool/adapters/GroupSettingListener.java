/*
 * Relays a tap in a group's nested settings list to the outer GroupAdapter's settingListener,
 * which it reads at tap time, so a listener set after binding is still reached.
 */
package dk.dravavia.nfctool.adapters;

import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.callbacks.SettingListener;

final class GroupSettingListener implements SettingListener {

    private final GroupAdapter groupAdapter;

    GroupSettingListener(GroupAdapter groupAdapter) {
        this.groupAdapter = groupAdapter;
    }

    @Override
    public final void onSettingSelected(Setting setting) {
        groupAdapter.settingListener.onSettingSelected(setting);
    }
}
