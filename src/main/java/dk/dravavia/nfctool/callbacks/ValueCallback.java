/*
 * Callback that hands a non-null value of any type to its receiver, which must cast it.
 */
package dk.dravavia.nfctool.callbacks;

import android.support.annotation.NonNull;

public interface ValueCallback {

    void onValue(@NonNull Object value);

}
