/*
 * Callback carrying a Setting and the int status of its write.
 */
package dk.dravavia.nfctool.tag;

import dk.dravavia.nfctool.setting.Setting;

public interface SettingListener {
    void onWriteResult(Setting setting, int status);
}
