/*
 * Removes a pending setting when the user confirms dismissing its row, and keeps the list, the
 * outside listener and the RecyclerView in step.
 */
package dk.dravavia.nfctool.adapters;

import dk.dravavia.nfctool.viewholders.PendingSettingViewHolder;

final class DismissClickListener implements PendingSettingViewHolder.DismissListener {

    private final PendingSettingsAdapter adapter;
    private final PendingSettingViewHolder holder;

    DismissClickListener(PendingSettingsAdapter adapter, PendingSettingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onDismiss() {
        // The position is read when the dismissal happens rather than when the row was bound, so
        // rows already removed above this one do not shift it onto the wrong entry.
        final int position = holder.getAdapterPosition();

        adapter.pendingSettings.remove(position);

        adapter.dismissListener.onDismiss();

        // The entry is removed from the list first, so the item count already matches when the
        // removal is announced.
        adapter.notifyItemRemoved(position);
    }
}
