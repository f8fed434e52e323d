/*
 * Formats bytes as hex text and widens signed boxed values to their unsigned value in a larger
 * type.
 */
package dk.dravavia.nfctool.util;

import android.support.annotation.NonNull;

public final class ByteUtils {

    public static String toHexString(@NonNull byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        String delimiter = "";

        for (byte b : bytes) {
            // Bytes are joined with " - ", so {10, -1} gives "0x0a - 0xff".
            builder.append(delimiter).append(String.format("0x%02x", b));
            delimiter = " - ";
        }
        return builder.toString();
    }

    /**
     * Each conversion unboxes to the signed type, then masks it. For example, a Byte of -1 gives
     * 255 and a Short of -1 gives 65535.
     */
    public static short toUnsignedByte(Object value) {
        return (short) ((byte) value & 0xFF);
    }

    public static int toUnsignedShort(Object value) {
        return (short) value & 0xFFFF;
    }

    public static long toUnsignedInt(Object value) {
        return (int) value & 0xFFFFFFFFL;
    }
}
