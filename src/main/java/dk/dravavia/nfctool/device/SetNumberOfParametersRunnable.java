/*
 * Holds a parameter count until the main-looper Handler runs it, then shows it in DeviceFragment's
 * parameter view as decimal text, for example 48 as "48".
 */
package dk.dravavia.nfctool.device;

final class SetNumberOfParametersRunnable implements Runnable {

    private final DeviceFragment fragment;
    private final int value;

    SetNumberOfParametersRunnable(final DeviceFragment fragment, final int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        fragment.numberOfParametersView.setText(String.valueOf(value));
    }
}
