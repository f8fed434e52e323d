/*
 * Checks the toolbar sync action and the write that happens when the tag is held again with
 * settings pending. Each test reads the tag, queues edits through MainScreen.edit, and holds to
 * the tag again; that second hold writes instead of only reading. Outcomes come from the pending
 * list, the dialog and snackbars, the groups presenter and the tag's blocks. A further hold reads
 * the written values back.
 */
package dk.dravavia.nfctool.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;

import dk.dravavia.nfctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7 and 8: the sync item, and pending settings written to the tag stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WriteTest {
    private MainScreen screen;

    @Before
    public void read() throws Exception {
        screen = new MainScreen();
        screen.holdToTag();
    }

    @After
    public void close() {
        screen.close();
    }

    private void sync() {
        Toolbar toolbar = screen.activity.findViewById(R.id.toolbar_view);
        // performIdentifierAction runs the menu item as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.menu_action_sync, 0);
        screen.idle();
    }

    @Test
    public void syncPromptsOnlyWithSettingsPending() {
        sync();
        // With nothing pending, sync only shows a snackbar. The tag prompt appears once an edit is
        // queued.
        assertEquals("No pending settings", screen.lastSnackbar());

        screen.edit("Delay", (short) 750);
        sync();
        assertEquals(screen.activity.getString(R.string.set_phone_close_to_tag), MainScreen.dialogMessage());
    }

    @Test
    public void pendingSettingsAreWrittenAndReadBack() {
        screen.edit("Delay", (short) 750);
        screen.edit("Label", "Pump Station");
        screen.holdToTag();

        assertEquals(screen.snackbars.toString(), 0, screen.host().pendingFragment.listHolder.settings.size());
        assertEquals("Writing complete", MainScreen.dialogMessage());
        // The groups list shows the written value at once, before any new read.
        assertEquals((short) 750, screen.host().groupsFragment.presenter.groups.get(0).settings.get(5).value);
        // The header block is written back with the update status set.
        assertArrayEquals(new byte[] {0x01, 0x34, 0x12, 0x01}, screen.tag.block(0));

        // A fresh read confirms the values come from the tag's blocks, not from what the app kept
        // in memory.
        screen.holdToTag();
        assertEquals((short) 750, screen.setting("Delay").value);
        assertEquals("Pump Station", screen.setting("Label").value);
    }

    @Test
    public void lockedBlockKeepsTheSettingPending() {
        screen.edit("Delay", (short) 750);
        // With a block locked, the write fails and the edit stays queued for a later try.
        screen.tag.locked.add(265);
        screen.holdToTag();

        assertEquals("Writing the setting failed", screen.lastSnackbar());
        assertEquals(1, screen.host().pendingFragment.listHolder.settings.size());
    }

    @Test
    public void tagLostDuringAWriteShowsTagLost() {
        screen.edit("Delay", (short) 750);
        // Losing the tag during the write also leaves the edit queued.
        screen.tag.lost = true;
        screen.holdToTag();

        assertEquals("Tag lost", screen.lastSnackbar());
        assertEquals(1, screen.host().pendingFragment.listHolder.settings.size());
    }
}
