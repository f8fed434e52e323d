/*
 * Three update states, each carrying its byte code 0, 1 or 2 in the public value field.
 */
package dk.dravavia.nfctool.device;

public enum UpdateStatus {

    NO_UPDATES((byte) 0),
    UPDATES_NOT_READ_BY_APP((byte) 1),
    UPDATES_READ_BY_APP((byte) 2);

    public final byte value;

    UpdateStatus(final byte value) {
        this.value = value;
    }
}
