/*
 * Edits one float setting in a text field and checks each edit against the setting's minimum,
 * maximum, step grid and decimal count. Callers set the name, unit, limits, step, current value
 * and writability through the FloatSettingView setters before the view is created, because
 * onCreateView reads them only then. onCreateView fills the labels and the field and registers the
 * fragment as the field's TextWatcher. afterTextChanged then sends each valid value to the
 * ValueCallback and marks invalid text with an error and a validator refresh. setDefaultValue
 * rewrites the field without triggering that check.
 */
package dk.dravavia.nfctool.floatsetting;

import android.app.Fragment;
import android.os.Bundle;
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
import dk.dravavia.nfctool.callbacks.Refreshable;
import dk.dravavia.nfctool.callbacks.ValueCallback;
import dk.dravavia.nfctool.setting.SettingLimits;

public final class FloatSettingFragment extends Fragment implements FloatSettingView, TextWatcher {

    private TextInputEditText editText;
    /**
     * Digits after the point in the step size, derived in setStepSize; also the most digits the
     * user may type after the point.
     */
    private int decimals;
    private float maxValue;
    private float minValue;
    private float stepSize;
    private float value;
    private String settingName;
    private SettingLimits unit;
    private boolean readOnly;
    /**
     * True while setDefaultValue writes the text, so that write is not taken for user input.
     */
    private boolean updating = false;
    @Nullable
    private ValueCallback listener;
    @Nullable
    private Refreshable validator;

    /**
     * Puts error text on the field and refreshes the validator; valid input clears the error but
     * does not refresh the validator.
     */
    private void showInvalidInput() {
        editText.setError(getString(R.string.invalid_input_value));

        if (validator != null) {
            validator.refresh();
        }
    }

    @Override
    public void setValidator(@NonNull final Refreshable validator) {
        this.validator = validator;
    }

    @Override
    public void setValueCallback(@NonNull final ValueCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setUnit(@NonNull final SettingLimits unit) {
        this.unit = unit;
    }

    @Override
    public void setValue(@NonNull final Object value) {
        this.value = (float) value;
    }

    @Override
    public void setText(@NonNull final String settingName) {
        this.settingName = settingName;
    }

    @Override
    public void setEnabled(final boolean writable) {
        this.readOnly = !writable;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        if (updating) {
            return;
        }

        try {
            // Empty or non-numeric text throws NumberFormatException here and ends in the catch
            // below.
            final float value = Float.parseFloat(editable.toString());
            final String[] decimalSplit = editable.toString().split("\\.");
            // Text without a point, such as "5", splits into one part, so this index throws and
            // the input counts as invalid; "2.25" gives 2 typed decimals.
            final int decimals = decimalSplit[1].length();

            final boolean valueBetweenMinAndMax = value >= minValue && value <= maxValue;
            // Works in whole units of the step's precision, rounded; with min 0.5, step 0.5 and
            // one decimal, 2.0 gives 20 - 5 = 15, and 15 % 5 == 0 fits the step.
            final boolean valueFitsStepSize = ((int) Math.round(value * Math.pow(10, this.decimals)) -
                    (int) Math.round(minValue * Math.pow(10, this.decimals))) %
                    (int) Math.round(stepSize * Math.pow(10, this.decimals)) == 0;
            // With min 0.5 and step 0.5 (one decimal), "2.25" fails on typed decimals and "2.3"
            // fails the step test, since 23 - 5 = 18 and 18 % 5 is 3.
            final boolean validInput = valueBetweenMinAndMax && valueFitsStepSize && decimals <= this.decimals;

            if (validInput) {
                if (listener != null) {
                    listener.onValue(value);
                }

                editText.setError(null);
            } else {
                showInvalidInput();
            }
        } catch (final NumberFormatException | ArithmeticException | ArrayIndexOutOfBoundsException e) {
            showInvalidInput();
        }
    }

    @Override
    public void setDefaultValue(@NonNull final Object value) {
        this.value = (float) value;
        // Raised around the write so afterTextChanged skips it; the programmatic text is neither
        // validated nor reported to the listener.
        updating = true;
        editText.setText(String.valueOf(this.value));
        editText.setSelection(editText.getText().length());
        updating = false;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

    }

    @Override
    public void setMinValue(@NonNull final Object minValue) {
        this.minValue = (float) minValue;
    }

    @Override
    public void setMaxValue(@NonNull final Object maxValue) {
        this.maxValue = (float) maxValue;
    }

    @Override
    public void setStepSize(@NonNull final Object stepSize) {
        this.stepSize = (float) stepSize;
        final String stepSizeString = Float.valueOf(this.stepSize).toString();
        // Float.toString gives the digits after the point: 0.25 yields "0.25" and 2 decimals, and
        // 1.0 yields "1.0" and 1 decimal.
        decimals = stepSizeString.split("\\.")[1].length();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_float_setting, container, false);
        final TextView unitsTv = (TextView) view.findViewById(R.id.unitsTv);
        // setUnit must have run already, since toString is called on unit here.
        unitsTv.setText(unit.toString());

        final TextView settingNameTv = (TextView) view.findViewById(R.id.settingNameTv);
        settingNameTv.setText(settingName);

        final TextView minValueTv = (TextView) view.findViewById(R.id.minValueTv);
        minValueTv.setText(String.valueOf(minValue));

        final TextView maxValueTv = (TextView) view.findViewById(R.id.maxValueTv);
        maxValueTv.setText(String.valueOf(maxValue));

        final TextView stepSizeTv = (TextView) view.findViewById(R.id.stepSizeTv);
        stepSizeTv.setText(String.valueOf(stepSize));

        editText = (TextInputEditText) view.findViewById(R.id.floatSettingTiet);
        // Filled before the watcher is added below, so this first text is not checked by
        // afterTextChanged.
        editText.setText(String.valueOf(value));
        editText.setSelection(editText.getText().length());
        editText.setEnabled(!readOnly);
        editText.addTextChangedListener(this);

        return view;
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {

    }
}
