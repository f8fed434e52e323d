/*
 * Runs MainScreen end to end against a chosen image, prints what the device page and group list
 * show, then writes PNG snapshots of the whole window. NATIVE graphics mode is what makes Bitmap
 * and Canvas draw real pixels under Robolectric. The tag system property picks another image path;
 * without it, MainScreen's default is used. close sits in the finally block, so the tag thread is
 * stopped even if the read or a save throws.
 */
package dk.dravavia.nfctool.application;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.groups.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

/**
 * The start command (see README): runs the app as the phone does, holds it to the tag image
 * (stubs/tag-image.hex, or the file named by -Dtag=FILE), prints what the device page and the group
 * list show and saves the window as target/start.png, and with the group list as
 * target/start-groups.png. Its name keeps surefire's default run off it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String image = System.getProperty("tag");
        MainScreen screen = new MainScreen(image == null ? MainScreen.IMAGE : Paths.get(image));
        try {
            screen.holdToTag();
            View device = screen.host().deviceFragment.getView();
            System.out.println("Device page");
            System.out.println("  name:       " + MainScreen.text(device, R.id.deviceNameTv));
            System.out.println("  serial:     " + MainScreen.text(device, R.id.serialNumberTv));
            System.out.println("  product id: " + MainScreen.text(device, R.id.productIdTv));
            System.out.println("  groups:     " + MainScreen.text(device, R.id.numberOfGroupsTv));
            System.out.println("  parameters: " + MainScreen.text(device, R.id.numberOfParametersTv));
            System.out.println("Groups");
            // The adapter can still be null after a failed read, so the group list is skipped then
            // instead of throwing.
            if (screen.host().groupsFragment.adapter != null) {
                for (Group group : screen.host().groupsFragment.adapter.groups) {
                    System.out.println("  " + group.name + " (" + group.accessLevel + ", "
                            + group.settings.size() + " settings)");
                }
            }
            System.out.println("Messages: " + screen.snackbars);

            save(screen, "target/start.png");
            // Page 1 of the pager is the group list; idle lets the switch settle before the second
            // snapshot.
            screen.host().pager.setCurrentItem(1);
            screen.idle();
            save(screen, "target/start-groups.png");
        } finally {
            screen.close();
        }
    }

    private static void save(MainScreen screen, String file) throws Exception {
        View window = screen.activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream needs the target directory to exist already.
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved as " + file);
    }
}
