/*
 * Screen operations the session drives: progress and alert display and dismissal, snackbar text by
 * string resource id, tag and update-failure prompts, clearing read data, and callbacks that carry
 * a read DeviceInfo or a written Setting.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.StringRes;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.setting.Setting;

/**
 * What the session and its tag handlers show on the main screen; MainActivity implements it.
 */
public interface MainView {

  void loadPendingSettings();

  void showSnackbar(@StringRes int text);

  void onDeviceRead(DeviceInfo device);

  void onSettingWritten(Setting setting);

  void clearReadData();

  void showProgress(@StringRes int messageId);

  void showDeviceReadMessage();

  void showTagPrompt();

  void showUpdateFailed();

  void dismissProgress();

  void dismissAlert();
}
