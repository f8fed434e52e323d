/*
 * Holds a group count until the Handler runs it, then writes it into DeviceFragment's groups view
 * as decimal text, so 12 shows as "12".
 */
package dk.dravavia.nfctool.device;

final class SetNumberOfGroupsRunnable implements Runnable {

    private final DeviceFragment fragment;
    private final int value;

    SetNumberOfGroupsRunnable(final DeviceFragment fragment, final int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        fragment.numberOfGroupsView.setText(String.valueOf(value));
    }
}
