/*
 * Stores a finished read result in the shared session state as device info; when a view is
 * attached, it passes that info to the view, hides progress and shows the read message.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.tag.ValueListener;

final class DataLoadHandler implements ValueListener {

    private final SessionState sessionState;

    DataLoadHandler(@NonNull SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Override public void onResult(@NonNull Object deviceInfo) {
        sessionState.deviceInfo = (DeviceInfo) deviceInfo;
        // The device info is saved before this check, so it stays in the session state even when
        // no view is attached yet.
        if (sessionState.view == null)
            return;


        sessionState.view.onDeviceRead(sessionState.deviceInfo);
        sessionState.view.dismissProgress();
        sessionState.view.showDeviceReadMessage();
    }
}
