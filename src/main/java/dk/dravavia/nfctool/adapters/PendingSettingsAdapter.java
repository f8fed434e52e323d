/*
 * Shows the pending settings, one row per entry with its title and its value formatted by type.
 * The list is shared with the caller and changed in place: clearPendingSettings empties it and
 * DismissClickListener removes single entries. Each change is followed by the matching
 * RecyclerView notification, so the rows animate out. Unsigned types are shown by widening them to
 * the next larger type.
 */
package dk.dravavia.nfctool.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.util.ByteUtils;
import dk.dravavia.nfctool.viewholders.PendingSettingViewHolder;

import java.util.List;

public final class PendingSettingsAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so that DismissClickListener can remove entries directly.
     */
    final List<Setting> pendingSettings;
    /**
     * Called after each single removal. It must be set before any row is dismissed.
     */
    public PendingSettingViewHolder.DismissListener dismissListener;

    public PendingSettingsAdapter(List<Setting> pendingSettings) {
        this.pendingSettings = pendingSettings;
    }

    public final void clearPendingSettings() {

        // The size is taken before clearing, because after the clear it would be 0 and the
        // notified range would cover no rows.
        int numberOfItems = pendingSettings.size();
        // The analytics event is sent only when something is actually cleared. With 0 items, the
        // notification below covers an empty range.
        if (numberOfItems > 0) {
            Answers.getInstance().logCustom(new CustomEvent("ClearPendings")
                                                    .putCustomAttribute("Info", "Existing pending settings are cleared!")
                                                    .putCustomAttribute("Number of cleared settings", numberOfItems));
        }

        pendingSettings.clear();
        notifyItemRangeRemoved(0, numberOfItems);
    }

    @Override
    public final int getItemCount() {
        return pendingSettings == null ? 0 : pendingSettings.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PendingSettingViewHolder pendingHolder = (PendingSettingViewHolder) holder;
        Setting setting = pendingSettings.get(position);
        pendingHolder.nameView.setText(setting.title);

        String shownValue;

        // Each case casts the boxed value to the type it declares, and a value of any other box
        // type throws ClassCastException. Example for UBYTE: a stored Byte of -1 is shown as
        // "255".
        switch (setting.getType()) {
            case BOOLEAN:
                shownValue = String.valueOf(setting.value);
                break;
            case BYTE:
                shownValue = String.valueOf((byte) setting.value);
                break;
            case UBYTE:
                shownValue = String.valueOf(ByteUtils.toUnsignedByte(setting.value));
                break;
            case SHORT:
                shownValue = String.valueOf((short) setting.value);
                break;
            case USHORT:
                shownValue = String.valueOf(ByteUtils.toUnsignedShort(setting.value));
                break;
            case INT:
                shownValue = String.valueOf(setting.value);
                break;
            case UINT:
                shownValue = String.valueOf(ByteUtils.toUnsignedInt(setting.value));
                break;
            case FLOAT:
                shownValue = String.valueOf((float) setting.value);
                break;
            case STRING:
            // Both STRING and IPv4 are already text and are shown exactly as stored.
            case IPv4:
                shownValue = (String) setting.value;
                break;
            default:
                // Any type not listed shows an empty value rather than failing.
                shownValue = "";
                break;
        }
        pendingHolder.valueView.setText(shownValue);

        // A new listener is attached on each bind, replacing the one left from the item this
        // holder showed before.
        pendingHolder.dismissListener = new DismissClickListener(this, pendingHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_setting_item, parent, false);
        return new PendingSettingViewHolder(view);
    }

}
