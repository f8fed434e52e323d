package dk.dravavia.nfctool.tag;

/**
 * Relays error codes to the controller's current readErrorListener, looked up on each call so a
 * later replacement takes effect.
 */
public final class ProgressForwarder implements ErrorListener {
    private final TagController controller;

    public ProgressForwarder(TagController controller) {
        this.controller = controller;
    }

    @Override
    public void onErrorCode(final int code) {
        if (controller.readErrorListener != null) {
            controller.readErrorListener.onErrorCode(code);
        }
    }
    }
