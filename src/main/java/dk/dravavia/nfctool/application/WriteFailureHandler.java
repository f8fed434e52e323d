package dk.dravavia.nfctool.application;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.tag.TagController;

/**
 * Handles write errors. It adjusts progress and info messages, counts the failure, then always
 * shows one error message for the code.
 */
final class WriteFailureHandler implements TagController.WriteErrorListener {

    private final SessionState presenter;

    WriteFailureHandler(@NonNull SessionState presenter) {
        this.presenter = presenter;
    }

    @Override public void onError(int errorCode) {
        SessionState p = presenter;

        // On tag lost (43), the nfc_wait notice replaces the progress once and clears
        // writeOk. Other codes only hide progress and leave the flag set.
        if (errorCode == 43) {
            if (p.writeOk) {
                p.view.dismissProgress();
                p.view.showProgress(R.string.nfc_wait);
                p.writeOk = false;
            }
        } else if (p.writeOk) {
            p.view.dismissProgress();
        }

        Crashlytics.setString("State", "WriteFail");
        // writesFailed is incremented inside the log text, so this call also does the counting.
        Answers.getInstance().logCustom(new CustomEvent("WriteFail").putCustomAttribute("Info", "WLR2 Writings Started: " + p.writesStarted + ". Done: " + p.writesDone + ". Failed: " + (++p.writesFailed)));

        switch (errorCode) {
            case 40: // flag update failed
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "FLAG_UPDATE_FAIL"));

                // With settings still pending, nfc_lost is shown at most once per session.
                // Otherwise the empty state is shown at most once. Neither flag is reset here.
                if (p.pendingSettings != null && !p.pendingSettings.isEmpty()) {
                    if (!p.writeAborted) {
                        p.writeAborted = true;
                        p.view.dismissProgress();
                        // This blocks whichever thread delivers the error for 400 ms before the
                        // info message appears.
                        SystemClock.sleep(400);
                        p.view.showProgress(R.string.nfc_lost);
                    }
                } else {
                    if (!p.writeFailed) {
                        p.writeFailed = true;
                        p.view.dismissProgress();
                        p.view.showUpdateFailed();
                    }
                }

                p.view.showSnackbar(R.string.updating_tag_flag_failed);
                break;
            case 41: // write failed
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "WRITE_FAIL"));

                p.view.showSnackbar(R.string.writing_failed);
                break;
            case 43: // tag lost
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "TAG_LOST"));

                p.view.showSnackbar(R.string.tag_lost);
                break;
            default:
                Answers.getInstance().logCustom(new CustomEvent("WriteException").putCustomAttribute("WriteException", "DEFAULT/UNKNOWN"));
                p.view.showSnackbar(R.string.unknown_error);
                break;
        }
    }
}
