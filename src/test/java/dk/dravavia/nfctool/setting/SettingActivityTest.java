/*
 * Reads the tag, then starts SettingActivity with one of the read settings as the editSetting
 * extra, parcelled as a real start would be. open checks which editor fragment appears, the title
 * and group shown, and that the confirm item starts hidden. type and confirm then enter text and
 * take the value back from the result intent. The tests cover each editor type, stepping values
 * from a minimum, read-only and invalid input, going back, and keeping an edit across a pause and
 * resume.
 */
package dk.dravavia.nfctool.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.application.MainScreen;
import dk.dravavia.nfctool.floatsetting.FloatSettingFragment;
import dk.dravavia.nfctool.ipsetting.IpSettingFragment;
import dk.dravavia.nfctool.numeric.NumericSliderFragment;
import dk.dravavia.nfctool.numeric.NumericTextFragment;
import dk.dravavia.nfctool.settingview.SwitchSettingFragment;
import dk.dravavia.nfctool.textsetting.TextSettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 5: each input type of a setting read from the tag opens its editor in SettingActivity, as a
 * tap on the setting starts it; an edit is confirmed and returned.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private MainScreen screen;
    /**
     * Kept so a test can drive the lifecycle later, as resumeKeepsThePendingEdit does.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    private View editor;

    @Before
    public void read() throws Exception {
        screen = new MainScreen();
        screen.holdToTag();
    }

    @After
    public void close() {
        screen.close();
    }

    private Fragment open(String title, String group, Class<?> editorType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class);
        // screen.setting gives the object held in tagData; delivered parcels the intent, so the
        // editor works on a copy of it.
        intent.putExtra("editSetting", screen.setting(title));
        controller = Robolectric.buildActivity(SettingActivity.class, MainScreen.delivered(intent)).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is the fragment in settingContentFrame, and its class shows which input type
        // was chosen.
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.settingContentFrame);
        assertEquals(editorType, fragment.getClass());
        editor = fragment.getView();
        assertEquals(title, MainScreen.text(editor, R.id.settingNameTv));
        // The group number sits outside the editor fragment, so it is searched from the content
        // root.
        assertEquals(group, MainScreen.text(activity.findViewById(android.R.id.content), R.id.settingGroupTv));
        // The confirm item is hidden before any edit; later checks rely on it appearing only after
        // a valid change.
        assertFalse(activity.menuItem.isVisible());
        return fragment;
    }

    private void type(int id, String text) {
        // Read-only fields are disabled, so typing into one fails here first.
        assertTrue(editor.findViewById(id).isEnabled());
        ((TextView) editor.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object confirm() {
        // A visible confirm item is how each test checks that its edit was accepted.
        assertTrue(activity.menuItem.isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_action_item);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is parcelled as the calling activity would receive it, and then the edited
        // value is read from it.
        Intent result = MainScreen.delivered(shadowOf(activity).getResultIntent());
        return ((Setting) result.getParcelableExtra("editSetting")).value;
    }

    @Test
    public void switchSetting() {
        open("Enabled", "1", SwitchSettingFragment.class);
        Switch toggle = editor.findViewById(R.id.settingSwitch);
        assertTrue(toggle.isChecked());
        assertTrue(toggle.isEnabled());
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, confirm());
    }

    @Test
    public void textSetting() {
        open("Label", "1", TextSettingFragment.class);
        assertEquals("Pump A", MainScreen.text(editor, R.id.textSettingTied));
        type(R.id.textSettingTied, "Pump B");
        assertEquals("Pump B", confirm());
    }

    @Test
    public void ipSetting() {
        open("Address", "1", IpSettingFragment.class);
        // ipTietD holds the last part of the address. Only that part changes, so the other three
        // come back as read.
        assertEquals("20", MainScreen.text(editor, R.id.ipTietD));
        type(R.id.ipTietD, "21");
        assertEquals("10.0.0.21", confirm());
    }

    @Test
    public void sliderSetting() {
        open("Volume", "1", NumericSliderFragment.class);
        assertEquals("50", MainScreen.text(editor, R.id.currentValueTv));
        SeekBar seekBar = editor.findViewById(R.id.settingSeekBar);
        assertTrue(seekBar.isEnabled());
        // A drag by the user to position 12: minimum 0 plus 12 steps of 5.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 12, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60", MainScreen.text(editor, R.id.currentValueTv));
        // The slider's value comes back as a byte.
        assertEquals((byte) 60, confirm());
    }

    @Test
    public void floatSetting() {
        open("Gain", "1", FloatSettingFragment.class);
        assertEquals("2.4", MainScreen.text(editor, R.id.floatSettingTiet));
        // On the step grid from the minimum -0.1, though the float 1.4f lies just below 1.4.
        type(R.id.floatSettingTiet, "1.4");
        // Confirm returns exactly 1.4f, so the input passed the step check despite float rounding.
        assertEquals(1.4f, confirm());
    }

    @Test
    public void numericTextSetting() {
        open("Delay", "1", NumericTextFragment.class);
        assertEquals("500", MainScreen.text(editor, R.id.numericTied));
        assertEquals("msec", MainScreen.text(editor, R.id.unitsTv));
        type(R.id.numericTied, "750");
        assertEquals((short) 750, confirm());
    }

    @Test
    public void sliderAcrossZeroCoversItsRangeAndRestores() {
        open("Offset", "2", NumericSliderFragment.class);
        SeekBar seekBar = editor.findViewById(R.id.settingSeekBar);
        // Minimum -20, maximum 20, step 1: 40 positions, the stored 3 at position 23.
        assertEquals(40, seekBar.getMax());
        // Progress is the value minus the minimum: 3 - (-20) = 23.
        assertEquals(23, seekBar.getProgress());
        // The right key moves it 2 positions, a twentieth of the range.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 25 maps back to -20 + 25 = 5.
        assertEquals("5", MainScreen.text(editor, R.id.currentValueTv));
        assertTrue(activity.menuItem.isVisible());

        // Home with a change pending restores the stored value instead of leaving.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        // The restore moves the seek bar back too, not only the text.
        assertEquals(23, seekBar.getProgress());
        assertEquals("3", MainScreen.text(editor, R.id.currentValueTv));
    }

    @Test
    public void numericStepCountsFromANegativeMinimum() {
        open("Level", "2", NumericTextFragment.class);
        // Minimum -100, step 3: 4 is off the grid, 2 is on it.
        type(R.id.numericTied, "4");
        assertEquals("Invalid input value", ((TextView) editor.findViewById(R.id.numericTied)).getError().toString());
        // 2 - (-100) = 102, which is 34 steps of 3, while 4 gives 104 and leaves a remainder of 2.
        type(R.id.numericTied, "2");
        assertEquals((short) 2, confirm());
    }

    @Test
    public void readOnlySettingCannotBeEdited() {
        open("Count", "2", NumericTextFragment.class);
        // A read-only setting still opens its editor, but with the input field disabled.
        assertFalse(editor.findViewById(R.id.numericTied).isEnabled());
    }

    @Test
    public void resumeKeepsThePendingEdit() {
        Fragment fragment = open("Delay", "1", NumericTextFragment.class);
        type(R.id.numericTied, "750");
        // A full pause-to-resume cycle runs onResume again, and it must neither replace the
        // fragment nor reset its text.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // It is the same fragment instance, so editor still points at the view typed into before
        // the pause.
        assertEquals(fragment, activity.getFragmentManager().findFragmentById(R.id.settingContentFrame));
        assertEquals("750", MainScreen.text(editor, R.id.numericTied));
        assertEquals((short) 750, confirm());
    }

    @Test
    public void ipOrDomainSetting() {
        open("Server", "2", TextSettingFragment.class);
        assertEquals("tag.example.org", MainScreen.text(editor, R.id.textSettingTied));
        type(R.id.textSettingTied, "nfc.example.org");
        // This field error is informational: confirm still succeeds with the domain name.
        assertEquals("Domain name entered", ((TextView) editor.findViewById(R.id.textSettingTied)).getError().toString());
        assertEquals("nfc.example.org", confirm());
    }

    @Test
    public void backWithAnEditRestoresThenCancels() {
        open("Delay", "1", NumericTextFragment.class);
        type(R.id.numericTied, "750");
        // The first home press with an edit only restores the stored value; the activity stays
        // open.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("500", MainScreen.text(editor, R.id.numericTied));
        assertFalse(activity.menuItem.isVisible());
        assertFalse(activity.isFinishing());

        // The second press, with nothing changed, finishes with RESULT_CANCELED.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void invalidInputShowsItsError() {
        open("Delay", "1", NumericTextFragment.class);
        type(R.id.numericTied, "755");
        assertEquals("Invalid input value", ((TextView) editor.findViewById(R.id.numericTied)).getError().toString());
        // Invalid input keeps the confirm item hidden, so no result can be returned.
        assertFalse(activity.menuItem.isVisible());
    }
}
