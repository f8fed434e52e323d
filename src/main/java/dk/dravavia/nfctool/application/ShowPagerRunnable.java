/*
 * Hides the host's no-device layout and shows its pager. It must run on the main thread after the
 * host's onCreateView, because both views are null before that.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;
import android.view.View;

final class ShowPagerRunnable implements Runnable {

    private final HostActivity fragment;

    ShowPagerRunnable(@NonNull HostActivity fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.noDeviceLayout.setVisibility(View.GONE);
        fragment.pager.setVisibility(View.VISIBLE);
    }
}
