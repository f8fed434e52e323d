/*
 * Binds groups to expandable rows: each row shows the group name, and only the row at
 * expandedPosition also shows a nested list of that group's settings. Each bind builds a fresh
 * SettingsAdapter over the group's settings and the host's pending settings, so pending values are
 * highlighted inside the group. Taps on a setting go through GroupSettingListener to
 * settingListener, and taps on a row go through GroupClickListener to groupSelectListener. Both
 * listeners are public fields that the caller sets.
 */
package dk.dravavia.nfctool.adapters;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.application.HostActivity;
import dk.dravavia.nfctool.groups.Group;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.callbacks.GroupSelectListener;
import dk.dravavia.nfctool.callbacks.SettingListener;
import dk.dravavia.nfctool.viewholders.GroupViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public final class GroupAdapter extends RecyclerView.Adapter {

    /**
     * Index 0 holds the collapsed arrow and index 1 the expanded one, so the array needs at least
     * two entries.
     */
    private final Drawable[] arrowIcons;
    private final WeakReference<HostActivity> hostRef;

    public final List<Group> groups;
    /**
     * Set from outside, then applied when rows are rebound. NO_POSITION equals no bound position,
     * so it means no row is expanded.
     */
    public int expandedPosition;
    public GroupSelectListener groupSelectListener;
    public SettingListener settingListener;

    public GroupAdapter(Drawable[] arrowIcons, List<Group> groups, WeakReference<HostActivity> hostRef) {
        this.arrowIcons = arrowIcons;
        this.groups = groups;
        this.hostRef = hostRef;
        // Starts with every group collapsed.
        this.expandedPosition = RecyclerView.NO_POSITION;
    }

    @Override
    public final int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        String name = groups.get(position).name;
        groupViewHolder.nameView.setText(name);
        // The expanded row gets the second arrow icon and shows its settings; every other row gets
        // the first and hides them. The icon replaces the one set in the view holder.
        boolean expanded = position == expandedPosition;
        Drawable arrow = arrowIcons[expanded ? 1 : 0];

        groupViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);

        groupViewHolder.settingsView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        List<Setting> pendingSettings = null;
        // With no host reference, the nested adapter gets null and marks no setting as pending.
        if (hostRef != null) {
            pendingSettings = hostRef.get().pendingFragment.listHolder.settings;
        }
        // A new adapter is built on every bind, so the nested list always reflects the current
        // pending settings.
        SettingsAdapter adapter = new SettingsAdapter(groups.get(position).settings, pendingSettings);
        adapter.settingListener = new GroupSettingListener(this);
        // Passing true makes the nested list drop and recycle the rows it showed for the previous
        // adapter, which may belong to another group when this holder is reused.
        groupViewHolder.settingsView.swapAdapter(adapter, true);

        // The listener keeps the position given to this bind and uses it when the row is tapped.
        groupViewHolder.itemView.setOnClickListener(new GroupClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);
        return new GroupViewHolder(view);
    }
}
