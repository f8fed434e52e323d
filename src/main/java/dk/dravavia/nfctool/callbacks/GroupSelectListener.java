/*
 * Callback that receives the group the user tapped in the group list.
 */
package dk.dravavia.nfctool.callbacks;

import dk.dravavia.nfctool.groups.Group;

public interface GroupSelectListener {

    void onGroupSelected(Group group);
}
