package dk.dravavia.nfctool.setting;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.callbacks.ValueCallback;

/**
 * setDefaultValue restores the stored value after a discard. setValueCallback hands over the
 * callback that receives edits.
 */
public interface SettingView {
    void setText(@NonNull final String title);
    void setValue(@NonNull final Object value);
    void setEnabled(final boolean isWritable);
    void setDefaultValue(@NonNull final Object value);
    void setValueCallback(@NonNull final ValueCallback valueCallback);
}
