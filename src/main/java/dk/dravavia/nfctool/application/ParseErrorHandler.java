/*
 * Handles parse status codes for tag data. It first hides progress, then chooses a snackbar
 * message and a ParseError custom event attribute from the code.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.tag.StatusListener;

final class ParseErrorHandler implements StatusListener {

    private final SessionState sessionState;

    ParseErrorHandler(@NonNull SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Override public void onStatusCode(int statusCode) {
        // Dismissed before the switch, so progress closes for every code, including unknown ones.
        sessionState.view.dismissProgress();

        switch (statusCode) {
            case 44: // unsupported encoding
                sessionState.view.showSnackbar(R.string.unsupported_encoding);
                Answers.getInstance().logCustom(new CustomEvent("ParseError").putCustomAttribute("ParseError", "UNSUPPORTED_ENCODING"));
                break;
            case 45: // malformed data
                Answers.getInstance().logCustom(new CustomEvent("ParseError").putCustomAttribute("ParseError", "MALFORMED_DATA"));
                sessionState.view.showSnackbar(R.string.malformed_data);
                break;
            // Every code other than 44 and 45 shares the unknown-error snackbar and the
            // DEFAULT/UNKNOWN attribute.
            default:
                Answers.getInstance().logCustom(new CustomEvent("ParseError").putCustomAttribute("ParseError", "DEFAULT/UNKNOWN"));
                sessionState.view.showSnackbar(R.string.unknown_error);
                break;
        }
    }
}
