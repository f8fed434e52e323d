/*
 * Screen operations that GroupsPresenter's listeners drive: listing groups, asking for and
 * rejecting a password, and opening or closing a group.
 */
package dk.dravavia.nfctool.groups;

import android.support.annotation.NonNull;

import dk.dravavia.nfctool.callbacks.TextCallback;

import java.util.List;

public interface GroupsView {

    void showGroups(@NonNull List<Group> groups);

    void showPasswordDialog(@NonNull TextCallback callback);

    void showInvalidPassword();

    void toggleGroupSelection(Group selectedGroup);
}
