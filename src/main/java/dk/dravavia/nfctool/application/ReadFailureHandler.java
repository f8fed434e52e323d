/*
 * Handles a failed tag read. It hides progress and marks the crash-report state as ReadFail. It
 * then increments the shared readsFailed counter and logs it with readsStarted, and after that
 * logs a ReadException event and shows a snackbar chosen by the error code.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.tag.TagController;

final class ReadFailureHandler implements TagController.TagErrorListener {

    private final SessionState sessionState;

    ReadFailureHandler(@NonNull SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Override public void onError(int errorCode) {
        sessionState.view.dismissProgress();
        Crashlytics.setString("State", "ReadFail");
        // The prefix increment writes the new count back into the session before it is logged. If
        // readsFailed was 0, this event reports "Failed: 1" and the session keeps 1. The done
        // count is logged as a literal "?".
        Answers.getInstance().logCustom(new CustomEvent("ReadFail").putCustomAttribute("Info", "WLR2 Readings Started: " + sessionState.readsStarted + ". Done: ?. Failed: " + (++sessionState.readsFailed)));

        switch (errorCode) {
            case 42: // read failed
                Answers.getInstance().logCustom(new CustomEvent("ReadException").putCustomAttribute("ReadException", "READ_FAIL"));
                sessionState.view.showSnackbar(R.string.reading_failed);
                break;
            case 43: // tag lost
                Answers.getInstance().logCustom(new CustomEvent("ReadException").putCustomAttribute("ReadException", "TAG_LOST"));
                sessionState.view.showSnackbar(R.string.tag_lost);
                break;
            // Codes other than 42 and 43 are logged as DEFAULT/UNKNOWN and show the unknown-error
            // message.
            default:
                Answers.getInstance().logCustom(new CustomEvent("ReadException").putCustomAttribute("ReadException", "DEFAULT/UNKNOWN"));
                sessionState.view.showSnackbar(R.string.unknown_error);
                break;
        }


    }
}
