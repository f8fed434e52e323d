/*
 * Stores the typed text on the presenter, then opens the group if it grants access or else shows
 * the invalid-password message. The stored text stays, so while it matches, later restricted
 * groups open without a prompt.
 */
package dk.dravavia.nfctool.groups;

import dk.dravavia.nfctool.callbacks.TextCallback;

final class PasswordCheckListener implements TextCallback {

    private final GroupsPresenter presenter;
    private final Group group;

    PasswordCheckListener(final GroupsPresenter presenter, final Group group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public void onText(final String enteredPassword) {
        presenter.enteredPassword = enteredPassword;

        if (presenter.isAccessGranted(group)) {
            presenter.view.toggleGroupSelection(group);
        } else {
            presenter.view.showInvalidPassword();
        }
    }
}
