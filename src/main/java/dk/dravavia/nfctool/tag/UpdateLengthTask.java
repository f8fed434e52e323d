/*
 * Re-encodes one setting with a given length byte and writes it to the tag through the
 * controller's writer. An IOException becomes code 39 on writeErrorListener.
 */
package dk.dravavia.nfctool.tag;

import dk.dravavia.nfctool.setting.Setting;

import java.io.IOException;

public final class UpdateLengthTask implements Runnable {
    private final TagController controller;
    private final byte length;
    private final Setting setting;

    public UpdateLengthTask(TagController controller, Setting setting, byte length) {
        this.controller = controller;
        this.setting = setting;
        this.length = length;
    }

    @Override
    public void run() {
        try {
            byte[] bytes;
            bytes = controller.codec.encodeSettingWithLength(setting, length);
            // The block is the setting's id plus 4, e.g. id 155 writes at block 159.
            controller.writer.reconnectAndWrite((short) (setting.id + 4), bytes);
        } catch (IOException e) {
            if (controller.writeErrorListener != null) {
                controller.writeErrorListener.onError(39);
            }
        }
    }
}
