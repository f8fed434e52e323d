/*
 * Holds the name and value labels of a pending setting row and connects its dismiss button to a
 * confirmation dialog. The dismissal itself goes through dismissListener, a public field the
 * adapter replaces on every bind. It must be set before a dismissal is confirmed.
 */
package dk.dravavia.nfctool.viewholders;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.dravavia.nfctool.R;

public final class PendingSettingViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView valueView;
    public DismissListener dismissListener;

    /**
     * Called once the user has confirmed dismissing this row.
     */
    public interface DismissListener {
        void onDismiss();
    }

    public PendingSettingViewHolder(View view) {
        super(view);

        nameView = (TextView) view.findViewById(R.id.pendingSettingNameTv);
        valueView = (TextView) view.findViewById(R.id.pendingSettingValueTv);

        Button dismissButton = (Button) view.findViewById(R.id.fragmentPendingSettingDismiss);
        dismissButton.setOnClickListener(new DismissButtonListener(this));

    }

    /**
     * Closes the dialog. It is used by the shared cancel handler in this package.
     */
    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

}
