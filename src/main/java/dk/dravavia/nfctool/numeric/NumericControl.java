package dk.dravavia.nfctool.numeric;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.setting.SettingLimits;
import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.setting.SettingView;

/**
 * Basically, a {@link SettingView} with {@link SettingType}, {@link SettingLimits} and number limits
 */
public interface NumericControl extends SettingView {

    void setType(@NonNull SettingType type);

    void setUnits(@NonNull SettingLimits units);

    /**
     * Minimum, maximum and step are read through the current type, so setType must be called
     * first.
     */
    void setMinimum(@NonNull Object value);

    void setMaximum(@NonNull Object value);

    void setStep(@NonNull Object value);
}
