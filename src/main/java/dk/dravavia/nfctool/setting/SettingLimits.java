/*
 * Units that a setting's value is measured in, keyed by the short code carried in the parcel.
 * fromCode looks a code up in a map filled once from values() when the enum loads, and toString
 * renders the unit as a short label for display.
 */
package dk.dravavia.nfctool.setting;

import java.util.HashMap;
import java.util.Map;

public enum SettingLimits {
    DIMENSIONLESS((short) 0),
    MS((short) 1),
    SEC((short) 2),
    MIN((short) 3),
    H((short) 4),
    MM((short) 5),
    CM((short) 6),
    M((short) 7),
    MSEC((short) 8),
    KMH((short) 9),
    MSEC2((short) 10),
    G((short) 11),
    GRAMS((short) 12),
    KGRAMS((short) 13),
    /**
     * Codes jump from 13 to 28, so fromCode returns null for 14 to 27 and for any other unlisted
     * code.
     */
    X((short) 28),
    RETRIES((short) 29),
    CLICKS((short) 30),
    TIMES((short) 31);

    /**
     * Keys are boxed Shorts, and the short argument of fromCode is boxed too, so the lookup
     * matches by value.
     */
    private static final Map<Short, SettingLimits> unitsByCode = new HashMap<>();

    static {
        for (SettingLimits su : values()) {
            unitsByCode.put(su.code, su);
        }
    }

    public final short code;

    SettingLimits(final short code) {
        this.code = code;
    }

    public static SettingLimits fromCode(final short code) {
        return unitsByCode.get(code);
    }

    @Override
    public final String toString() {
        String result = "";
        // Because codes are unique, fromCode(code) yields this constant; DIMENSIONLESS has no case
        // and keeps the empty string.
        switch (fromCode(code)) {
            case MS:
                result = "msec";
                break;
            case SEC:
                result = "sec";
                break;
            case MIN:
                result = "min";
                break;
            case H:
                result = "h";
                break;
            case MM:
                result = "mm";
                break;
            case CM:
                result = "cm";
                break;
            case M:
                result = "m";
                break;
            case MSEC:
                result = "m/sec";
                break;
            case KMH:
                result = "km/h";
                break;
            case MSEC2:
                result = "m/sec\u00b2";
                break;
            case G:
                result = "G";
                break;
            case GRAMS:
                result = "g";
                break;
            case KGRAMS:
                result = "kg";
                break;
            case X:
                result = "x";
                break;
            case RETRIES:
                result = "retries";
                break;
            case CLICKS:
                result = "clicks";
                break;
            case TIMES:
                result = "times";
                break;
        }
        return result;
    }
}
