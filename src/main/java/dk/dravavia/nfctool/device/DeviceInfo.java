/*
 * Plain holder for one device's identity, counts, status flags, update state and groups; every
 * field is public and filled by callers.
 */
package dk.dravavia.nfctool.device;

import dk.dravavia.nfctool.groups.Group;

import java.util.List;

public final class DeviceInfo {

    public UpdateStatus updates;
    public String deviceName;
    public String serialNumber;
    public String firmwareVersion;
    public byte statusFlags;
    public int productId;
    public int numberOfParameters;
    public int numberOfGroups;
    public List<Group> groups;
}
