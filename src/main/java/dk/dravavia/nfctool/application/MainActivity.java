/*
 * Runs the main screen for NfcV tags. While resumed, it turns on foreground dispatch for NfcV
 * tags. On each tag intent, it either queues writes of the pending settings or queues a full
 * device read on the tag controller's handler. Results and errors come back through the MainView
 * methods, which fill the host fragment's device, groups and pending-settings parts or show
 * dialogs and snackbars. Dialog work is wrapped in runnables passed to runOnUiThread, so the same
 * methods serve callers on other threads. The activity and its SessionState share one
 * TagController, whose links to the activity are set in onCreate and cleared in onDestroy.
 */
package dk.dravavia.nfctool.application;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.nfc.tech.NfcV;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.core.CrashlyticsCore;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.device.DeviceFragment;
import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.device.DevicePresenter;
import dk.dravavia.nfctool.groups.ClearGroupsRunnable;
import dk.dravavia.nfctool.groups.GroupsFragment;
import dk.dravavia.nfctool.groups.GroupsPresenter;
import dk.dravavia.nfctool.pending.AdapterRefreshRunnable;
import dk.dravavia.nfctool.pending.PendingSettingsFragment;
import dk.dravavia.nfctool.pending.SettingsListHolder;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.tag.BlockReader;
import dk.dravavia.nfctool.tag.BlockWriter;
import dk.dravavia.nfctool.tag.ProgressForwarder;
import dk.dravavia.nfctool.tag.ReadDeviceTask;
import dk.dravavia.nfctool.tag.TagController;
import dk.dravavia.nfctool.tag.UpdateLengthTask;
import dk.dravavia.nfctool.tag.WriteSettingTask;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements MainView {
  private static final String logTag = MainActivity.class.getSimpleName();

  /**
   * Content root used as the anchor for the snackbars shown here and by MenuSyncClickListener.
   */
  View rootView;
  /**
   * Current spinner: ShowProgressRunnable replaces it and DismissProgressRunnable closes it, so
   * only the latest one is tracked.
   */
  @Nullable ProgressDialog progressDialog;

  /**
   * Current alert (NFC disabled, tag prompt, update failed or write done); each show runnable
   * overwrites it, and dismissAlert closes whichever one is current.
   */
  @Nullable AlertDialog alertDialog;

  /**
   * Session shared with the tag listeners; its constructor wires those listeners to this same
   * state.
   */
  final SessionState sessionState = new SessionState();

  HostActivity hostFragment;

  /**
   * Used by OkDismissListener to close the update-failed alert.
   */
  static final void dismissDialog(DialogInterface dialog) {
    dialog.dismiss();
  }

  /**
   * Used by WriteDoneDismissListener to close the writing-complete alert.
   */
  static final void dismissErrorDialog(DialogInterface dialog) {
    dialog.dismiss();
  }

  /**
   * Assigns the host's live pending list, not a copy, so settings removed in onSettingWritten
   * disappear from both. When the host has no pending settings, the previous list is left in
   * place.
   */
  @Override public final void loadPendingSettings() {
    if (hostFragment != null && hostFragment.hasPendingSettings()) {
      sessionState.pendingSettings = hostFragment.pendingFragment.listHolder.settings;
    }
  }

  /**
   * Shown directly, without runOnUiThread, unlike the dialog methods below.
   */
  @Override public final void showSnackbar(@StringRes int text) {
    Snackbar.make(rootView, text, Snackbar.LENGTH_LONG).show();
  }

  /**
   * Fills both presenters from the device just read, with the device name becoming the groups
   * presenter's password; the pager is then shown through the host's main handler.
   */
  @Override public final void onDeviceRead(DeviceInfo device) {
    if (hostFragment != null) {
      hostFragment.tagData = device;
      DevicePresenter devicePresenter = hostFragment.deviceFragment.presenter;
      devicePresenter.device = device;
      devicePresenter.refreshView();
      GroupsPresenter groupsPresenter = hostFragment.groupsFragment.presenter;
      groupsPresenter.password = device.deviceName;
      groupsPresenter.groups = device.groups;
      groupsPresenter.refresh();
      hostFragment.mainHandler.post(new ShowPagerRunnable(hostFragment));
    }
  }

  /**
   * Runs once per written setting: removes it from the shared pending list and refreshes that
   * list's view. When the last setting is gone, it closes the spinner and shows the
   * writing-complete alert.
   */
  @Override public final void onSettingWritten(Setting setting) {
    if (hostFragment != null) {
      hostFragment.groupsFragment.presenter.updateSetting(setting);
      SettingsListHolder listHolder = hostFragment.pendingFragment.listHolder;
      listHolder.settings.remove(setting);
      listHolder.notifyListener();
      if (!hostFragment.hasPendingSettings()) {
        dismissProgress();
        runOnUiThread(new ShowWriteDoneRunnable(this));
      }
    }
  }

  /**
   * Resets all three tabs before a new read. Text views are cleared only once the device fragment
   * has a view, list adapters are cleared through their fragments' handlers only if they exist,
   * and the badge is zeroed only while the host is still referenced.
   */
  @Override public final void clearReadData() {
    if (hostFragment != null) {
      DeviceFragment deviceFragment = hostFragment.deviceFragment;
      if (deviceFragment.rootView != null) {
        deviceFragment.productIdView.setText("");
        deviceFragment.deviceNameView.setText("");
        deviceFragment.serialNumberView.setText("");
        deviceFragment.numberOfGroupsView.setText("");
        deviceFragment.numberOfParametersView.setText("");
        deviceFragment.presenter.device = null;
      }
      GroupsFragment groupsFragment = hostFragment.groupsFragment;
      GroupsPresenter groupsPresenter = groupsFragment.presenter;
      groupsPresenter.password = null;
      groupsPresenter.enteredPassword = null;
      if (groupsFragment.adapter != null) {
        groupsFragment.handler.post(new ClearGroupsRunnable(groupsFragment));
      }
      PendingSettingsFragment pendingFragment = hostFragment.pendingFragment;
      if (pendingFragment.adapter != null) {
        pendingFragment.mainHandler.post(new AdapterRefreshRunnable(pendingFragment));
      }
      if (pendingFragment.hostRef.get() != null) {
        pendingFragment.hostRef.get().setPendingBadge(0);
      }
    }
  }

  /**
   * Dialog methods go through runOnUiThread so callers on the tag handler's thread can use them;
   * when called on the UI thread, the runnable runs at once.
   */
  @Override public final void showProgress(@StringRes int messageId) {
    runOnUiThread(new ShowProgressRunnable(this, messageId));
  }

  @Override public final void showDeviceReadMessage() {
    Snackbar.make(rootView, R.string.device_read, Snackbar.LENGTH_LONG).show();
  }

  @Override public final void showTagPrompt() {
    runOnUiThread(new ShowTagPromptRunnable(this));
  }

  @Override public final void showUpdateFailed() {
    runOnUiThread(new ShowUpdateFailRunnable(this));
  }

  @Override public final void dismissProgress() {
    runOnUiThread(new DismissProgressRunnable(this));
  }

  @Override public final void dismissAlert() {
    runOnUiThread(new DismissAlertRunnable(this));
  }

  /**
   * Only request code 10 with RESULT_OK is handled; the NFC settings screen, started with code 0,
   * returns here without effect.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
      Setting setting = data.getParcelableExtra("editSetting");
      if (setting != null) {
        // hostFragment is assigned in onCreate, so it is non-null here.
        hostFragment.pendingFragment.addSetting(setting);
      }
    }
  }

  /**
   * Order matters here. Crash reporting starts first, the host fragment is attached, and the tag
   * controller is bound to this activity and its adapter. Only then is the launch intent fed to
   * onNewIntent, so a tag that started the app is processed.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();
    Crashlytics crashlytics = new Crashlytics.Builder().core(crashlyticsCore).build();
    Fabric.with(this, crashlytics);

    // Fixed user fields and a State key of Idle are attached to crash reports; onNewIntent later
    // sets State to ReadStart or WriteStart.
    Crashlytics.setUserIdentifier("Default user id");
    Crashlytics.setUserEmail("default_user_email@fabric.io");
    Crashlytics.setUserName("Default Username");
    Crashlytics.setString("State", "Idle");

    setContentView(R.layout.activity_main);
    rootView = this.findViewById(android.R.id.content);
    Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_view);
    setSupportActionBar(toolbar);
    hostFragment = new HostActivity();
    FragmentManager fragmentManager = this.getFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.contentFrame, hostFragment);
    fragmentTransaction.commit();

    // The controller's activity is used for foreground dispatch in onResume and onPause; the
    // adapter is null on devices without NFC.
    sessionState.tagController.activity = this;
    sessionState.tagController.adapter = NfcAdapter.getDefaultAdapter(this);
    sessionState.view = this;
    // Check whether the NFC is enabled
    NfcManager nfcManager = (NfcManager) getSystemService(Context.NFC_SERVICE);
    NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
    // A missing adapter counts as disabled. On the UI thread, dismissAlert and the NFC-disabled
    // alert both run at once, before onCreate returns.
    boolean nfcDisabled = nfcAdapter == null || !nfcAdapter.isEnabled();
    if (nfcDisabled) {
      dismissAlert();
      runOnUiThread(new ShowNfcDisabledRunnable(this));
    }
    // Any action other than tech-discovered falls through the check in onNewIntent without effect.
    onNewIntent(getIntent());
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_menu, menu);
    MenuItem item = menu.findItem(R.id.menu_action_sync);
    item.setOnMenuItemClickListener(new MenuSyncClickListener(this));
    return true;
  }

  /**
   * Releases the controller's links to this activity, its listeners and its handler, as well as
   * the session's view, before the activity is destroyed.
   */
  @Override protected void onDestroy() {
    sessionState.tagController.activity = null;
    sessionState.tagController.adapter = null;
    sessionState.tagController.codec = null;
    sessionState.tagController.deviceInfo = null;
    sessionState.tagController.writeListener = null;
    sessionState.tagController.readListener = null;
    sessionState.tagController.readErrorListener = null;
    sessionState.tagController.handler = null;
    sessionState.tagController.dataErrorListener = null;
    sessionState.tagController.tagErrorListener = null;
    sessionState.tagController.writeErrorListener = null;
    sessionState.view = null;
    super.onDestroy();
  }

  @Override protected void onNewIntent(Intent intent) {
    // Stored so that getIntent returns the latest tag intent.
    setIntent(intent);
    SessionState state = sessionState;
    // Only tech-discovered intents act. The reader and writer each wrap NfcV.get for this tag,
    // replacing those from the previous tap.
    if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
      TagController tagController = state.tagController;
      Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
      tagController.reader = new BlockReader(NfcV.get(tag));
      tagController.writer = new BlockWriter(NfcV.get(tag));
      tagController.reader.errorListener = new ProgressForwarder(tagController);
      // Closes the tag prompt, then chooses a write or a read depending on whether the loaded
      // pending list is non-empty.
      state.view.dismissAlert();
      state.view.loadPendingSettings();
      if (state.pendingSettings != null && !state.pendingSettings.isEmpty()) {
        Crashlytics.setString("State", "WriteStart");
        // writesStarted is incremented before the string is built, so the first batch logs
        // Started: 1.
        Answers.getInstance()
            .logCustom(new CustomEvent("WriteStart")
                .putCustomAttribute("Info",
                    "WLR2 Writings Started: " + ++state.writesStarted + ". Done: " + state.writesDone + ". Failed: " + state.writesFailed));
        // The write-batch flags are reset at the start of every batch.
        state.writeOk = true;
        state.writeAborted = false;
        state.writeFailed = false;
        state.view.showProgress(R.string.settings_are_being_written);
        // Iterates a copy: the tag thread removes each setting from the list once written.
        for (Setting setting : new ArrayList<>(state.pendingSettings)) {
          // For STRING and IPv4 settings, a length update is queued ahead of the value write; the
          // handler runs posts in the order they were made.
          if (setting.getType() == SettingType.STRING || setting.getType() == SettingType.IPv4) {
            // The character count is cast to byte: 12 stays 12, while 200 becomes -56.
            byte length = (byte) ((String) setting.value).length();
            tagController.handler.post(new UpdateLengthTask(tagController, setting, length));
          }
          tagController.handler.post(new WriteSettingTask(tagController, setting));
        }
      } else {
        Crashlytics.setString("State", "ReadStart");
        // readsStarted is pre-incremented the same way; no done count is kept for reads.
        Answers.getInstance()
            .logCustom(new CustomEvent("ReadStart")
                .putCustomAttribute("Info", "WLR2 Readings Started: " + ++state.readsStarted + ". Done: ?. Failed: " + state.readsFailed));
        // Old device data and UI values are cleared before the read is queued.
        state.deviceInfo = null;
        state.view.clearReadData();
        state.view.showProgress(R.string.data_is_being_read);
        tagController.handler.post(new ReadDeviceTask(tagController));
      }
    }
  }

  /**
   * Foreground dispatch has to be turned off before the activity leaves the foreground; the
   * adapter is null on devices without NFC.
   */
  @Override protected void onPause() {
    if (sessionState.tagController.adapter != null) {
      sessionState.tagController.adapter.disableForegroundDispatch(sessionState.tagController.activity);
    }
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    // The PendingIntent reopens this same activity with SINGLE_TOP and CLEAR_TOP, so tag intents
    // arrive through onNewIntent instead of creating a new instance.
    PendingIntent pendingIntent = PendingIntent.getActivity(sessionState.tagController.activity, 0,
        new Intent(sessionState.tagController.activity, sessionState.tagController.activity.getClass())
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP), 0);
    IntentFilter[] intentFilter = new IntentFilter[] {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
    // Only tags that expose the NfcV technology are dispatched.
    String[][] techList = new String[][] {new String[] {NfcV.class.getName()}};
    if (sessionState.tagController.adapter != null) {
      sessionState.tagController.adapter.enableForegroundDispatch(sessionState.tagController.activity, pendingIntent, intentFilter, techList);
    }
  }
}
