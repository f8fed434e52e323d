/*
 * Value types selected by the low nibble of a setting's flags, looked up by ordinal, which matches
 * each code.
 */
package dk.dravavia.nfctool.setting;

public enum SettingType {
    STRING((byte) 0),
    IPv4((byte) 1),
    UBYTE((byte) 2),
    USHORT((byte) 3),
    UINT((byte) 4),
    FLOAT((byte) 5),
    BYTE((byte) 6),
    SHORT((byte) 7),
    INT((byte) 8),
    BOOLEAN((byte) 9);

    private final byte code;

    SettingType(byte code) {
        this.code = code;
    }
}
