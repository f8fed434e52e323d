/*
 * Calls each listener on the activity's TagController directly, with no tag, and checks which
 * snackbar each code produces. Every test checks known codes and one unlisted code, which falls
 * back to the unknown-error text. assertShown idles both loopers first, so messages posted through
 * the session have reached the main screen.
 */
package dk.dravavia.nfctool.application;

import static org.junit.Assert.assertEquals;

import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.tag.TagController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Each tag handler, as SessionState joins it to MainActivity, maps its codes to their messages. */
@RunWith(RobolectricTestRunner.class)
public class SessionHandlersTest {
    private MainScreen screen;
    private TagController controller;

    @Before
    public void start() throws Exception {
        screen = new MainScreen();
        // The controller is the one SessionState built for MainActivity, so its listeners are
        // already joined to the view.
        controller = screen.activity.sessionState.tagController;
    }

    @After
    public void close() {
        screen.close();
    }

    private void assertShown(String message) {
        // Idles before reading, so the message posted from the listener call has reached the
        // snackbar list.
        screen.idle();
        assertEquals(message, screen.lastSnackbar());
    }

    @Test
    public void readFailureCodes() {
        controller.tagErrorListener.onError(42);
        assertShown("Reading failed");
        controller.tagErrorListener.onError(43);
        assertShown("Tag lost");
        controller.tagErrorListener.onError(-1);
        assertShown("Unknown error");
    }

    @Test
    public void parseErrorCodes() {
        controller.dataErrorListener.onStatusCode(44);
        assertShown("Unsupported encoding");
        controller.dataErrorListener.onStatusCode(45);
        assertShown("Malformed data on the tag");
        controller.dataErrorListener.onStatusCode(1);
        assertShown("Unknown error");
    }

    @Test
    public void readErrorCodes() {
        controller.readErrorListener.onErrorCode(21);
        assertShown("Setting is read protected");
        controller.readErrorListener.onErrorCode(16);
        assertShown("Reading failed");
        controller.readErrorListener.onErrorCode(3);
        assertShown("Unknown error");
    }

    @Test
    public void writeFailureCodes() {
        controller.writeErrorListener.onError(41);
        assertShown("Writing failed");
        controller.writeErrorListener.onError(43);
        assertShown("Tag lost");
        controller.writeErrorListener.onError(39);
        assertShown("Unknown error");
        // A flag update that fails with nothing pending shows the update-failed dialog too.
        screen.activity.sessionState.pendingSettings = new ArrayList<>();
        controller.writeErrorListener.onError(40);
        assertShown("Updating the tag flag failed");
        assertEquals(screen.activity.getString(dk.dravavia.nfctool.R.string.nfc_update_fail), MainScreen.dialogMessage());
    }

    @Test
    public void settingWriteStatusOtherThanZeroFails() {
        Setting setting = new Setting();
        // Flags and value stay fixed, so only the status varies across the loop.
        setting.flags = 0x4008;
        setting.value = 1;
        for (int status : new int[] {0x0F, 0x10, 0x12, 0x13, 0x01}) {
            // Clearing first makes each assertion see only the snackbar for this status, not one
            // left from an earlier pass.
            screen.snackbars.clear();
            controller.writeListener.onWriteResult(setting, status);
            assertShown("Writing the setting failed");
        }
    }
}
