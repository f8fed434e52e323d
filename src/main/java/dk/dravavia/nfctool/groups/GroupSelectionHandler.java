package dk.dravavia.nfctool.groups;

import dk.dravavia.nfctool.callbacks.GroupSelectListener;

/**
 * A group with no access asks for the password instead of opening; one with access opens or
 * closes.
 */
final class GroupSelectionHandler implements GroupSelectListener {

    private final GroupsPresenter presenter;

    GroupSelectionHandler(final GroupsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGroupSelected(final Group selectedGroup) {
        if (!presenter.isAccessGranted(selectedGroup)) {
            presenter.view.showPasswordDialog(new PasswordCheckListener(presenter, selectedGroup));
        } else {
            presenter.view.toggleGroupSelection(selectedGroup);
        }
    }
}
