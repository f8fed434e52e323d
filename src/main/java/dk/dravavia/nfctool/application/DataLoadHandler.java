package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.tag.ValueListener;

final class DataLoadHandler implements ValueListener {

    private final SessionState presenter;

    DataLoadHandler(@NonNull SessionState presenter) {
        this.presenter = presenter;
    }

    /**
     * The device info is stored before the view check, so it is kept even with no view attached. A
     * non-DeviceInfo argument makes the cast throw.
     */
    @Override public void onResult(@NonNull Object deviceInfo) {
        SessionState p = presenter;

        p.deviceInfo = (DeviceInfo) deviceInfo;
        if (p.view == null)
            return;


        p.view.onDeviceRead(p.deviceInfo);
        p.view.dismissProgress();
        p.view.showDeviceReadMessage();
    }
}
