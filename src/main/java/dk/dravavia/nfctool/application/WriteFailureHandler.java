/*
 * Handles write errors. It first adjusts progress according to the writeOk flag, then logs the
 * failure counts, then logs a WriteException event and shows a snackbar chosen by the error code.
 * Code 40 also branches on whether settings are still pending, and the writeAborted and
 * writeFailed flags limit its progress changes to one time each.
 */
package dk.dravavia.nfctool.application;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.tag.TagController;

final class WriteFailureHandler implements TagController.WriteErrorListener {

    private final SessionState sessionState;

    WriteFailureHandler(@NonNull SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Override public void onError(int errorCode) {
        // On tag lost (43), the nfc_wait notice replaces the progress once and clears
        // writeOk. Other codes only hide progress and leave the flag set.
        if (errorCode == 43) {
            if (sessionState.writeOk) {
                sessionState.view.dismissProgress();
                sessionState.view.showProgress(R.string.nfc_wait);
                sessionState.writeOk = false;
            }
        } else if (sessionState.writeOk) {
            sessionState.view.dismissProgress();
        }

        Crashlytics.setString("State", "WriteFail");
        // Only writesFailed is incremented, with a prefix increment so the logged value is the new
        // one. writesDone is read without change.
        Answers.getInstance().logCustom(new CustomEvent("WriteFail").putCustomAttribute("Info", "WLR2 Writings Started: " + sessionState.writesStarted + ". Done: " + sessionState.writesDone + ". Failed: " + (++sessionState.writesFailed)));

        switch (errorCode) {
            case 40: // flag update failed
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "FLAG_UPDATE_FAIL"));

                // With settings still pending, the nfc_lost progress is shown, but only while
                // writeAborted is false. Later flag failures only log and show the snackbar.
                if (sessionState.pendingSettings != null && !sessionState.pendingSettings.isEmpty()) {
                    if (!sessionState.writeAborted) {
                        sessionState.writeAborted = true;
                        sessionState.view.dismissProgress();
                        // Blocks the calling thread for 400 ms between dismissing and showing
                        // progress. SystemClock.sleep ignores interrupts.
                        SystemClock.sleep(400);
                        sessionState.view.showProgress(R.string.nfc_lost);
                    }
                } else {
                    if (!sessionState.writeFailed) {
                        sessionState.writeFailed = true;
                        sessionState.view.dismissProgress();
                        sessionState.view.showUpdateFailed();
                    }
                }

                // Shown for code 40 in every branch, even when the flags skipped the progress
                // changes.
                sessionState.view.showSnackbar(R.string.updating_tag_flag_failed);
                break;
            case 41: // write failed
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "WRITE_FAIL"));

                sessionState.view.showSnackbar(R.string.writing_failed);
                break;
            case 43: // tag lost
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "TAG_LOST"));

                sessionState.view.showSnackbar(R.string.tag_lost);
                break;
            // Codes other than 40, 41 and 43 are logged as DEFAULT/UNKNOWN with the unknown-error
            // message.
            default:
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "DEFAULT/UNKNOWN"));
                sessionState.view.showSnackbar(R.string.unknown_error);
                break;
        }
    }
}
