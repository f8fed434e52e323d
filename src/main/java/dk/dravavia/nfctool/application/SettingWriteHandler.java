/*
 * Handles the result of writing one setting. Status 0x00 tells the view the setting was written.
 * When no pending settings remain, it logs the completion counts and posts a ReadBlockTask built
 * from the earlier read's flags and product id. Every other status logs its own WriteResponseFail
 * cause but shows the same snackbar.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.tag.ReadBlockTask;
import dk.dravavia.nfctool.tag.SettingListener;
import dk.dravavia.nfctool.setting.Setting;

final class SettingWriteHandler implements SettingListener {

    private final SessionState sessionState;

    SettingWriteHandler(@NonNull SessionState sessionState) {
        this.sessionState = sessionState;
    }

    @Override public void onWriteResult(@NonNull Setting setting, int status) {
        switch (status) {
            case 0x00: // STATUS_OK
                sessionState.view.onSettingWritten(setting);
                // With several settings pending, earlier successes only notify the view. The
                // completion branch runs only after the last pending setting.
                if (sessionState.pendingSettings.isEmpty()) {
                    Crashlytics.setString("State", "WriteDone");
                    // writesDone grows once per emptied pending list, not once per setting,
                    // because this line is reached only when the list is empty.
                    Answers.getInstance().logCustom(new CustomEvent("WriteDone").putCustomAttribute("Info", "WLR2 Writings Started: " + sessionState.writesStarted + ". Done: " + (++sessionState.writesDone) + ". Failed: " + sessionState.writesFailed));
                    // The header update needs device info from an earlier read. Without it the
                    // write still completes, but the header block is not rewritten.
                    if (sessionState.deviceInfo != null) {
                        // The task runs through the tag controller's handler rather than inside
                        // this callback. productId is narrowed to short, so only its low 16 bits
                        // pass; for example, 0x12345 becomes 0x2345.
                        sessionState.tagController.handler.post(new ReadBlockTask(sessionState.tagController, sessionState.deviceInfo.statusFlags, (short) sessionState.deviceInfo.productId));
                    }
                }
                break;

            // The failure statuses differ only in the logged cause. The user sees
            // writing_setting_failed for each of them.
            case 0x0F:
                Answers.getInstance().logCustom(new CustomEvent("WriteResponseFail").putCustomAttribute("WriteFailCause", "UNKNOWN"));
                sessionState.view.showSnackbar(R.string.writing_setting_failed);
                break;

            case 0x10:
                Answers.getInstance().logCustom(new CustomEvent("WriteResponseFail").putCustomAttribute("WriteFailCause", "BLOCK_NOT_AVAILABLE"));
                sessionState.view.showSnackbar(R.string.writing_setting_failed);
                break;

            case 0x12:
                Answers.getInstance().logCustom(new CustomEvent("WriteResponseFail").putCustomAttribute("WriteFailCause", "BLOCK_IS_LOCKED"));
                sessionState.view.showSnackbar(R.string.writing_setting_failed);
                break;

            case 0x13:
                Answers.getInstance().logCustom(new CustomEvent("WriteResponseFail").putCustomAttribute("WriteFailCause", "BLOCK_NOT_SUCCESSFULLY_PROGRAMMED"));
                sessionState.view.showSnackbar(R.string.writing_setting_failed);
                break;
            default:
                Answers.getInstance().logCustom(new CustomEvent("WriteResponseFail").putCustomAttribute("WriteFailCause", "DEFAULT/UNKNOWN"));
                sessionState.view.showSnackbar(R.string.writing_setting_failed);
                break;
        }
    }

}
