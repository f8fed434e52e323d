/*
 * Handles the toolbar sync item. If pending settings exist, it points the session at them and
 * prompts the user to hold the phone to a tag, and the next tap writes them. Otherwise it shows a
 * snackbar saying there is nothing to sync.
 */
package dk.dravavia.nfctool.application;

import android.support.design.widget.Snackbar;
import android.view.MenuItem;

import dk.dravavia.nfctool.R;

final class MenuSyncClickListener implements MenuItem.OnMenuItemClickListener {
  private final MainActivity activity;

  MenuSyncClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean onMenuItemClick(MenuItem item) {
    if (activity.hostFragment != null && activity.hostFragment.hasPendingSettings()) {
      activity.sessionState.pendingSettings = activity.hostFragment.pendingFragment.listHolder.settings;
      activity.sessionState.view.showTagPrompt();
    }
    else {
      Snackbar.make(activity.rootView, R.string.no_pending_settings, Snackbar.LENGTH_LONG).show();
    }
    return true;
  }
}
