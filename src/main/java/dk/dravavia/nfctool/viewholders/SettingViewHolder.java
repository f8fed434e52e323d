/*
 * Holds the single label of a setting row, which shows both the setting's title and its value. It
 * puts a right-pointing arrow at the end of the label once, when the row is created, and binding
 * afterwards changes only the text and the background.
 */
package dk.dravavia.nfctool.viewholders;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import dk.dravavia.nfctool.R;

public final class SettingViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;

    public SettingViewHolder(View view) {
        super(view);
        VectorDrawableCompat arrowIcon = VectorDrawableCompat.create(view.getContext().getResources(),
                                                                     R.drawable.ic_arrow_right,
                                                                     view.getContext().getTheme());

        nameView = (TextView) view.findViewById(R.id.fragmentGroupsSettingNameTv);
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowIcon, null);
    }
}
