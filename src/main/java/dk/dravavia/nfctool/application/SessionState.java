/*
 * Holds one activity's session: the tag controller, the last device read, the settings waiting to
 * be written, the write-batch flags and the analytics counters. The constructor gives the
 * controller six listeners that all share this state, so tag callbacks reach the view through it.
 */
package dk.dravavia.nfctool.application;

import android.support.annotation.Nullable;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.tag.TagController;

import java.util.List;

public class SessionState {
  private static final String logTag = SessionState.class.getSimpleName();

  @Nullable DeviceInfo deviceInfo;

  /**
   * Same list object as the pending fragment's list, not a copy; it can be empty after a finished
   * write batch.
   */
  List<Setting> pendingSettings;

  final TagController tagController = new TagController();

  MainView view;
  boolean writeOk;
  boolean writeAborted;
  boolean writeFailed;

  /**
   * These counters only ever grow during this object's life and feed the analytics strings built
   * in onNewIntent.
   */
  int readsStarted = 0;
  int readsFailed = 0;
  int writesStarted = 0;
  int writesDone = 0;
  int writesFailed = 0;

  public SessionState() {
    writeOk = true;
    writeAborted = false;
    writeFailed = false;
    tagController.readErrorListener = new ReadErrorListener(this);
    tagController.writeListener = new SettingWriteHandler(this);
    tagController.tagErrorListener = new ReadFailureHandler(this);
    tagController.writeErrorListener = new WriteFailureHandler(this);
    tagController.dataErrorListener = new ParseErrorHandler(this);
    tagController.readListener = new DataLoadHandler(this);
  }
}
