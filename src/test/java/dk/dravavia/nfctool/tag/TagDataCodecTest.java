/*
 * Loads the tag image through NfcVTag and checks TagDataCodec on its setting records. records()
 * packs 21 consecutive 4-byte blocks per setting into 84-byte records. The first test parses
 * eleven of them and re-encodes each to its exact bytes; the second rewrites one record's length
 * block and parses it again.
 */
package dk.dravavia.nfctool.tag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import dk.dravavia.nfctool.application.MainScreen;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.setting.SettingLimits;
import dk.dravavia.nfctool.setting.SettingType;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.nfcv.NfcVTag;

/** The setting records of the tag image, one of each value type, parse and encode back unchanged. */
public class TagDataCodecTest {
    /**
     * Eleven records of 21 blocks each, read from block 155 on, cover blocks 155 to 385.
     */
    private static final int COUNT = 11;
    private final TagDataCodec codec = new TagDataCodec();

    /** The records of count settings from the first block on, as ReadDeviceTask reads them. */
    private static byte[] records(int first, int count) throws Exception {
        NfcVTag tag = NfcVTag.load(MainScreen.IMAGE);
        byte[] records = new byte[count * 84];
        for (int block = 0; block < count * 21; block++) {
            // Block first + n lands at byte 4n, so each setting's 21 blocks fill 84 bytes; with
            // first 155 the second record starts at block 176, byte 84.
            System.arraycopy(tag.block(first + block), 0, records, 4 * block, 4);
        }
        return records;
    }

    @Test
    public void everyValueTypeRoundTrips() throws Exception {
        byte[] records = records(155, COUNT);
        List<Setting> settings = codec.parseSettings(records, COUNT);

        assertEquals(Arrays.asList(SettingType.BOOLEAN, SettingType.STRING, SettingType.IPv4, SettingType.UBYTE,
                SettingType.FLOAT, SettingType.USHORT, SettingType.STRING, SettingType.UINT, SettingType.BYTE,
                SettingType.SHORT, SettingType.INT), settings.stream().map(Setting::getType).toList());
        for (int i = 0; i < COUNT; i++) {
            Setting setting = settings.get(i);
            // A setting's id is the block where its record starts, so record 1 has id 155 + 21 =
            // 176.
            assertEquals(155 + 21 * i, setting.id);
            // The title is the failure message, and the expected bytes are exactly this setting's
            // own 84-byte slice.
            assertArrayEquals(setting.title, Arrays.copyOfRange(records, 84 * i, 84 * i + 84), codec.encodeSetting(setting));
        }

        Setting delay = settings.get(5);
        assertEquals("Delay", delay.title);
        assertEquals(1, delay.group);
        assertEquals(SettingLimits.MS, delay.unit);
        assertEquals((short) 500, delay.value);
        assertEquals((short) 0, delay.min);
        // The USHORT value compares as a short, so 60000 is held as 60000 - 65536 = -5536.
        assertEquals((short) 60000, delay.max);
        assertEquals((short) 10, delay.step);
        assertEquals(2, settings.get(6).group);
        assertEquals("tag.example.org", settings.get(6).value);
        assertEquals(15, settings.get(6).getMaxLength());
        assertEquals(true, settings.get(0).value);
        assertEquals(2.4f, settings.get(4).value);
    }

    @Test
    public void stringIsCutToTheLengthInItsFlags() throws Exception {
        // Block 176 starts the second record, which the type list above shows is a STRING setting.
        byte[] record = records(176, 1);
        Setting label = codec.parseSettings(record, 1).get(0);
        // The length block that UpdateLengthTask writes at address + 4: flags with length 4.
        System.arraycopy(codec.encodeSettingWithLength(label, (byte) 4), 0, record, 16, 4);

        assertEquals("Pump", codec.parseSettings(record, 1).get(0).value);
    }
}
