/*
 * Fragment that edits a numeric setting in a text field, keeping the type, limits and value in a
 * NumericModel. Each edit goes through afterTextChanged to model.isValid. While the fragment is
 * resumed, model.listener is this fragment, so valid text is boxed and sent to commitValue, which
 * forwards it to the ValueCallback and clears the error. Invalid text instead reaches
 * showInvalidInput. Both UI updates are posted to a main-looper Handler, and the setters must run
 * before onCreateView while setDefaultValue needs the view.
 */
package dk.dravavia.nfctool.numeric;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.SettingLimits;
import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.callbacks.Refreshable;
import dk.dravavia.nfctool.callbacks.ValueCallback;

/**
 * A {@link Fragment} that presents a Text box and takes user input as numbers of the defined
 * {@link SettingType}, within specified limits. It helps keep track of input validation and
 * provides means for visual feedback if user input is invalid
 */
public final class NumericTextFragment extends Fragment implements TextWatcher, ValidatedControl {

    /**
     * Created in the constructor; the setters write its package-private fields directly.
     */
    private final NumericModel model;
    /**
     * Bound to the main looper, so posted error tasks touch the text field on the UI thread
     * whichever thread calls in.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SettingLimits units;
    @Nullable
    private ValueCallback valueListener;

    /**
     * Package-private so the two error tasks can set its error; null until onCreateView.
     */
    TextInputEditText editText;
    private boolean disabled;
    /**
     * True while setDefaultValue writes the field, so programmatic text is not validated or
     * committed.
     */
    private boolean updating = false;
    /**
     * Refreshed by ShowErrorTask before the error is shown; may stay null.
     */
    @Nullable
    Refreshable errorHandler;

    /**
     * Visually notify the user about invalid input
     */
    @Override
    public final void showInvalidInput() {
        handler.post(new ShowErrorTask(this));
    }

    /**
     * Registers the callback that is refreshed when invalid input is shown.
     *
     * @param errorHandler The callback to register
     */
    @Override
    public final void setErrorHandler(@NonNull Refreshable errorHandler) {
        this.errorHandler = errorHandler;
    }

    public NumericTextFragment() {
        model = new NumericModel();
    }

    @Override
    public final void setValueCallback(@NonNull ValueCallback valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public final void setType(@NonNull SettingType type) {
        model.type = type;
    }

    @Override
    public final void setUnits(@NonNull SettingLimits units) {
        this.units = units;
    }

    @Override
    public final void setValue(@NonNull Object value) {
        model.setValue(value);
    }

    @Override
    public final void setText(@NonNull String name) {
        model.name = name;
    }

    @Override
    public final void setEnabled(boolean writable) {
        this.disabled = !writable;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        // While paused, model.listener is null, so edits are neither committed nor flagged.
        if (!updating) {
            String text = s.toString();
            if (model.isValid(text)) {
                if (model.listener != null) {
                    Object value;
                    switch (model.type) {
                        case BYTE:
                        case UBYTE: {
                            // Narrowed to the type's width, so UBYTE "200" is sent as (byte) -56
                            // and USHORT "40000" as (short) -25536.
                            value = (byte) Integer.valueOf(text).intValue();
                            break;
                        }
                        case SHORT:
                        case USHORT: {
                            value = (short) Integer.valueOf(text).intValue();
                            break;
                        }
                        // INT and UINT land here; UINT "4294967295" is parsed as a long and cast
                        // to the int -1.
                        default: {
                            // unsigned int input may exceed the signed int range
                            value = (int) Long.valueOf(text).longValue();
                            break;
                        }
                    }
                    model.listener.commitValue(value);
                }
            } else {
                if (model.listener != null) {
                    model.listener.showInvalidInput();
                }
            }
        }
    }

    @Override
    public final void setDefaultValue(@NonNull Object value) {
        model.setValue(value);
        // The flag brackets setText so afterTextChanged skips the resulting callback; the
        // selection puts the cursor after the text.
        updating = true;
        editText.setText(model.getFormattedValue());
        editText.setSelection(model.getFormattedValue().length());
        updating = false;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void setMinimum(@NonNull Object value) {
        model.minimum = model.asInt(value);
    }

    @Override
    public final void setMaximum(@NonNull Object value) {
        model.maximum = model.asInt(value);
    }

    @Override
    public final void setStep(@NonNull Object value) {
        model.step = model.asInt(value);
    }

    @Override
    public final void commitValue(@NonNull Object value) {
        if (valueListener != null) {
            valueListener.onValue(value);
        }
        // Posted rather than run at once, so it executes on the main thread after any
        // ShowErrorTask already queued.
        handler.post(new ClearErrorTask(this));
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_numeric_text, viewGroup, false);
        ((TextView) view.findViewById(R.id.unitsTv)).setText(units.toString());
        ((TextView) view.findViewById(R.id.settingNameTv)).setText(model.name);
        ((TextView) view.findViewById(R.id.minValueTv)).setText(model.formatValue(model.minimum));
        ((TextView) view.findViewById(R.id.maxValueTv)).setText(model.formatValue(model.maximum));
        ((TextView) view.findViewById(R.id.stepSizeTv)).setText(model.formatValue(model.step));
        editText = (TextInputEditText) view.findViewById(R.id.numericTied);
        // The enabled state is applied only here, so setEnabled affects the next view built.
        editText.setEnabled(!disabled);
        editText.setText(model.getFormattedValue());
        editText.setSelection(model.getFormattedValue().length());
        // Added after the initial setText, so filling the field does not trigger validation.
        editText.addTextChangedListener(this);
        return view;
    }

    @Override
    public final void onPause() {
        // Cleared before pausing so input is not acted on while the fragment is in the background.
        model.listener = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restored after super.onResume, so edits are handled again once resumed.
        model.listener = this;
    }
}
