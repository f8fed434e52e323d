/*
 * Shows a device's name, serial number, product id, group count and parameter count in five text
 * views. Its DevicePresenter gets this fragment as its view in onCreateView and loses it in
 * onDestroyView, and onResume asks the presenter to push the current DeviceInfo. Each DeviceView
 * setter posts a small Runnable to a main-looper Handler. That Runnable later writes to the
 * matching text view, so the setters may be called from any thread.
 */
package dk.dravavia.nfctool.device;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.dravavia.nfctool.R;

public final class DeviceFragment extends Fragment implements DeviceView {

    /**
     * Its view field is set and cleared by this fragment's lifecycle, so refreshView does nothing
     * before onCreateView or after onDestroyView.
     */
    public final DevicePresenter presenter = new DevicePresenter();
    public TextView deviceNameView;
    public TextView serialNumberView;
    public TextView productIdView;
    public TextView numberOfGroupsView;
    public TextView numberOfParametersView;
    /**
     * Bound to the main looper, so the Runnables posted by the five setters touch the text views
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public View rootView;

    @Override
    public void setDeviceName(@NonNull final String deviceName) {
        handler.post(new SetDeviceNameRunnable(this, deviceName));
    }

    @Override
    public void setSerialNumber(@NonNull final String serialNumber) {
        handler.post(new SetSerialNumberRunnable(this, serialNumber));
    }

    @Override
    public void setProductId(final int productId) {
        handler.post(new SetProductIdRunnable(this, productId));
    }

    @Override
    public void setNumberOfGroups(final int numberOfGroups) {
        handler.post(new SetNumberOfGroupsRunnable(this, numberOfGroups));
    }

    @Override
    public void setNumberOfParameters(final int numberOfParameters) {
        handler.post(new SetNumberOfParametersRunnable(this, numberOfParameters));
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The Runnables read these view fields when they run, not when they are posted, so they
        // depend on this inflation having happened.
        rootView = inflater.inflate(R.layout.fragment_device, container, false);

        deviceNameView = (TextView) rootView.findViewById(R.id.deviceNameTv);
        serialNumberView = (TextView) rootView.findViewById(R.id.serialNumberTv);
        productIdView = (TextView) rootView.findViewById(R.id.productIdTv);
        numberOfGroupsView = (TextView) rootView.findViewById(R.id.numberOfGroupsTv);
        numberOfParametersView = (TextView) rootView.findViewById(R.id.numberOfParametersTv);

        presenter.view = this;

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the super call, so a later refresh returns early instead of posting
        // updates for a view that is going away.
        presenter.view = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshView();
    }
}
