/*
 * Lists the device's setting groups in a RecyclerView and handles opening them, including the
 * password prompt for restricted groups. The presenter's view is this fragment between
 * onCreateView and onDestroyView. onResume and onHiddenChanged ask the presenter to refresh, and
 * showGroups posts an UpdateGroupsRunnable that builds a fresh GroupAdapter with the arrows made
 * in onActivityCreated. onPause saves the layout state, and the runnable restores it after
 * swapping adapters. A row selection goes through GroupSelectionHandler either to
 * toggleGroupSelection or to showPasswordDialog, whose OK button feeds the typed text to a
 * PasswordCheckListener.
 */
package dk.dravavia.nfctool.groups;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.adapters.GroupAdapter;
import dk.dravavia.nfctool.application.HostActivity;
import dk.dravavia.nfctool.callbacks.TextCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public final class GroupsFragment extends Fragment implements GroupsView {

    public final GroupsPresenter presenter = new GroupsPresenter();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public GroupAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    Drawable[] arrowDrawables;
    /**
     * Passed to each GroupAdapter that UpdateGroupsRunnable builds; not assigned in this class.
     */
    public WeakReference<HostActivity> hostRef;

    /**
     * Last scroll state saved in onPause; null until the first pause, so an adapter swap before
     * then restores nothing.
     */
    Parcelable layoutState;

    static void submitPassword(@NonNull final TextCallback callback, final EditText passwordField) {
        callback.onText(passwordField.getText().toString());
    }

    @Override
    public void showInvalidPassword() {
        Snackbar.make(recyclerView, R.string.invalid_password, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void toggleGroupSelection(final Group group) {
        // Deselect the group if it is already selected, otherwise select it
        final int index = adapter.groups.indexOf(group);
        // NO_POSITION means no group is selected; choosing the selected group again closes it.
        adapter.expandedPosition = index == adapter.expandedPosition ? RecyclerView.NO_POSITION : index;
        // With row 2 open, picking row 2 sets NO_POSITION and picking row 3 sets 3; rebinding
        // every row then redraws both the row that closed and the row that opened.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showPasswordDialog(@NonNull final TextCallback callback) {
        // Inflate custom view
        @SuppressLint("InflateParams") final View view = View.inflate(getActivity(), R.layout.password_input, null);
        // Kept for PasswordDialogListener, which reads its text only when OK is pressed.
        final EditText passwordField = (EditText) view.findViewById(R.id.devicePasswordEt);

        // Create builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.password_required);
        builder.setMessage(R.string.password_message);

        builder.setPositiveButton(R.string.ok,
                new PasswordDialogListener(callback, passwordField));

        // Create alert dialog from builder
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);

        // Show keyboard
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Show dialog
        alertDialog.show();
    }

    @Override
    public void showGroups(@NonNull final List<Group> groups) {
        // Posting lets the presenter call this from any thread; the same list instance is handed
        // to the new adapter.
        handler.post(new UpdateGroupsRunnable(this, groups));
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // Call super method
        super.onActivityCreated(savedInstanceState);

        // Prepare up and down arrow drawables for recycler view items
        final Resources resources = getResources();
        final Resources.Theme theme = getActivity().getTheme();
        // Index 0 is the up arrow and index 1 the down arrow, the order GroupAdapter receives.
        // They are built here, before onResume, so they exist when the first refresh builds an
        // adapter.
        arrowDrawables = new Drawable[]{VectorDrawableCompat.create(resources, R.drawable.ic_arrow_up, theme),
                VectorDrawableCompat.create(resources, R.drawable.ic_arrow_down, theme)};
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate layout
        final View view = inflater.inflate(R.layout.fragment_groups, container, false);

        // Setup recycler view
        recyclerView = (RecyclerView) view.findViewById(R.id.deviceGroupRv);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setSaveEnabled(true);

        // Setup presenter
        presenter.view = this;

        // Return inflated view
        return view;
    }

    @Override
    public void onDestroyView() {
        presenter.view = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on hide and on show alike; when a view and groups are present, it reposts the
        // groups.
        presenter.refresh();
    }

    @Override
    public void onPause() {
        // Call super method
        super.onPause();

        // Save layout state
        layoutState = layoutManager.onSaveInstanceState();
    }

    @Override
    public void onResume() {
        // Call super method
        super.onResume();

        // Refresh presenter
        presenter.refresh();
    }
}
