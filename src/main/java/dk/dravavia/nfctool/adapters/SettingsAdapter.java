/*
 * Lists a group's settings, and each row shows the title and the current value on two lines. A
 * setting that is also in the pending list gets a tinted row that shows the current value followed
 * by the pending one in bold, marked up as HTML. Tapping a row sends the setting at the bound
 * position to settingListener, which GroupAdapter sets through GroupSettingListener.
 */
package dk.dravavia.nfctool.adapters;

import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.util.ByteUtils;
import dk.dravavia.nfctool.callbacks.SettingListener;
import dk.dravavia.nfctool.viewholders.SettingViewHolder;

import java.util.List;

public final class SettingsAdapter extends RecyclerView.Adapter {

    /**
     * Package-private so that GroupAdapter can set it after building the adapter.
     */
    SettingListener settingListener;
    final List<Setting> settings;
    /**
     * May be null, in which case no row is treated as pending.
     */
    private final List<Setting> pendingSettings;

    public SettingsAdapter(List<Setting> settings, List<Setting> pendingSettings) {
        this.settings = settings;
        this.pendingSettings = pendingSettings;
    }

    @Override
    public final int getItemCount() {
        return settings == null ? 0 : settings.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingViewHolder settingHolder = (SettingViewHolder) holder;
        // Plain text is set first, and the pending branch overwrites it with styled text.
        settingHolder.nameView.setText(settings.get(position).title + ":" + "\n" +
                                               formatValue(settings.get(position)));

        // Matching relies on Setting equality, so a pending copy counts only if it compares equal
        // to the listed setting.
        if ((pendingSettings != null) && pendingSettings.contains(settings.get(position))) {

            // Short pause before looking up the pending value
            SystemClock.sleep(20);

            // If the same setting is pending more than once, the last matching entry supplies the
            // shown value.
            int pendingIndex = pendingSettings.lastIndexOf(settings.get(position));
            if (pendingIndex >= 0) {
                String pendingValue = formatValue(pendingSettings.get(pendingIndex));

                // For title "Volume" with current 3 and pending 5, this renders "Volume:", a line
                // break, then "3  >>  5" with the 5 in bold. The bold tag is never closed, so it
                // runs to the end of the text.
                String desiredString =
                        settings.get(position).title + ":" +
                        "<BR>" +
                        formatValue(settings.get(position)) +
                        "  >>  " +
                        "<B>" + pendingValue;

                Spanned result = Html.fromHtml(desiredString);
                settingHolder.nameView.setText(result);
                settingHolder.itemView.setBackgroundColor(ContextCompat.getColor(settingHolder.itemView.getContext(),
                                                                                 R.color.colorPendingValue));
            }
        } else {
            // Resets the background, because a recycled view may still carry the tint from an
            // earlier pending row.
            settingHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        settingHolder.itemView.setOnClickListener(new SettingClickListener(this, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new SettingViewHolder(view);
    }

    /**
     * Converts a setting's value to text the same way as PendingSettingsAdapter for the numeric
     * types. Every other type falls through to toString, so its value must not be null.
     */
    private static String formatValue(Setting setting) {
        String formattedString;

        switch (setting.getType()) {
            case BYTE:
                formattedString = String.valueOf((byte) setting.value);
                break;
            case UBYTE:
                formattedString = String.valueOf(ByteUtils.toUnsignedByte(setting.value));
                break;
            case SHORT:
                formattedString = String.valueOf((short) setting.value);
                break;
            case USHORT:
                formattedString = String.valueOf(ByteUtils.toUnsignedShort(setting.value));
                break;
            case INT:
                formattedString = String.valueOf(setting.value);
                break;
            case UINT:
                formattedString = String.valueOf(ByteUtils.toUnsignedInt(setting.value));
                break;
            default:
                formattedString = setting.value.toString();
                break;
        }

        return formattedString;
    }
}
