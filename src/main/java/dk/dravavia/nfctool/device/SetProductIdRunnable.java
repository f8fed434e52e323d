/*
 * Holds a product id until the Handler runs it, then writes it as decimal text into
 * DeviceFragment's product id view; a negative int keeps its minus sign.
 */
package dk.dravavia.nfctool.device;

final class SetProductIdRunnable implements Runnable {

    private final DeviceFragment fragment;
    private final int value;

    SetProductIdRunnable(final DeviceFragment fragment, final int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        fragment.productIdView.setText(String.valueOf(value));
    }
}
