package dk.dravavia.nfctool.pending;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.tag.TagDataCodec;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * Writes each pending setting as one serialized byte array, replacing any earlier file since
 * MODE_PRIVATE does not append.
 */
final class SaveSettingsDialogListener implements DialogInterface.OnClickListener {
    private final PendingSettingsFragment owner;

    SaveSettingsDialogListener(PendingSettingsFragment instance) {
        owner = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int saved = 0;

        try {
            FileOutputStream fos = owner.getActivity().openFileOutput(
                    "nfctool", Context.MODE_PRIVATE
            );
            ObjectOutputStream os = new ObjectOutputStream(fos);

            for (Setting setting : owner.listHolder.settings) {
                byte[] dataBuffer = owner.settingsCodec.encodeSetting(setting);
                if (setting.getType() == SettingType.STRING || setting.getType() == SettingType.IPv4) {
                    // The flags carry the string's length, which load cuts the value to: store the
                    // edited value's, as UpdateLengthTask writes it on the tag.
                    byte[] lengthBlock = owner.settingsCodec.encodeSettingWithLength(setting, (byte) ((String) setting.value).length());
                    System.arraycopy(lengthBlock, 0, dataBuffer, 16, 4);
                }
                byte[] charBuffer = TagDataCodec.shortToBytes(setting.id);

                // Layout is 84 setting bytes plus the 2-byte id, which the record itself lacks;
                // the 86-byte record is what the load side relies on.
                byte[] settingAndChar = new byte[charBuffer.length + 84];
                // Embed id into setting
                System.arraycopy(dataBuffer, 0,
                        settingAndChar, 0,
                        84
                );
                System.arraycopy(charBuffer, 0,
                        settingAndChar,
                        84,
                        charBuffer.length
                );

                os.writeObject(settingAndChar);
                saved++;
            }

            // Only reached on success; on an exception the streams are left open and "saved" shows
            // how many were written before the failure.
            os.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Snackbar.make(owner.settingsList,
                owner.getResources().getString(R.string.saved_pending_settings) + ": " + saved,
                Snackbar.LENGTH_LONG
        ).show();
    }
}
