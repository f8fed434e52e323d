/*
 * Holds a serial number string until the Handler runs it, then sets it unchanged as the text of
 * DeviceFragment's serial number view.
 */
package dk.dravavia.nfctool.device;

final class SetSerialNumberRunnable implements Runnable {

    private final DeviceFragment fragment;
    private final String value;

    SetSerialNumberRunnable(final DeviceFragment fragment, final String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        fragment.serialNumberView.setText(value);
    }
}
