/*
 * Holds a group row's name label and the nested list that shows the group's settings, setting up
 * both once when the row is created.
 */
package dk.dravavia.nfctool.viewholders;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dk.dravavia.nfctool.R;

public final class GroupViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final RecyclerView settingsView;

    public GroupViewHolder(View view) {
        super(view);

        VectorDrawableCompat arrowIcon = VectorDrawableCompat.create(view.getContext().getResources(),
                                                                     R.drawable.ic_arrow_up,
                                                                     view.getContext().getTheme());

        nameView = (TextView) view.findViewById(R.id.groupNameTv);
        // A placeholder arrow, which GroupAdapter replaces on every bind with its collapsed or
        // expanded icon.
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null);

        settingsView = (RecyclerView) view.findViewById(R.id.groupSettingsRv);
        // Tells the nested list that changes to its items do not change its own size, so it can
        // skip re-measuring itself.
        settingsView.setHasFixedSize(true);
        settingsView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        settingsView.setSaveEnabled(true);
    }

}
