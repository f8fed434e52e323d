/*
 * Holds a device name until the main-looper Handler runs it, then sets it as the text of
 * DeviceFragment's name view.
 */
package dk.dravavia.nfctool.device;

final class SetDeviceNameRunnable implements Runnable {

    private final DeviceFragment fragment;
    private final String value;

    SetDeviceNameRunnable(final DeviceFragment fragment, final String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        fragment.deviceNameView.setText(value);
    }
}
