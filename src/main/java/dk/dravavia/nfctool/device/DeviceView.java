/*
 * Five display setters that DevicePresenter.refreshView calls; DeviceFragment implements each by
 * posting the write to the UI thread.
 */
package dk.dravavia.nfctool.device;

import android.support.annotation.NonNull;

public interface DeviceView {

    void setDeviceName(@NonNull String value);

    void setProductId(int value);

    void setSerialNumber(@NonNull String value);

    void setNumberOfGroups(int value);

    void setNumberOfParameters(int value);
}
