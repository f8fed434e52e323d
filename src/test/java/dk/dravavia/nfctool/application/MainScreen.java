/*
 * Test fixture that brings MainActivity up with NFC enabled, loads an NfcVTag from a hex image,
 * and records every snackbar text. holdToTag delivers the tag as an ACTION_TECH_DISCOVERED intent.
 * idle pumps the tag thread's looper and the main looper in turn, so work passed back and forth
 * between them settles. Helpers look up settings, feed SettingActivity-style results through
 * parcelled intents, lay out list rows, and read dialog and view text. close must run after each
 * test to drain snackbars and stop the tag thread.
 */
package dk.dravavia.nfctool.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.groups.Group;
import dk.dravavia.nfctool.setting.Setting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.nfcv.NfcVTag;

/**
 * The main screen as a user meets it: NFC on, MainActivity set up, and the tag stand-in loaded
 * from stubs/tag-image.hex, ready to be held to the phone. Snackbar texts are collected as they
 * appear.
 */
public final class MainScreen {
    /**
     * Relative path, resolved against the directory the tests run in.
     */
    public static final Path IMAGE = Paths.get("stubs", "tag-image.hex");

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final NfcVTag tag;
    /**
     * Filled by SnackbarRecorder in the order snackbars are added; tests may clear it between
     * checks.
     */
    public final List<String> snackbars = new ArrayList<>();

    public MainScreen(Path image) throws IOException {
        // NFC must be reported as present and enabled before the activity is built, or it starts
        // in the state that shows the NFC dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        tag = NfcVTag.load(image);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ((ViewGroup) activity.rootView).setOnHierarchyChangeListener(new SnackbarRecorder(snackbars));
        // Lets setup work queued on either thread finish before the constructor returns.
        idle();
    }

    public MainScreen() throws IOException {
        this(IMAGE);
    }

    /** Holds the phone to the tag and waits until the app has done with it. */
    public void holdToTag() {
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED);
        // The tag travels as EXTRA_TAG, and newIntent hands the intent to the running activity as
        // a real discovery would.
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag.toTag());
        controller.newIntent(intent);
        idle();
    }

    /** Runs what the tag thread has queued, then what it posted back to the main thread. */
    public void idle() {
        // Three rounds, because work posted from one looper can queue more on the other. Each pass
        // drains the tag thread and then the main thread, so a chain longer than three hops would
        // be left unrun.
        for (int i = 0; i < 3; i++) {
            shadowOf(activity.sessionState.tagController.handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public HostActivity host() {
        return activity.hostFragment;
    }

    /** The setting of the device that was read, by its title. */
    public Setting setting(String title) {
        // Needs a completed read, since it walks host().tagData. Groups are searched in order, so
        // a duplicate title resolves to the first match.
        for (Group group : host().tagData.groups) {
            for (Setting setting : group.settings) {
                if (setting.title.equals(title)) {
                    return setting;
                }
            }
        }
        throw new AssertionError("No setting " + title);
    }

    /** The intent as another activity gets it: parcelled, so its extras are copies. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // writeToParcel followed by createFromParcel sends every extra through Parcelable, so the
        // copy shares no objects with the source intent.
        intent.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading back what was just written.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Setting is an app class, so the copy needs the app class loader to unparcel that extra
        // when it is read.
        copy.setExtrasClassLoader(Setting.class.getClassLoader());
        return copy;
    }

    /** SettingActivity returns the setting edited to the value, as it does on confirm. */
    public void edit(String title, Object value) {
        // The stored setting is parcelled first, so setting the value below changes a copy and
        // leaves tagData as read.
        Intent intent = delivered(new Intent().putExtra("editSetting", setting(title)));
        Setting edited = intent.getParcelableExtra("editSetting");
        edited.value = value;
        // The edited intent is parcelled again before onActivityResult, as the activity would
        // receive it; idle then lets the pending list and badge update.
        activity.onActivityResult(10, Activity.RESULT_OK, delivered(intent));
        idle();
    }

    /** The Pending tab's custom view, which holds the badge. */
    public View pendingTab() {
        TabLayout tabs = activity.findViewById(R.id.slidingTabLayout);
        // Index 2 relies on the tab order the activity sets up.
        return tabs.getTabAt(2).getCustomView();
    }

    public String lastSnackbar() {
        // Null when no snackbar has appeared yet.
        return snackbars.isEmpty() ? null : snackbars.get(snackbars.size() - 1);
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog can still be the latest one, so the isShowing check keeps an old
        // message from being returned.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays the list out on a tall screen and gives the row of the position. */
    public static View row(RecyclerView list, int position) {
        // Exact 480 by 3000 specs let the RecyclerView bind rows without a real window. A position
        // that was not laid out gives a null holder, and the call below then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Lets the snackbars time out, as the support library keeps the current one across tests, then
     * quits the tag thread.
     */
    public void close() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Quitting the looper ends the tag thread, so it does not outlive the test.
        activity.sessionState.tagController.handler.getLooper().quit();
    }

    private static final class SnackbarRecorder implements ViewGroup.OnHierarchyChangeListener {
        private final List<String> texts;

        SnackbarRecorder(List<String> texts) {
            this.texts = texts;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only added children that hold a snackbar_text view are recorded, and their text is
            // read once, when they are added.
            TextView text = child.findViewById(android.support.design.R.id.snackbar_text);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }
}
