/*
 * Forwards a tap on a group row to the adapter's groupSelectListener, passing the group at the
 * position stored when the row was bound, and does nothing when no listener is set.
 */
package dk.dravavia.nfctool.adapters;

import android.view.View;

final class GroupClickListener implements View.OnClickListener {

    private final GroupAdapter adapter;
    private final int position;

    GroupClickListener(GroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.groupSelectListener != null) {
            adapter.groupSelectListener.onGroupSelected(adapter.groups.get(position));
        }
    }
}
