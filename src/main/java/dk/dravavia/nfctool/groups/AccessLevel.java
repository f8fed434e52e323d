/*
 * Two access levels with byte codes; ALL skips the password check in GroupsPresenter.
 */
package dk.dravavia.nfctool.groups;

public enum AccessLevel {

    ALL((byte) 0),
    RESTRICTED((byte) 1);

    private final byte value;

    AccessLevel(final byte value) {
        this.value = value;
    }
}
