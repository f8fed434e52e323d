/*
 * Runs MainActivity under Robolectric and checks what the main screen shows with no tag, after a
 * good read, and after reads that fail in different ways. Most tests use MainScreen, which turns
 * NFC on and loads the tag image. The first test builds the activity itself, without that setup.
 * close() lets snackbars time out and quits the tag thread; the first test does this by hand
 * because it has no MainScreen.
 */
package dk.dravavia.nfctool.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import dk.dravavia.nfctool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainScreen screen;

    @After
    public void close() {
        if (screen != null) {
            screen.close();
        }
    }

    @Test
    public void startWithoutNfcShowsTabsSyncItemAndNfcDialog() {
        // Built without MainScreen's NFC setup, so the activity starts in the state that shows the
        // NFC dialog.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.slidingTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Device", tabs.getTabAt(0).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar_view);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_action_sync));
        // Before any read, the placeholder layout shows and the tab pager is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDeviceLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabsViewPager).getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nfc_message), MainScreen.dialogMessage());
        // The neutral button must start the system NFC settings screen, checked through the action
        // of the next started activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // screen stays null here, so close() skips it and the tag thread's looper is quit
        // directly.
        activity.sessionState.tagController.handler.getLooper().quit();
    }

    @Test
    public void readingTheTagShowsDeviceAndGroups() throws Exception {
        screen = new MainScreen();
        screen.holdToTag();

        View device = screen.host().deviceFragment.getView();
        assertEquals("Pump Controller", MainScreen.text(device, R.id.deviceNameTv));
        assertEquals("SN-000123", MainScreen.text(device, R.id.serialNumberTv));
        assertEquals("4660", MainScreen.text(device, R.id.productIdTv));
        assertEquals("2", MainScreen.text(device, R.id.numberOfGroupsTv));
        assertEquals("11", MainScreen.text(device, R.id.numberOfParametersTv));
        // Two groups are listed, matching the group count on the device page.
        assertEquals(2, screen.host().groupsFragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, screen.host().pager.getVisibility());
        assertEquals(View.GONE, screen.host().noDeviceLayout.getVisibility());
        assertEquals("Device read", screen.lastSnackbar());
        // The read clears the pending count to zero, which hides the badge.
        View pendingTab = screen.pendingTab();
        assertEquals("0", MainScreen.text(pendingTab, R.id.tabLayoutBadge));
        assertEquals(View.INVISIBLE, pendingTab.findViewById(R.id.tabLayoutBadgeLayout).getVisibility());
    }

    @Test
    public void damagedImageShowsMalformedData() throws Exception {
        screen = new MainScreen();
        // Block 0 of the image is replaced before the read, so parsing fails and the pager stays
        // hidden.
        screen.tag.setBlock(0, new byte[] {0x01, 0x34, 0x12, 0x07});
        screen.holdToTag();

        assertEquals("Malformed data on the tag", screen.lastSnackbar());
        assertEquals(View.GONE, screen.host().pager.getVisibility());
    }

    @Test
    public void lostTagShowsTagLost() throws Exception {
        screen = new MainScreen();
        // The lost flag is set before the hold, so the read ends without showing the pager.
        screen.tag.lost = true;
        screen.holdToTag();

        assertEquals("Tag lost", screen.lastSnackbar());
        assertEquals(View.GONE, screen.host().pager.getVisibility());
    }

    @Test
    public void errorCode03IsRetriedAndTheReadGoesOn() throws Exception {
        screen = new MainScreen();
        // Block 1 fails once, and the retry succeeds without a message, so the success snackbar is
        // the only one.
        screen.tag.failOnce.add(1);
        screen.holdToTag();

        assertEquals("Pump Controller", MainScreen.text(screen.host().deviceFragment.getView(), R.id.deviceNameTv));
        assertEquals("[Device read]", screen.snackbars.toString());
    }

    @Test
    public void pagesShowAgainWhenTheHostViewIsRebuilt() throws Exception {
        screen = new MainScreen();
        screen.holdToTag();
        HostActivity host = screen.host();
        // Detaching and attaching the host rebuilds its view. The check below makes sure the
        // device page hangs on the new pager, not a stale one.
        screen.activity.getFragmentManager().beginTransaction().detach(host).commitNow();
        screen.activity.getFragmentManager().beginTransaction().attach(host).commitNow();
        screen.idle();

        View device = host.deviceFragment.getView();
        assertEquals(host.pager, device.getParent());
        assertEquals("Pump Controller", MainScreen.text(device, R.id.deviceNameTv));
    }

    @Test
    public void readProtectedBlockShowsItsMessage() throws Exception {
        screen = new MainScreen();
        // The read goes on after this block, so the message may not be the last one and the whole
        // list is searched.
        screen.tag.readProtected.add(160);
        screen.holdToTag();

        assertTrue(screen.snackbars.toString(), screen.snackbars.contains("Setting is read protected"));
    }
}
