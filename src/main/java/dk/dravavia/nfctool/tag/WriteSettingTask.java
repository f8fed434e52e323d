/*
 * Encodes one setting, takes a 64-byte slice of the encoding and passes it with the setting's type
 * to the writer. The result byte goes to writeListener, encoding failures go to dataErrorListener
 * as 44, and tag failures go to writeErrorListener.
 */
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
        try {
            byte[] data = new byte[64];
            byte result;
            byte[] encoded = controller.codec.encodeSetting(setting);
            SettingType settingType = setting.getType();
            // Copies bytes 20 to 83 of the encoding, so encodeSetting must return at least 84
            // bytes.
            System.arraycopy(encoded, 20, data, 0, 64);
            // This is one block past the id + 4 block that UpdateLengthTask writes.
            short offset = (short) (setting.id + 5);
            result = controller.writer.writeSettingData(offset,
                    data,
                    settingType);
            if (controller.writeListener != null) {
                controller.writeListener.onWriteResult(setting, result);
            }
        } catch (UnsupportedEncodingException e) {
            if (controller.dataErrorListener != null) {
                controller.dataErrorListener.onStatusCode(44);
            }
        } catch (TagLostException e) {
            if (controller.writeErrorListener != null) {
                controller.writeErrorListener.onError(43);
            }
        } catch (IOException e) {
            if (controller.writeErrorListener != null) {
                controller.writeErrorListener.onError(41);
            }
        }
    }
}
