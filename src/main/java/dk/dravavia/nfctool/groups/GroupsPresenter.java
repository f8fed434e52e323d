/*
 * Holds the group list and the password state, and decides access. refresh hands the groups to the
 * view when both exist. updateSetting replaces a setting inside its group by id. isAccessGranted
 * lets ALL groups through, and lets other groups through only when the entered password equals the
 * stored one.
 */
package dk.dravavia.nfctool.groups;

import android.support.annotation.Nullable;

import dk.dravavia.nfctool.setting.Setting;

import java.util.List;

public class GroupsPresenter {

    private static final String TAG = GroupsPresenter.class.getName();
    @Nullable
    public List<Group> groups;
    public String enteredPassword;
    @Nullable
    public String password;
    GroupsView view;

    public final void refresh() {
        if (view == null || groups == null) {
            return;
        }

        view.showGroups(groups);
    }

    public final void updateSetting(final Setting setting) {
        // group counts from 1 while the list counts from 0, so group 1 is at index 0.
        final short index = (short) (setting.group - 1);

        if (groups != null) {
            final List<Setting> settings = groups.get(index).settings;

            // Only the first setting with the same id is replaced; with no match the list stays
            // unchanged.
            for (int i = 0; i < settings.size(); i++) {
                if (settings.get(i).id == setting.id) {
                    settings.set(i, setting);
                    break;
                }
            }
        }
    }

    final boolean isAccessGranted(final Group group) {
        final boolean accessGranted;

        if (group.accessLevel == AccessLevel.ALL) {
            accessGranted = true;
        } else if (enteredPassword != null && enteredPassword.equals(password)) {
            accessGranted = true;
        } else {
            accessGranted = false;
        }

        return accessGranted;
    }
}
