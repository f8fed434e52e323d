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
        TagController tagController = controller;
        Setting setting = this.setting;
        byte length = this.length;
        try {
            byte[] bytes;
            // The length block is written at address + 4, ahead of the setting's data blocks; IO
            // failure is reported as 39.
            bytes = tagController.codec.encodeSettingWithLength(setting, length);
            String log = "CSI W2 updateTextLength()- "
                    + "                      Addr: " + setting.id
                    + " / Group: " + setting.group
                    + " / Header: " + setting.flags
                    + " / Value:" + setting.value
                    + " / Length:" + length
                    + " / Type:" + setting.getType();
            tagController.writer.reconnectAndWrite((short) (setting.id + 4), bytes);
        } catch (IOException e) {
            if (tagController.writeErrorListener != null) {
                tagController.writeErrorListener.onError(39);
            }
        }
    }
}
