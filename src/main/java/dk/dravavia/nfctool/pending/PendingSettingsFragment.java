/*
 * Hosts the pending-settings list with its handle, save and load buttons, and serves as the
 * listener that its SettingsListHolder notifies. addSetting appends to the holder's list, which
 * calls onSettingsChanged. That posts an UpdateListRunnable to the main looper, which builds a new
 * adapter over the list, swaps it in and refreshes the buttons via updatePendingBtn. The listener
 * is linked only between onCreateView and onDestroyView, so adds outside that span change the list
 * but not the view.
 */
package dk.dravavia.nfctool.pending;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.adapters.PendingSettingsAdapter;
import dk.dravavia.nfctool.application.HostActivity;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.tag.TagDataCodec;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PendingSettingsFragment extends Fragment implements PendingSettingsListener {

    TagDataCodec      settingsCodec;
    Button            handleButton;
    Button            saveButton;
    Button            loadButton;
    /**
     * Stays null until the first posted list update runs; each update replaces it with a new
     * adapter.
     */
    public PendingSettingsAdapter adapter;
    public final Handler        mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak, so callers must get() it and may receive null once the activity is gone.
     */
    public WeakReference<HostActivity> hostRef;
    /**
     * Holds the settings that addSetting appends to and that save writes out; it lives as long as
     * the fragment, not the view.
     */
    public final SettingsListHolder listHolder  = new SettingsListHolder();
    RecyclerView      settingsList;

    static final void dismissDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    static final void closeDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Skips the badge when the host is gone, but always sets the buttons: above 0 items enables
     * save and dismiss-all, 0 enables load and reuse.
     */
    public final void updatePendingBtn(final int itemCount) {
        if (hostRef.get() != null) {
            hostRef.get().setPendingBadge(itemCount);
        }

        if (itemCount > 0) {
            handleButton.setText(R.string.btn_dismiss_all);
            saveButton.setEnabled(true);
            loadButton.setEnabled(false);
        } else {
            handleButton.setText(R.string.btn_reuse_current_settings);
            saveButton.setEnabled(false);
            loadButton.setEnabled(true);
        }
    }

    public final void addSetting(final Setting setting) {
        listHolder.settings.add(setting);
        listHolder.notifyListener();
    }

    /**
     * Posted, not run directly, so the adapter swap happens on the main thread whatever thread
     * called addSetting.
     */
    @Override public final void onSettingsChanged(final List<Setting> settings) {
        mainHandler.post(new UpdateListRunnable(this, settings));
    }

    @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_settings,
                container, false
        );

        settingsList = (RecyclerView) view.findViewById(R.id.pendingSettingsList);
        settingsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        settingsList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        settingsList.setItemAnimator(new DefaultItemAnimator());
        settingsList.setSaveEnabled(true);
        // Registered only after settingsList exists, because the posted update swaps the adapter
        // into it.
        listHolder.listener = this;

        settingsCodec = new TagDataCodec();

        handleButton = (Button) view.findViewById(R.id.btnHandlePendings);
        handleButton.setOnClickListener(new HandlePendingsClickListener(this));

        saveButton = (Button) view.findViewById(R.id.btnSavePendings);
        saveButton.setOnClickListener(new SavePendingsClickListener(this));
        saveButton.setEnabled(false);

        loadButton = (Button) view.findViewById(R.id.btnLoadPendings);
        loadButton.setOnClickListener(new LoadPendingsClickListener(this));
        loadButton.setEnabled(true);

        return view;
    }

    @Override public final void onDestroyView() {
        listHolder.listener = null;

        super.onDestroyView();
    }
}
