/*
 * Translates between raw tag bytes and DeviceInfo, Group and Setting objects using fixed layouts:
 * a 44-byte device record, 36-byte group records and 84-byte setting records. Numbers are stored
 * little-endian through the small static helpers. Text is single-byte Windows-1252 and is read up
 * to a zero byte. parseSettings and encodeSetting share one record layout, so an offset changed in
 * one must change in the other.
 */
package dk.dravavia.nfctool.tag;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.device.UpdateStatus;
import dk.dravavia.nfctool.groups.AccessLevel;
import dk.dravavia.nfctool.groups.Group;
import dk.dravavia.nfctool.setting.Setting;
import dk.dravavia.nfctool.setting.SettingLimits;
import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so every method works only on its arguments and one instance can serve any tag.
 */
public final class TagDataCodec implements TagCodec {
    private static byte[] floatToBytes(float f) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array();
    }

    private static byte[] intToBytes(int i) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array();
    }

    /**
     * Little-endian, so 0x1234 becomes {0x34, 0x12}; floatToBytes and intToBytes do the same with
     * four bytes.
     */
    public static byte[] shortToBytes(short s) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(s).array();
    }

    /**
     * Inverse of shortToBytes, reading only bytes 0 and 1, so longer arrays are accepted; {0xFF,
     * 0xFF} gives -1 because the result is signed.
     */
    public static short bytesToShort(@NonNull byte[] bytes) {
        return (short) (((bytes[1] & 255) << 8) | (bytes[0] & 255));
    }

    /**
     * Decodes up to the first zero byte, or the whole array when there is none, so {'A', 'B', 0,
     * 'C'} gives "AB" and a leading zero gives an empty string.
     */
    private static String bytesToString(@NonNull byte[] bytes) throws UnsupportedEncodingException {
        int length = 0;
        for (byte b : bytes) {
            if (b == 0) {
                break;
            }
            length++;
        }
        return new String(bytes, 0, length, "Windows-1252");
    }

    /**
     * Same as bytesToString but scans at most the first 64 bytes, so the array must hold 64 bytes
     * unless a zero appears sooner.
     */
    private static String bytesToBoundedString(@NonNull byte[] bytes) throws UnsupportedEncodingException {
        int length = 0;
        for (int i = 0; i < 64; i++) {
            if (bytes[i] == 0) {
                break;
            }
            length++;
        }
        return new String(bytes, 0, length, "Windows-1252");
    }

    /**
     * Reads only bytes 0 to 3, low byte first, which lets it take the first four bytes of a
     * 64-byte value area.
     */
    private static int bytesToInt(@NonNull byte[] bytes) {
        return (((bytes[3] & 255) << 24) | ((bytes[2] & 255) << 16)) | ((bytes[1] & 255) << 8) | (bytes[0] & 255);
    }


    /**
     * data must hold at least 44 bytes: header at 0, name at 4 (16 bytes), serial at 20 (12),
     * firmware at 32 (4), group count at 36 and parameter count at 40. Header 0x02123401 yields
     * flags 0x01, product id 0x1234 and update index 2.
     */
    @Override
    public final DeviceInfo parseDeviceInfo(@NonNull byte[] data) throws UnsupportedEncodingException {
        byte[] headerBytes = new byte[4];
        byte[] nameBytes = new byte[16];
        byte[] serialBytes = new byte[12];
        byte[] firmwareBytes = new byte[4];
        byte[] groupCountBytes = new byte[4];
        byte[] parameterCountBytes = new byte[4];
        System.arraycopy(data, 0, headerBytes, 0, 4);
        System.arraycopy(data, 4, nameBytes, 0, 16);
        System.arraycopy(data, 20, serialBytes, 0, 12);
        System.arraycopy(data, 32, firmwareBytes, 0, 4);
        System.arraycopy(data, 36, groupCountBytes, 0, 4);
        System.arraycopy(data, 40, parameterCountBytes, 0, 4);
        int header = TagDataCodec.bytesToInt(headerBytes);
        DeviceInfo deviceInfo = new DeviceInfo();
        // Header layout: status flags in the low byte, product id in the middle two bytes, update status in the high byte
        deviceInfo.productId = ((header & 16776960) >>> 8);
        deviceInfo.statusFlags = (byte) (header & 255);
        // The cast keeps the sign, so a top byte of 0x80 or more turns negative and is rejected by
        // the range check instead of indexing the array.
        byte updatesIndex = (byte) (header >>> 24);
        if (updatesIndex >= UpdateStatus.values().length || updatesIndex < 0) {
            throw new IllegalArgumentException("Unable to convert " + updatesIndex + " to a Flag");
        }
        // The byte is used as the enum ordinal, so reordering UpdateStatus changes how existing
        // tags decode.
        deviceInfo.updates = UpdateStatus.values()[updatesIndex];
        deviceInfo.deviceName = TagDataCodec.bytesToString(nameBytes);
        deviceInfo.serialNumber = TagDataCodec.bytesToString(serialBytes);
        deviceInfo.firmwareVersion = TagDataCodec.bytesToString(firmwareBytes);
        deviceInfo.numberOfGroups = TagDataCodec.bytesToInt(groupCountBytes);
        deviceInfo.numberOfParameters = TagDataCodec.bytesToInt(parameterCountBytes);
        return deviceInfo;
    }

    /**
     * Decodes i consecutive 36-byte records (id, access level, name), so data must hold i * 36
     * bytes; i of zero returns an empty list.
     */
    @Override
    public final List<Group> parseGroups(@NonNull byte[] data, int i) throws UnsupportedEncodingException {
        byte[] idBytes;
        List<Group> arrayList = new ArrayList();
        // Each group record is 36 bytes
        for (int i2 = 0; i2 < i; i2++) {
            idBytes = new byte[2];
            byte[] accessBytes = new byte[2];
            byte[] nameBytes = new byte[32];
            // Record i2 starts at i2 * 36, so the third record starts at byte 72.
            System.arraycopy(data, i2 * 36, idBytes, 0, 2);
            System.arraycopy(data, (i2 * 36) + 2, accessBytes, 0, 2);
            System.arraycopy(data, (i2 * 36) + 4, nameBytes, 0, 32);
            Group group = new Group();
            group.groupId = TagDataCodec.bytesToShort(idBytes);
            short accessIndex = TagDataCodec.bytesToShort(accessBytes);
            // One out-of-range access level throws, and the groups decoded so far are never
            // returned.
            if (accessIndex >= AccessLevel.values().length || accessIndex < 0) {
                throw new IllegalArgumentException("Unable to convert " + accessIndex + " to an AccessLevel");
            }
            group.accessLevel = AccessLevel.values()[accessIndex];
            group.name = TagDataCodec.bytesToString(nameBytes);
            arrayList.add(group);
        }
        return arrayList;
    }

    /**
     * Mirrors the header read by parseDeviceInfo: flags, product id low byte, high byte, then the
     * value of UPDATES_NOT_READ_BY_APP. Product id 0x1234 with flags 0x01 gives {0x01, 0x34, 0x12,
     * value}.
     */
    @Override
    public final byte[] encodeHeader(byte statusFlags, short productId) {
        return new byte[]{statusFlags, (byte) (productId & 255), (byte) ((productId >>> 8) & 255), UpdateStatus.UPDATES_NOT_READ_BY_APP.value};
    }


    /**
     * Builds one 84-byte record in the layout parseSettings reads. Value, min, max and step must
     * be boxed in the type matching getType(), or the casts throw ClassCastException.
     */
    @Override
    public final byte[] encodeSetting(@NonNull Setting setting) throws UnsupportedEncodingException {
        byte[] encoded;
        int valueSize = 16;
        byte[] result = new byte[84];
        byte[] valueBytes = new byte[64];
        byte[] minBytes = new byte[16];
        byte[] maxBytes = new byte[16];
        byte[] stepBytes = new byte[16];
        switch (setting.getType()) {
            case BYTE:
            case UBYTE:
                valueBytes[0] = ((Byte) setting.value).byteValue();
                minBytes[0] = ((Byte) setting.min).byteValue();
                maxBytes[0] = ((Byte) setting.max).byteValue();
                stepBytes[0] = ((Byte) setting.step).byteValue();
                break;
            case SHORT:
            case USHORT:
                encoded = TagDataCodec.shortToBytes(((Short) setting.value).shortValue());
                System.arraycopy(encoded, 0, valueBytes, 0, 2);
                encoded = TagDataCodec.shortToBytes(((Short) setting.min).shortValue());
                System.arraycopy(encoded, 0, minBytes, 0, 2);
                encoded = TagDataCodec.shortToBytes(((Short) setting.max).shortValue());
                System.arraycopy(encoded, 0, maxBytes, 0, 2);
                encoded = TagDataCodec.shortToBytes(((Short) setting.step).shortValue());
                System.arraycopy(encoded, 0, stepBytes, 0, 2);
                break;
            case INT:
            case UINT:
                encoded = TagDataCodec.intToBytes(((Integer) setting.value).intValue());
                System.arraycopy(encoded, 0, valueBytes, 0, 4);
                encoded = TagDataCodec.intToBytes(((Integer) setting.min).intValue());
                System.arraycopy(encoded, 0, minBytes, 0, 4);
                encoded = TagDataCodec.intToBytes(((Integer) setting.max).intValue());
                System.arraycopy(encoded, 0, maxBytes, 0, 4);
                encoded = TagDataCodec.intToBytes(((Integer) setting.step).intValue());
                System.arraycopy(encoded, 0, stepBytes, 0, 4);
                break;
            case FLOAT:
                encoded = TagDataCodec.floatToBytes(((Float) setting.value).floatValue());
                System.arraycopy(encoded, 0, valueBytes, 0, 4);
                encoded = TagDataCodec.floatToBytes(((Float) setting.min).floatValue());
                System.arraycopy(encoded, 0, minBytes, 0, 4);
                encoded = TagDataCodec.floatToBytes(((Float) setting.max).floatValue());
                System.arraycopy(encoded, 0, maxBytes, 0, 4);
                encoded = TagDataCodec.floatToBytes(((Float) setting.step).floatValue());
                System.arraycopy(encoded, 0, stepBytes, 0, 4);
                break;
            // BOOLEAN writes only a 0 or 1 value byte, and min, max and step stay zero.
            case BOOLEAN:
                valueBytes[0] = (byte) (((Boolean) setting.value).booleanValue() ? 1 : 0);
                break;
            case STRING:
            case IPv4:
                // The encoded text must fit the 64-byte value area or the copy throws; text of
                // exactly 64 bytes has no zero after it.
                encoded = ((String) setting.value).getBytes("Windows-1252");
                System.arraycopy(encoded, 0, valueBytes, 0, encoded.length);
                break;
            default:
                break;
        }
        encoded = setting.title.getBytes("Windows-1252");
        System.arraycopy(encoded, 0, result, 0, encoded.length);
        System.arraycopy(TagDataCodec.shortToBytes(setting.flags), 0, result, 16, 2);
        // Only the low byte of each little-endian short is copied, so group 3 is stored as 0x03 at
        // offset 18 and the unit code as one byte at 19.
        System.arraycopy(TagDataCodec.shortToBytes(setting.group), 0, result, 18, 1);
        System.arraycopy(TagDataCodec.shortToBytes(setting.unit.code), 0, result, 19, 1);
        // String values use the whole 64-byte area; other types store value, min, max and step in 16 bytes each
        if (setting.getType() == SettingType.STRING || setting.getType() == SettingType.IPv4) {
            valueSize = 64;
        }
        // Numeric types copy only the first 16 value bytes to offset 20, and min, max and step
        // follow at 36, 52 and 68.
        System.arraycopy(valueBytes, 0, result, 20, valueSize);
        if (valueSize != 64) {
            System.arraycopy(minBytes, 0, result, 36, 16);
            System.arraycopy(maxBytes, 0, result, 52, 16);
            System.arraycopy(stepBytes, 0, result, 68, 16);
        }
        return result;
    }


    /**
     * Packs four bytes: the flags low byte, then the flags high byte with its low six bits cleared
     * by the mask and replaced by length, then the low bytes of group and unit code. For flags
     * 0x4123 and length 10, 0x4123 & 0xFFFFC0FF is 0x4023, which shifts right to 0x40 and ORed
     * with 10 gives 0x4A, so the bytes are {0x23, 0x4A, group, unit}. A length above 63 reaches
     * into the two kept top bits.
     */
    @Override
    public final byte[] encodeSettingWithLength(@NonNull Setting setting, byte length) {
        return new byte[]{(byte) setting.flags, (byte) ((setting.flags & -16129) >>> 8 | length), (byte) setting.group, (byte) setting.unit.code};
    }

    @Override
    public final List<Setting> parseSettings(@NonNull byte[] data, int i) throws UnsupportedEncodingException {
        byte[] nameBytes;
        byte[] flagsBytes;
        byte[] groupAndUnitBytes;
        byte[] valueBytes;
        List<Setting> arrayList = new ArrayList();
        // Each setting record is 84 bytes
        for (int i2 = 0; i2 < i; i2++) {
            nameBytes = new byte[16];
            flagsBytes = new byte[2];
            groupAndUnitBytes = new byte[2];
            valueBytes = new byte[64];
            byte[] minBytes = new byte[16];
            byte[] maxBytes = new byte[16];
            byte[] stepBytes = new byte[16];
            System.arraycopy(data, i2 * 84, nameBytes, 0, 16);
            System.arraycopy(data, (i2 * 84) + 16, flagsBytes, 0, 2);
            System.arraycopy(data, (i2 * 84) + 18, groupAndUnitBytes, 0, 2);
            Setting setting = new Setting();
            // The id starts at 155 and grows by 21 per record, the number of 4-byte blocks in 84
            // bytes, so record 2 gets 197.
            setting.id = (short) ((i2 * 21) + 155);
            setting.title = TagDataCodec.bytesToString(nameBytes);
            setting.flags = TagDataCodec.bytesToShort(flagsBytes);
            // Group is the low four bits of byte 18 (0 to 15) and the unit code is the low five
            // bits of byte 19 (0 to 31); the other bits are dropped.
            setting.group = ByteUtils.toUnsignedByte(Byte.valueOf((byte) (groupAndUnitBytes[0] & 15)));
            setting.unit = SettingLimits.fromCode((short) (groupAndUnitBytes[1] & 31));
            System.arraycopy(data, (i2 * 84) + 20, valueBytes, 0, 64);
            // For STRING and IPv4 the value area covers all 64 bytes, so min, max and step are
            // left as zero bytes.
            if (!(setting.getType() == SettingType.STRING || setting.getType() == SettingType.IPv4)) {
                System.arraycopy(data, (i2 * 84) + 36, minBytes, 0, 16);
                System.arraycopy(data, (i2 * 84) + 52, maxBytes, 0, 16);
                System.arraycopy(data, (i2 * 84) + 68, stepBytes, 0, 16);
            }
            // Records without bit 0x4000 in flags are skipped entirely, but ids still count them,
            // so a list position need not match the id.
            if ((setting.flags & 16384) == 16384) {
                switch (setting.getType()) {
                    case BYTE:
                    case UBYTE:
                        setting.value = Byte.valueOf(valueBytes[0]);
                        setting.min = Byte.valueOf(minBytes[0]);
                        setting.max = Byte.valueOf(maxBytes[0]);
                        setting.step = Byte.valueOf(stepBytes[0]);
                        break;
                    case SHORT:
                    case USHORT:
                        setting.value = Short.valueOf(TagDataCodec.bytesToShort(valueBytes));
                        setting.min = Short.valueOf(TagDataCodec.bytesToShort(minBytes));
                        setting.max = Short.valueOf(TagDataCodec.bytesToShort(maxBytes));
                        setting.step = Short.valueOf(TagDataCodec.bytesToShort(stepBytes));
                        break;
                    case INT:
                    case UINT:
                        setting.value = Integer.valueOf(TagDataCodec.bytesToInt(valueBytes));
                        setting.min = Integer.valueOf(TagDataCodec.bytesToInt(minBytes));
                        setting.max = Integer.valueOf(TagDataCodec.bytesToInt(maxBytes));
                        setting.step = Integer.valueOf(TagDataCodec.bytesToInt(stepBytes));
                        break;
                    case FLOAT:
                        setting.value = Float.valueOf(Float.intBitsToFloat(TagDataCodec.bytesToInt(valueBytes)));
                        setting.min = Float.valueOf(Float.intBitsToFloat(TagDataCodec.bytesToInt(minBytes)));
                        setting.max = Float.valueOf(Float.intBitsToFloat(TagDataCodec.bytesToInt(maxBytes)));
                        setting.step = Float.valueOf(Float.intBitsToFloat(TagDataCodec.bytesToInt(stepBytes)));
                        break;
                    case BOOLEAN:
                        // Any nonzero byte decodes as true, and min, max and step are left as the
                        // new Setting holds them.
                        setting.value = Boolean.valueOf(valueBytes[0] != 0);
                        break;
                    case STRING:
                        // Reads up to the first zero in the 64 bytes, then cuts the text to
                        // getMaxLength() characters if it is longer.
                        setting.value = TagDataCodec.bytesToString(valueBytes);
                        if (setting.getMaxLength() < setting.value.toString().length()) {
                            setting.value = setting.value.toString().subSequence(0, setting.getMaxLength());
                            break;
                        }
                        break;
                    case IPv4:
                        // Scans at most 64 bytes for the terminator, then applies the same
                        // getMaxLength() cut as STRING.
                        setting.value = TagDataCodec.bytesToBoundedString(valueBytes);
                        if (setting.getMaxLength() < setting.value.toString().length()) {
                            setting.value = setting.value.toString().subSequence(0, setting.getMaxLength());
                            break;
                        }
                        break;
                    default:
                        // Any other type is still added to the list, with value, min, max and step
                        // set to null.
                        setting.value = null;
                        setting.max = null;
                        setting.min = null;
                        setting.step = null;
                        break;
                }
                arrayList.add(setting);
            }
        }
        return arrayList;
    }
}
