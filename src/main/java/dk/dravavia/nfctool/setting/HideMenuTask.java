/*
 * Runnable posted to the main looper that hides the activity's confirm menu item and restores the
 * left-arrow up indicator, marking that no edit is pending.
 */
package dk.dravavia.nfctool.setting;

import dk.dravavia.nfctool.R;

final class HideMenuTask implements Runnable {

    private final SettingActivity activity;

    HideMenuTask(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // menuItem is set only once onCreateOptionsMenu has run.
        activity.menuItem.setVisible(false);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_nav_arrow_left);
        }
    }
}
