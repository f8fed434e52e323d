/*
 * Operations a reading screen offers: a read prompt, messages by id, device data, single settings,
 * empty and tag-lost states, progress hiding and resetting.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.setting.Setting;

public interface ReaderView {

    void showReadPrompt();

    void showErrorMessage(int messageId);

    void showTagData(@NonNull DeviceInfo data);

    void showSetting(@NonNull Setting setting);

    void clearDisplay();

    void showInfoMessage(int messageId);

    void showDataView();

    void showTagLost();

    void showEmptyState();

    void hideProgress();

    void resetView();

}
