/*
 * Reads the tag, then exercises the Pending page. It covers edits queued through MainScreen.edit,
 * the dismiss/reuse button whose label flips with the list, saving and loading the list, and the
 * count badge on the Pending tab. Assertions read the fragment's listHolder.settings directly, and
 * the badge only when its layout is visible. Dialogs are confirmed through the newest dialog, and
 * screen.idle runs any tag-thread work an action posts.
 */
package dk.dravavia.nfctool.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Job 6: the Pending tab, on settings read from the tag stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PendingTest {
    private MainScreen screen;
    private View page;

    @Before
    public void read() throws Exception {
        screen = new MainScreen();
        screen.holdToTag();
        // The Pending page's root view, used to find its buttons and list.
        page = screen.host().pendingFragment.getView();
    }

    @After
    public void close() {
        screen.close();
    }

    private List<Setting> pending() {
        return screen.host().pendingFragment.listHolder.settings;
    }

    private String badge() {
        View tab = screen.pendingTab();
        // A hidden badge reads as the empty string, so a zero count, whose badge is invisible,
        // also gives "".
        return tab.findViewById(R.id.tabLayoutBadgeLayout).getVisibility() == View.VISIBLE
                ? MainScreen.text(tab, R.id.tabLayoutBadge) : "";
    }

    private void click(int button) {
        page.findViewById(button).performClick();
        // Only the main looper is idled; actions that also use the tag thread are followed by
        // screen.idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.idle();
    }

    @Test
    public void editedSettingIsQueuedCountedAndMarked() {
        screen.edit("Delay", (short) 750);

        View row = MainScreen.row((RecyclerView) page.findViewById(R.id.pendingSettingsList), 0);
        assertEquals("Delay", MainScreen.text(row, R.id.pendingSettingNameTv));
        assertEquals("750", MainScreen.text(row, R.id.pendingSettingValueTv));
        assertEquals("1", badge());
        assertEquals("Dismiss all", ((Button) page.findViewById(R.id.btnHandlePendings)).getText().toString());

        RecyclerView groups = (RecyclerView) screen.host().groupsFragment.getView();
        // The click changes what row 0 contains, so the row is laid out and looked up again below.
        MainScreen.row(groups, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView settings = MainScreen.row(groups, 0).findViewById(R.id.groupSettingsRv);
        // Delay is the sixth setting of group 0. Its row shows the stored value, then the pending
        // one.
        TextView delay = (TextView) MainScreen.row(settings, 5);
        assertEquals("Delay:\n500 >> 750", delay.getText().toString());
    }

    @Test
    public void dismissOneAfterConfirming() {
        screen.edit("Delay", (short) 750);
        screen.edit("Label", "Pump B");

        MainScreen.row((RecyclerView) page.findViewById(R.id.pendingSettingsList), 0)
                .findViewById(R.id.fragmentPendingSettingDismiss).performClick();
        confirm();

        assertEquals(1, pending().size());
        assertEquals("Label", pending().get(0).title);
        assertEquals("1", badge());
        assertEquals("Pending setting dismissed", screen.lastSnackbar());
    }

    @Test
    public void dismissAllAfterConfirming() {
        screen.edit("Delay", (short) 750);
        screen.edit("Label", "Pump B");

        click(R.id.btnHandlePendings);
        confirm();

        assertEquals(0, pending().size());
        assertEquals("", badge());
        assertEquals("Dismissed pending settings: 2", screen.lastSnackbar());
        // With nothing pending, the same button switches to reusing the device's settings.
        assertEquals("Reuse current settings", ((Button) page.findViewById(R.id.btnHandlePendings)).getText().toString());
    }

    @Test
    public void reuseAddsEverySettingOfTheDevice() {
        click(R.id.btnHandlePendings);
        // Advancing the main clock by 100 ms runs delayed main-thread work from the click before
        // both loopers are drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.idle();

        // All 11 settings are added, the same count the device page shows as parameters.
        assertEquals(11, pending().size());
        assertEquals("11", badge());
        assertEquals("Added pending settings: 11", screen.lastSnackbar());
        assertEquals("Dismiss all", ((Button) page.findViewById(R.id.btnHandlePendings)).getText().toString());
    }

    @Test
    public void saveThenLoadGivesTheSameSettings() {
        screen.edit("Delay", (short) 750);
        screen.edit("Label", "Pump Station");
        click(R.id.btnSavePendings);
        confirm();
        assertEquals("Saved pending settings: 2", screen.lastSnackbar());

        // Dismissing all empties the list before the load, so the loaded entries can only come
        // from the saved copy.
        click(R.id.btnHandlePendings);
        confirm();
        assertTrue(page.findViewById(R.id.btnLoadPendings).isEnabled());
        click(R.id.btnLoadPendings);
        screen.idle();

        assertEquals("Loaded pending settings: 2", screen.lastSnackbar());
        assertEquals(2, pending().size());
        // Order and ids survive the round trip: Delay first and Label second, each checked by
        // value and id.
        assertEquals((short) 750, pending().get(0).value);
        assertEquals(260, pending().get(0).id);
        assertEquals("Pump Station", pending().get(1).value);
        assertEquals(176, pending().get(1).id);
        assertEquals("2", badge());
    }
}
