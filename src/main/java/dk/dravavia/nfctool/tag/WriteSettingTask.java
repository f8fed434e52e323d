package dk.dravavia.nfctool.tag;

import android.nfc.TagLostException;

import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.setting.SettingType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class WriteSettingTask implements Runnable {
    private final TagController controller;
    private final Setting setting;

    public WriteSettingTask(TagController controller, Setting setting) {
        this.controller = controller;
        this.setting = setting;
    }

    @Override
    public void run() {
        TagController tagController = controller;
        Setting setting = this.setting;
        try {
            byte[] data = new byte[64];
            byte result;
            byte[] tmpBytes = tagController.codec.encodeSetting(setting);
            SettingType settingType = setting.getType();
            // Copies 64 bytes from index 20 of the encoded setting, so encodeSetting must return
            // at least 84 bytes.
            System.arraycopy(tmpBytes, 20, data, 0, 64);
            // Setting data is written at address + 5, one block past the length block that
            // UpdateLengthTask writes at address + 4.
            short offset = (short) (setting.id + 5);

            byte length;
            if (setting.getType() == SettingType.STRING || setting.getType() == SettingType.IPv4) {
                // Only string and IPv4 values carry a length, taken as the character count; it is
                // used only in the log text.
                length = (byte) ((String) setting.value).length();
            } else {
                length = 0;
            }


            String value;
            value = setting.value.toString();
            String log = "CSI W3 writeSetting() -                       AddrPos: " + setting.id
                    + " / Group: " + setting.group
                    + " / Header: " + setting.flags
                    + " / Value:" + value
                    + " / Length:" + length
                    + " / Type:" + setting.getType();
            result = tagController.writer.writeSettingData(offset,
                    data,
                    settingType);
            if (tagController.writeListener != null) {
                tagController.writeListener.onSettingParsed(setting, result);
            }
        } catch (UnsupportedEncodingException e) {
            if (tagController.dataErrorListener != null) {
                tagController.dataErrorListener.onStatusCode(44);
            }
        } catch (TagLostException e) {
            if (tagController.writeErrorListener != null) {
                tagController.writeErrorListener.onError(43);
            }
        } catch (IOException e) {
            if (tagController.writeErrorListener != null) {
                tagController.writeErrorListener.onError(41);
            }
        }
    }
}
