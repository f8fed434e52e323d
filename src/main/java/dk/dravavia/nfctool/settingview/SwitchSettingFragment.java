/*
 * Shows one boolean setting as a labelled switch. The label, read-only flag and value are set
 * through the SettingView methods, normally before the view exists, and onCreateView applies them.
 * The change listener is attached after the first setChecked call, so that initial value never
 * reaches the callback.
 */
package dk.dravavia.nfctool.settingview;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.callbacks.ValueCallback;
import dk.dravavia.nfctool.setting.SettingView;

public final class SwitchSettingFragment extends Fragment implements SettingView {
  private String label;
  private boolean readOnly;
  private boolean value = false;
  @Nullable ValueCallback callback;
  private Switch switchView;

  @Override public final void setValueCallback(@NonNull ValueCallback callback) {
    this.callback = callback;
  }

  /**
   * Only stores the value, without touching a live switch as setDefaultValue does. The argument
   * must be a Boolean or the cast fails.
   */
  @Override public final void setValue(@NonNull Object value) {
    this.value = (boolean) value;
  }

  @Override public final void setText(@NonNull String label) {
    this.label = label;
  }

  /**
   * Stored inverted, so passing false for writable disables the switch.
   */
  @Override public final void setEnabled(boolean writable) {
    this.readOnly = !writable;
  }

  @Override public final void setDefaultValue(@NonNull Object value) {
    this.value = (boolean) value;
    // Once the view exists, the listener is attached, so a value that differs from the switch's
    // current state here also reaches the callback.
    if (switchView != null) {
      switchView.setChecked(this.value);
    }
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_switch, container, false);
    TextView nameView = (TextView) view.findViewById(R.id.settingNameTv);
    nameView.setText(label);
    switchView = (Switch) view.findViewById(R.id.settingSwitch);
    switchView.setEnabled(!readOnly);
    switchView.setChecked(value);
    switchView.setOnCheckedChangeListener(new CheckedChangeBridge(this));
    return view;
  }
}
