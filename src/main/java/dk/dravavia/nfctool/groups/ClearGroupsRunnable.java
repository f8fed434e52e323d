/*
 * Empties GroupsFragment's adapter list and reports the removed rows to the RecyclerView.
 */
package dk.dravavia.nfctool.groups;

import dk.dravavia.nfctool.adapters.GroupAdapter;

public final class ClearGroupsRunnable implements Runnable {

    private final GroupsFragment fragment;

    public ClearGroupsRunnable(final GroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final GroupAdapter adapter = fragment.adapter;
        // Read before clear, since afterwards the size is 0; with 4 groups the call removes
        // positions 0 to 3.
        final int size = adapter.groups.size();
        adapter.groups.clear();
        adapter.notifyItemRangeRemoved(0, size);
    }
}
