/*
 * Reads the tag through MainScreen, then drives the group list by tapping rows and answering the
 * password dialog. Each check asks whether a row's nested settings list is visible. Every test
 * starts from a fresh read, so group 0 opens with no prompt and group 1 asks for the password.
 * close() lets snackbars time out and quits the tag thread.
 */
package dk.dravavia.nfctool.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import dk.dravavia.nfctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: opening the groups of the tag that was read. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private MainScreen screen;
    private RecyclerView groups;

    @Before
    public void read() throws Exception {
        screen = new MainScreen();
        screen.holdToTag();
        // The groups fragment's root view is the RecyclerView itself, hence the direct cast.
        groups = (RecyclerView) screen.host().groupsFragment.getView();
    }

    @After
    public void close() {
        screen.close();
    }

    private View row(int position) {
        return MainScreen.row(groups, position);
    }

    private boolean open(int position) {
        // A row counts as open when its nested settings list is visible. row() lays the list out
        // again on every call, so this reflects the latest adapter state.
        return row(position).findViewById(R.id.groupSettingsRv).getVisibility() == View.VISIBLE;
    }

    private void tap(int position) {
        row(position).performClick();
        // Idling the main looper lets the click's posted work, such as the password dialog or the
        // expanded list, take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks that the latest showing dialog is the password prompt before typing, so a tap
        // that opened nothing fails here instead of filling an older dialog.
        assertEquals("Enter the device password to open this group.", MainScreen.dialogMessage());
        ((EditText) dialog.findViewById(R.id.devicePasswordEt)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openGroupTogglesOnTap() {
        assertEquals(false, open(0));
        tap(0);
        assertEquals(true, open(0));
        // Opening row 0 leaves row 1 closed, so each row keeps its own open state.
        assertEquals(false, open(1));
        tap(0);
        assertEquals(false, open(0));
    }

    @Test
    public void restrictedGroupAsksForThePassword() {
        tap(1);
        enterPassword("wrong");
        assertEquals("Invalid password", screen.lastSnackbar());
        // A wrong password leaves the group closed, and the next tap asks again.
        assertEquals(false, open(1));

        tap(1);
        enterPassword("Pump Controller");
        assertEquals(true, open(1));

        // The password is kept: closing and opening again does not ask.
        tap(1);
        tap(1);
        assertEquals(true, open(1));
    }
}
