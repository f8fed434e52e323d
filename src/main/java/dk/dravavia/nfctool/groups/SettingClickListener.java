/*
 * Opens a setting for editing. The host activity, cast to MainActivity, starts SettingActivity
 * with the setting as the "editSetting" extra and request code 10, so the result returns to
 * MainActivity's onActivityResult with that code.
 */
package dk.dravavia.nfctool.groups;

import android.content.Intent;

import dk.dravavia.nfctool.application.MainActivity;
import dk.dravavia.nfctool.callbacks.SettingListener;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.setting.SettingActivity;

final class SettingClickListener implements SettingListener {

    private final GroupsFragment fragment;

    SettingClickListener(final GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingSelected(final Setting setting) {
        final MainActivity mainActivity = (MainActivity) fragment.getActivity();
        final Intent intent = new Intent(mainActivity, SettingActivity.class);
        intent.putExtra("editSetting", setting);
        mainActivity.startActivityForResult(intent, 10);
    }
}
