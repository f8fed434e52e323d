/*
 * Forwards each switch toggle in SwitchSettingFragment to the fragment's value callback, passing
 * the new checked state.
 */
package dk.dravavia.nfctool.settingview;

import android.widget.CompoundButton;

final class CheckedChangeBridge implements CompoundButton.OnCheckedChangeListener {
  private final SwitchSettingFragment fragment;

  CheckedChangeBridge(SwitchSettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Toggles before setValueCallback are dropped silently.
    if (fragment.callback != null) {
      fragment.callback.onValue(isChecked);
    }
  }
}
