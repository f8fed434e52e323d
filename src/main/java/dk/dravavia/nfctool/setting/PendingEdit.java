/*
 * Holds an edited but unconfirmed value, its setting, and the host told to hide the menu item.
 */
package dk.dravavia.nfctool.setting;

import android.support.annotation.Nullable;

public final class PendingEdit {
    boolean dirty = false;
    Object value;
    Setting setting;
    @Nullable SettingHost listener;

    final void notifyListener() {
        if (listener != null) {
            listener.hideMenuItem();
        }
    }
}
