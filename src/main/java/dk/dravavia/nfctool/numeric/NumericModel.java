/*
 * Holds the type, limits and current value of one numeric setting as plain ints, and converts
 * between boxed values, those ints and display text. Each type shares the one int representation
 * and is narrowed to its own width only when formatted. isValid checks typed text against the same
 * minimum, maximum and step. listener is the control the owning fragment notifies with the result.
 */
package dk.dravavia.nfctool.numeric;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.util.ByteUtils;

public class NumericModel {

    private static final String TAG = NumericModel.class.getSimpleName();
    /**
     * Set to the owning fragment while it is resumed and null otherwise, so callers check it
     * before use.
     */
    @Nullable
    ValidatedControl listener;
    int minimum;
    int maximum;
    int step;
    /**
     * Written only through setValue, which converts the boxed input with asInt.
     */
    private int value;
    String name;
    SettingType type;

    public final String getFormattedValue() {
        return formatValue(value);
    }

    /**
     * Narrows the int to the type's width before printing, so higher bits are ignored: for BYTE,
     * 200 becomes (byte) -56 and prints "-56". A type without a case gives an empty string.
     */
    final String formatValue(int value) {
        String text = "";
        switch (type) {
            case UBYTE: {
                text = String.valueOf(ByteUtils.toUnsignedByte((byte) value));
                break;
            }
            case BYTE: {
                text = String.valueOf((byte) value);
                break;
            }
            case USHORT: {
                text = String.valueOf(ByteUtils.toUnsignedShort((short) value));
                break;
            }
            case SHORT: {
                text = String.valueOf((short) value);
                break;
            }
            case INT: {
                text = String.valueOf(value);
                break;
            }
            case UINT: {
                text = String.valueOf(ByteUtils.toUnsignedInt(value));
                break;
            }
        }
        return text;
    }

    public final void setValue(@NonNull Object value) {
        this.value = asInt(value);
    }

    public final boolean isValid(@Nullable String text) {
        boolean valid = !TextUtils.isEmpty(text);
        if (valid) {
            // Texts longer than 16 characters are rejected before parsing. Shorter ones that
            // overflow the parse target fail through the NumberFormatException catch.
            valid = text.length() <= 16;
            if (valid) {
                try {
                    switch (type) {
                        case BYTE:
                        case UBYTE:
                        case SHORT:
                        case USHORT:
                        case INT: {
                            // Sign and size are checked only against minimum and maximum, so a
                            // BYTE text such as "300" parses here and fails only if it is above
                            // maximum.
                            int value = Integer.valueOf(text);
                            valid = value >= minimum && value <= maximum;
                            // The value must lie a whole number of steps above minimum. With
                            // minimum 10 and step 5, "25" gives 15 % 5 == 0 and passes, while "27"
                            // gives 2 and fails.
                            if (valid) {
                                // A step of 0 throws ArithmeticException, which is not caught.
                                valid = (value - minimum) % step == 0;
                            }
                            break;
                        }
                        case UINT: {
                            // Parsed as a long so texts above the signed int range fit, and
                            // compared with bounds widened by ByteUtils.toUnsignedInt.
                            long value = Long.valueOf(text);
                            valid = value >= ByteUtils.toUnsignedInt(minimum)
                                    && value <= ByteUtils.toUnsignedInt(maximum);
                            if (valid) {
                                valid = (Math.abs(value) - Math.abs(minimum)) % step == 0L;
                            }
                            break;
                        }
                        default: {
                            valid = false;
                        }
                    }
                } catch (NumberFormatException e) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Unboxes by the expected wrapper. BYTE and SHORT cast to Byte and Short, so another wrapper
     * throws ClassCastException. INT and UINT both unbox an Integer, and any unlisted type yields
     * 0.
     */
    final int asInt(Object object) {
        int integer = 0;
        switch (type) {
            case UBYTE: {
                integer = ByteUtils.toUnsignedByte(object);
                break;
            }
            case BYTE: {
                integer = (byte) object;
                break;
            }
            case USHORT: {
                integer = ByteUtils.toUnsignedShort(object);
                break;
            }
            case SHORT: {
                integer = (short) object;
                break;
            }
            case INT:
            case UINT: {
                integer = (int) object;
                break;
            }
        }
        return integer;
    }
}
