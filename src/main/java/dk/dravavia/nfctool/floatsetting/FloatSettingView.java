/*
 * Configuration that a float setting screen needs beyond SettingView: a validator refreshed on
 * invalid input, a unit, and min, max and step as Objects that FloatSettingFragment unboxes as
 * Float.
 */
package dk.dravavia.nfctool.floatsetting;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.callbacks.Refreshable;
import dk.dravavia.nfctool.setting.SettingLimits;
import dk.dravavia.nfctool.setting.SettingView;

public interface FloatSettingView extends SettingView {

    void setValidator(@NonNull Refreshable validator);

    void setUnit(@NonNull SettingLimits unit);

    void setMinValue(@NonNull Object minValue);

    void setMaxValue(@NonNull Object maxValue);

    void setStepSize(@NonNull Object stepSize);
}
