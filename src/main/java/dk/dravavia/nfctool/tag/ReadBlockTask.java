package dk.dravavia.nfctool.tag;

import java.io.IOException;

public final class ReadBlockTask implements Runnable {
    private final TagController controller;
    private final byte sector;
    private final short offset;

    public ReadBlockTask(TagController controller, byte sector, short offset) {
        this.controller = controller;
        this.sector = sector;
        this.offset = offset;
    }

    @Override
    public void run() {
        TagController tagController = controller;
        byte sector = this.sector;
        short offset = this.offset;
        try {

            // Reads by way of the codec and writes the result at block 0; any IO failure is
            // reported as 40.
            byte[] bytes = tagController.codec.readBlock(sector, offset);
            tagController.writer.reconnectAndWrite((short) 0, bytes);
        } catch (IOException e) {
            if (tagController.writeErrorListener != null) {
                tagController.writeErrorListener.onError(40);
            }
        }
    }
}
