/*
 * Runnable posted to the main looper that shows the confirm menu item and swaps the up indicator
 * to a close icon while an edit is pending.
 */
package dk.dravavia.nfctool.setting;

import dk.dravavia.nfctool.R;

final class ShowMenuTask implements Runnable {

    private final SettingActivity activity;

    ShowMenuTask(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.menuItem.setVisible(true);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }
}
