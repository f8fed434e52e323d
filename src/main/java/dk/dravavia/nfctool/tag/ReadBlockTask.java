/*
 * Encodes a header from statusFlags and productId through the controller's codec and writes it to
 * the tag through the controller's writer. On an IOException the task notifies writeErrorListener
 * when one is set, and otherwise drops the failure silently.
 */
package dk.dravavia.nfctool.tag;

import java.io.IOException;

public final class ReadBlockTask implements Runnable {
    private final TagController controller;
    private final byte statusFlags;
    private final short productId;

    public ReadBlockTask(TagController controller, byte statusFlags, short productId) {
        this.controller = controller;
        this.statusFlags = statusFlags;
        this.productId = productId;
    }

    @Override
    public void run() {
        try {

            // Encodes the header with the codec and writes it at block 0; any IO failure is
            // reported as 40.
            byte[] bytes = controller.codec.encodeHeader(statusFlags, productId);
            controller.writer.reconnectAndWrite((short) 0, bytes);
        } catch (IOException e) {
            if (controller.writeErrorListener != null) {
                controller.writeErrorListener.onError(40);
            }
        }
    }
}
