/*
 * Data for one settings group: its id, name, access level and settings.
 */
package dk.dravavia.nfctool.groups;

import dk.dravavia.nfctool.setting.Setting;

import java.util.List;

public final class Group {

    public short groupId;
    public String name;
    public AccessLevel accessLevel;
    public List<Setting> settings;
}
