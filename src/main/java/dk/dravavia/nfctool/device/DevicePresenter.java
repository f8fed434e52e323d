/*
 * Pushes the held DeviceInfo into the attached DeviceView, field by field. Both fields are set
 * from outside, and refreshView returns without effect while either is null.
 */
package dk.dravavia.nfctool.device;

import android.support.annotation.Nullable;

public final class DevicePresenter {

    @Nullable
    DeviceView view;

    @Nullable
    public DeviceInfo device;

    public final void refreshView() {
        if (view == null || device == null) {
            return;
        }

        view.setDeviceName(device.deviceName);
        view.setSerialNumber(device.serialNumber);
        view.setProductId(device.productId);
        view.setNumberOfGroups(device.numberOfGroups);
        view.setNumberOfParameters(device.numberOfParameters);
    }
}
