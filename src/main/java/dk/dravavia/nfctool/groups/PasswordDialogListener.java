/*
 * OK-button handler for the password dialog. On click it passes the field's current text through
 * GroupsFragment.submitPassword to the callback and ignores the button index it is given.
 */
package dk.dravavia.nfctool.groups;

import android.content.DialogInterface;
import android.widget.EditText;

import dk.dravavia.nfctool.callbacks.TextCallback;

final class PasswordDialogListener implements DialogInterface.OnClickListener {

    private final TextCallback listener;
    private final EditText passwordField;

    PasswordDialogListener(final TextCallback listener, final EditText passwordField) {
        this.listener = listener;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        GroupsFragment.submitPassword(listener, passwordField);
    }
}
