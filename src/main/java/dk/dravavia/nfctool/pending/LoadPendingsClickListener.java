package dk.dravavia.nfctool.pending;

import android.support.design.widget.Snackbar;
import android.view.View;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.tag.TagDataCodec;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * Reads back settings written by SaveSettingsDialogListener: a sequence of byte arrays, each
 * holding 84 setting bytes followed by the 2-byte setting id.
 */
final class LoadPendingsClickListener implements View.OnClickListener {
    private final PendingSettingsFragment owner;

    LoadPendingsClickListener(PendingSettingsFragment instance) {
        owner = instance;
    }

    @Override
    public final void onClick(View v) {
        int inserted = 0;

        try (FileInputStream fis = owner.getActivity().openFileInput("nfctool");
             ObjectInputStream is = new ObjectInputStream(fis)) {
            byte[] dataBuffer;

            // The loop ends when readObject throws at end of stream; that exception is caught
            // below, so "inserted" counts only records fully added.
            do {
                dataBuffer = (byte[]) is.readObject();
                List<Setting> settings = owner.settingsCodec.parseSettings(dataBuffer, 1);
                byte[] charBuffer = new byte[2];
                // Bytes 84 and 85 hold the id that the setting encoding does not carry; see the
                // save layout.
                System.arraycopy(dataBuffer, 84,
                        charBuffer, 0, charBuffer.length
                );
                settings.get(0).id = TagDataCodec.bytesToShort(charBuffer);
                owner.addSetting(settings.get(0));
                inserted++;
            } while (dataBuffer != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Snackbar.make(owner.settingsList,
                owner.getResources().getString(R.string.loaded_pending_settings) + ": " + inserted,
                Snackbar.LENGTH_LONG
        ).show();
    }
}
