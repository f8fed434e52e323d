package dk.dravavia.nfctool.numeric;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.callbacks.Refreshable;

/**
 * Couples numeric validation to the UI with error notification
 */
public interface ValidatedControl extends NumericControl {

    void showInvalidInput();

    void setErrorHandler(@NonNull Refreshable errorHandler);

    /**
     * Called with the value boxed at the setting's width once text passes validation.
     */
    void commitValue(@NonNull Object value);
}
