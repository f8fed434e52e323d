/*
 * Runs when the user confirms a dismissal: it calls the holder's dismissListener, which the
 * adapter sets when binding the row, then shows a short Snackbar anchored on the row's name view.
 */
package dk.dravavia.nfctool.viewholders;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import dk.dravavia.nfctool.R;

final class DismissConfirmListener implements DialogInterface.OnClickListener {

    private final PendingSettingViewHolder holder;

    DismissConfirmListener(PendingSettingViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Notify that the setting is dismissed
        holder.dismissListener.onDismiss();

        Snackbar.make(holder.nameView, R.string.dismiss_setting_success, Snackbar.LENGTH_SHORT)
                .show();
    }
}
