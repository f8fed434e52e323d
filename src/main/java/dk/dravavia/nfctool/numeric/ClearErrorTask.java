/*
 * Runnable posted by commitValue that removes any error shown on the owner fragment's text field.
 */
package dk.dravavia.nfctool.numeric;

final class ClearErrorTask implements Runnable {

    private final NumericTextFragment owner;

    ClearErrorTask(NumericTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.editText.setError(null);
    }
}
