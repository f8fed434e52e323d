/*
 * Callback that receives the setting the user chose in a settings list.
 */
package dk.dravavia.nfctool.callbacks;

import dk.dravavia.nfctool.setting.Setting;

public interface SettingListener {

    void onSettingSelected(Setting setting);
}
