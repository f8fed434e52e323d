/*
 * Runnable posted by showInvalidInput: it refreshes the owner's error handler when one is
 * registered, then marks the owner's text field with the invalid-input message.
 */
package dk.dravavia.nfctool.numeric;

import dk.dravavia.nfctool.R;

final class ShowErrorTask implements Runnable {

    private final NumericTextFragment owner;

    ShowErrorTask(NumericTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.errorHandler != null) {
            owner.errorHandler.refresh();
        }
        owner.editText.setError(owner.getString(R.string.invalid_input_value));
    }
}
