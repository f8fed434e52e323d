/*
 * Turns a tag read error code into user feedback. It first closes the progress spinner, then logs
 * a ReadResponseFail analytics event naming the cause and shows a matching snackbar. SessionState
 * installs it as the tag controller's read error listener.
 */
package dk.dravavia.nfctool.application;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.tag.ErrorListener;

final class ReadErrorListener implements ErrorListener {
  private final SessionState sessionState;

  ReadErrorListener(SessionState sessionState) {
    this.sessionState = sessionState;
  }

  @Override public final void onErrorCode(int code) {
    sessionState.view.dismissProgress();

    // Code 21 is logged as read-protected and code 16 as not available; any other code is reported
    // as unknown with a generic message.
    switch (code)
    {
      case 21:
        Answers.getInstance().logCustom(new CustomEvent("ReadResponseFail")
            .putCustomAttribute("ReadFailCause", "BLOCK_IS_READ_PROTECTED"));

        sessionState.view.showSnackbar(R.string.setting_is_read_protected);
        break;

      case 16:
        Answers.getInstance().logCustom(new CustomEvent("ReadResponseFail")
            .putCustomAttribute("ReadFailCause", "BLOCK_NOT_AVAILABLE"));

        sessionState.view.showSnackbar(R.string.reading_failed);
        break;

      default:
        Answers.getInstance().logCustom(new CustomEvent("ReadResponseFail")
            .putCustomAttribute("ReadFailCause", "DEFAULT/UNKNOWN"));

        sessionState.view.showSnackbar(R.string.unknown_error);
        break;
    }
  }
}
