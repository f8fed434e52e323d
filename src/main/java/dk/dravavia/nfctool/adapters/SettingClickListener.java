/*
 * Reports a tap on a setting row to the adapter's settingListener, passing the setting at the
 * position stored when the row was bound. The listener must be set before any tap.
 */
package dk.dravavia.nfctool.adapters;

import android.view.View;

final class SettingClickListener implements View.OnClickListener {

    private final SettingsAdapter adapter;
    private final int position;

    SettingClickListener(SettingsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.settingListener.onSettingSelected(adapter.settings.get(position));
    }
}
