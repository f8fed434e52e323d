/*
 * Rebuilds the group list on the main thread. It makes a new GroupAdapter from the fragment's
 * arrows, the given groups and hostRef, attaches the setting-click and group-selection listeners,
 * and swaps the adapter in. Fragment fields are read at run time.
 */
package dk.dravavia.nfctool.groups;

import dk.dravavia.nfctool.adapters.GroupAdapter;

import java.util.List;

final class UpdateGroupsRunnable implements Runnable {

    private final GroupsFragment fragment;
    private final List<Group> groups;

    UpdateGroupsRunnable(final GroupsFragment fragment,
                         final List<Group> groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public void run() {
        // Initialize adapter for recycler view
        fragment.adapter = new GroupAdapter(fragment.arrowDrawables, groups, fragment.hostRef);
        fragment.adapter.settingListener = new SettingClickListener(fragment);
        fragment.adapter.groupSelectListener = new GroupSelectionHandler(fragment.presenter);

        // Swap adapter on recycler view and restore the saved layout state
        fragment.recyclerView.swapAdapter(fragment.adapter, true);

        // Applied after the swap, so the saved position is restored against the new adapter's
        // rows.
        if (fragment.layoutState != null) {
            fragment.layoutManager.onRestoreInstanceState(fragment.layoutState);
        }
    }
}
