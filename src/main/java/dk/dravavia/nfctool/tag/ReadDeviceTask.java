/*
 * Reads the device in three passes, reconnecting the tag before each: 11 header blocks parsed into
 * DeviceInfo, then numberOfGroups × 9 group blocks from block 11, then numberOfParameters × 21
 * setting blocks from block 155. Settings are attached to groups by group number and the filled
 * DeviceInfo goes to readListener. Failures become codes: 45 for an invalid count, 44 for
 * encoding, 43 for a lost tag, -1 otherwise.
 */
package dk.dravavia.nfctool.tag;

import android.nfc.TagLostException;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import dk.dravavia.nfctool.groups.Group;
import dk.dravavia.nfctool.setting.Setting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class ReadDeviceTask implements Runnable {
    private final TagController controller;

    public ReadDeviceTask(TagController controller) {
        this.controller = controller;
    }

    /**
     * Integer division gives the most items that fit, e.g. (155 − 11) / 9 = 16 groups; a failure
     * throws IllegalArgumentException, which run reports as 45.
     */
    private static void checkCount(int count, int blocksPerItem, int firstBlock, int endBlock) {
        if (count < 0 || count > (endBlock - firstBlock) / blocksPerItem) {
            throw new IllegalArgumentException("Invalid count: " + count);
        }
    }

    @Override
    public void run() {
        try {
            TagCodec codec = controller.codec;
            BlockReader reader = controller.reader;
            // 11 blocks × 4 bytes; each block is copied at a 4-byte stride, so blocks are expected
            // to be 4 bytes.
            byte[] total = new byte[44];
            int counter = 0;

            // close and reconnect, then read the device info from blocks 0 to 10
            reader.nfcTag.close();
            reader.nfcTag.connect();
            for (short i = 0; i < 11; i++) {
                byte[] temp = reader.readBlock(i);
                System.arraycopy(temp, 0, total, 4 * counter, temp.length);
                counter++;
            }
            controller.deviceInfo = codec.parseDeviceInfo(total);

            // groups occupy blocks 11 to 154, settings start at block 155 and use short block offsets
            checkCount(controller.deviceInfo.numberOfGroups, 9, 11, 155);
            // The bound 32768 allows (32768 − 155) / 21 = 1553 settings, whose last block is 155 +
            // 1553 × 21 − 1 = 32767, so the short offset stays positive for every read.
            checkCount(controller.deviceInfo.numberOfParameters, 21, 155, Short.MAX_VALUE + 1);

            // One 4-byte slot per block, e.g. 2 groups give 18 blocks and a 72-byte buffer.
            total = new byte[controller.deviceInfo.numberOfGroups * 9 * 4];
            counter = 0;

            // close and reconnect, then read the groups starting at block 11
            short offset = 11;
            reader.nfcTag.close();
            reader.nfcTag.connect();
            // After checkCount the product is at most 144 here and 32613 for settings, so the
            // short cast keeps the value.
            for (int i = 0; i < (short) (controller.deviceInfo.numberOfGroups * 9); i++) {
                byte[] temp = reader.readBlock(offset);
                System.arraycopy(temp, 0, total, 4 * counter, temp.length);
                counter++;
                offset++;
            }
            List<Group> groupList = codec.parseGroups(total, controller.deviceInfo.numberOfGroups);

            total = new byte[controller.deviceInfo.numberOfParameters * 21 * 4];
            counter = 0;
            offset = 155;

            // close and reconnect, then read the settings starting at block 155
            reader.nfcTag.close();
            reader.nfcTag.connect();
            for (int i = 0; i < (short) (controller.deviceInfo.numberOfParameters * 21); i++) {
                byte[] temp = reader.readBlock(offset);
                System.arraycopy(temp, 0, total, 4 * counter, temp.length);
                counter++;
                offset++;
            }
            List<Setting> settingList = codec.parseSettings(total, controller.deviceInfo.numberOfParameters);

            // Group numbers are 1-based: a setting with group 2 goes to groupList.get(1), settings
            // keep their read order, and a setting whose number matches no group is left out.
            for (int i = 0; i < groupList.size(); i++) {
                List<Setting> groupSettings = new ArrayList<>();
                for (Setting setting : settingList) {
                    if (setting.group == i + 1) {
                        groupSettings.add(setting);
                    }
                }
                groupList.get(i).settings = groupSettings;
            }
            controller.deviceInfo.groups = groupList;
            // deviceInfo is stored on the controller either way, but readCount and the analytics
            // event advance only when a listener is set.
            if (controller.readListener != null) {
                controller.readListener.onResult(controller.deviceInfo);
                Crashlytics.setString("State", "ReadDone");
                Answers.getInstance().logCustom(new CustomEvent("ReadDone")
                        .putCustomAttribute("Info", "WLR2 Readings done this session: " + (++controller.readCount)));
            }
        } catch (IllegalArgumentException e) {
            if (controller.dataErrorListener != null) {
                controller.dataErrorListener.onStatusCode(45);
            }
        } catch (UnsupportedEncodingException e) {
            if (controller.dataErrorListener != null) {
                controller.dataErrorListener.onStatusCode(44);
            }
        } catch (TagLostException e) {
            if (controller.tagErrorListener != null) {
                controller.tagErrorListener.onError(43);
            }
        } catch (Exception e) {
            if (controller.tagErrorListener != null) {
                controller.tagErrorListener.onError(-1);
            }
        }
    }
}
