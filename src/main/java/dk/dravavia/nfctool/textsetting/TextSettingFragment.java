package dk.dravavia.nfctool.textsetting;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.callbacks.ValueCallback;
import dk.dravavia.nfctool.setting.SettingView;

/**
 * Fragment that represents a list entry whose value is a string.
 */
public final class TextSettingFragment extends Fragment
        implements TextWatcher, SettingView {
    /**
     * Matches the 49-character upper bound in the FQDN pattern.
     */
    private final int    maxLength;
    @Nullable
    private ValueCallback valueListener;
    private TextInputEditText inputField;
    private String            value;
    private String            label;
    private boolean           editable;
    private boolean           suppressWatcher;
    private byte              validateMethod;

    public TextSettingFragment() {
        maxLength = 49;
        suppressWatcher = false;
        // Replaced in onCreateView by the "validateMethod" argument when one is supplied.
        validateMethod = ValidateMethod.VAL_NONE.code;
    }

    /**
     * Used to obtain an instance of this fragment.
     * @param validateMethod A code that refers to how
     * the input should be validated.
     * @return {@link TextSettingFragment}
     */
    public static TextSettingFragment newInstance(final byte validateMethod) {
        Bundle args = new Bundle();
        args.putByte("validateMethod", validateMethod);

        TextSettingFragment fragment = new TextSettingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Validates the current input in the text field.
     * Either it matches an IPv4 address or a FQDN.
     */
    private void validateInput() {
        String regex;
        Drawable img;

        String input = inputField.getText().toString();

        regex = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}"
                + "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

        if (input.matches(regex)) {
            img = getResources().getDrawable(android.R.drawable.presence_online);
            if (img != null) {
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            }
            inputField.setError(getString(R.string.entered_ip), img);

            return;
        }

        // Total length 4 to 49; labels of alphanumerics and hyphens not starting or ending with a
        // hyphen, then an alphabetic top-level part of at least 2 characters, e.g. "a.bc".
        regex = "(?=^.{4,49}$)(^((?!-)[a-zA-Z0-9-]{1,46}(?<!-)\\.)+[a-zA-Z]{2,46}$)";

        if (input.matches(regex)) {
            img = getResources().getDrawable(android.R.drawable.presence_online);
            if (img != null) {
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            }
            inputField.setError(getString(R.string.entered_fqdn), img);
        } else if (TextUtils.isEmpty(input)) {
            inputField.setError(null);
        } else {
            img = getResources().getDrawable(android.R.drawable.presence_busy);
            if (img != null) {
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            }
            inputField.setError(getString(R.string.enter_ip_or_fqdn), img);
        }
    }

    /*
     * SettingView interface:
     */

    @Override
    public final void setValueCallback(@NonNull ValueCallback valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public final void setValue(@NonNull Object value) {
        this.value = (String) value;
    }

    @Override
    public final void setText(@NonNull String label) {
        this.label = label;
    }

    @Override
    public final void setEnabled(boolean editable) {
        this.editable = editable;
    }

    /*
     * TextWatcher interface:
     */

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // When text is changed and the length is equal or when deleting a selection and the length is equal.
        if ((count == after) && (inputField.length() == maxLength)) {
            Toast.makeText(getActivity(), "Max length reached.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!suppressWatcher) {
            // Here valueListener is called without a null check, so it must be set before the user
            // types.
            if (validateMethod == ValidateMethod.VAL_IP_FQDN.code) {
                // Validating and reflecting
                valueListener.onValue(s.toString());
                validateInput();
            } else {
                // Just reflecting
                if (!TextUtils.isEmpty(s.toString()) && valueListener != null) {
                    valueListener.onValue(s.toString());
                    inputField.setError(null);
                } else {
                    inputField.setError(getString(R.string.invalid_input_value));
                }
            }
        }
    }

    @Override
    public final void setDefaultValue(@NonNull Object value) {
        // Set through value object
        this.value = (String) value;
        // Suppresses the watcher so a programmatic value is not echoed back to the listener.
        suppressWatcher = true;
        inputField.setText(this.value);
        suppressWatcher = false;

        if (validateMethod == ValidateMethod.VAL_IP_FQDN.code) {
            validateInput();
        }

        // Ensure that we are inserting at the *new* end of input
        inputField.setSelection(inputField.getText().length());
    }

    @Nullable @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_text_setting,
                container, false
        );

        ((TextView) view.findViewById(R.id.settingNameTv)).setText(label);

        inputField = (TextInputEditText) view.findViewById(R.id.textSettingTied);
        inputField.setEnabled(this.editable);
        inputField.setText(this.value);
        // Clamped because a stored value longer than maxLength would put the cursor past the end
        // of the text.
        int cursor = this.value.length() > maxLength ? maxLength : this.value.length();
        inputField.setSelection(cursor);
        inputField.addTextChangedListener(this);
        Bundle bundle = getArguments();
        // Read after the listener is attached, but before validation, so the initial check uses
        // the requested method.
        if (bundle != null) validateMethod = bundle.getByte("validateMethod");
        if (validateMethod == ValidateMethod.VAL_IP_FQDN.code) {
            inputField.setHint(R.string.enter_ip_or_fqdn);
            validateInput();
        }

        return view;
    }

    public enum ValidateMethod {
        VAL_NONE((byte) 0),
        VAL_IP_FQDN((byte) 1);

        public final byte code;

        ValidateMethod(byte code) {
            this.code = code;
        }
    }
}
