/*
 * Editor kinds chosen by bits 4-7 of a setting's flags, looked up by ordinal, which equals each
 * code.
 */
package dk.dravavia.nfctool.setting;

public enum InputType {
    SWITCH((byte) 0),
    TEXT_FIELD((byte) 1),
    IP_FIELD((byte) 2),
    SLIDER((byte) 3),
    FLOAT_INPUT((byte) 4),
    NUMERIC_TEXT_INPUT((byte) 5),
    IP_FQDN_FIELD((byte) 6);

    private final byte code;

    InputType(byte code) {
        this.code = code;
    }
}
