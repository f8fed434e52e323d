/*
 * Shows one IPv4 address setting as four text fields, one per octet, and keeps the shared octets
 * array in step with them. setValue splits a dotted string into octets, and onCreateView binds the
 * fields and fills them from octets, so a value must be set before the view is created. Each
 * field's watcher stores its text in octets, sends the reassembled address to the listener and
 * moves focus between fields. The updating flag marks text set by fillFields so the watchers
 * ignore it.
 */
package dk.dravavia.nfctool.ipsetting;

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
import dk.dravavia.nfctool.callbacks.ValueCallback;
import dk.dravavia.nfctool.setting.SettingView;

import java.util.Locale;

public final class IpSettingFragment extends Fragment implements SettingView {

    TextInputEditText firstOctetInput;
    TextInputEditText secondOctetInput;
    TextInputEditText thirdOctetInput;
    TextInputEditText fourthOctetInput;

    /**
     * Holds exactly four strings once setValue has run, index 0 to 3 matching the first to fourth
     * field; it stays null until then.
     */
    String[] octets;

    /**
     * True only while fillFields runs; without it, each programmatic setText would overwrite
     * octets, notify the listener and move focus.
     */
    boolean updating = false;

    @Nullable
    ValueCallback listener;

    private String settingName;

    private boolean readOnly;

    /**
     * Fills the input fields with values
     */
    private void fillFields(String[] values) {
        // TextView.setText fires afterTextChanged synchronously, so the flag must be raised before
        // the first setText and cleared after the last.
        updating = true;

        // A missing entry clears the field instead of leaving old text, e.g. {"10", "0"} leaves
        // the third and fourth fields empty.
        if (values.length > 0) firstOctetInput.setText(values[0]);
        else firstOctetInput.setText("");

        if (values.length > 1) secondOctetInput.setText(values[1]);
        else secondOctetInput.setText("");

        if (values.length > 2) thirdOctetInput.setText(values[2]);
        else thirdOctetInput.setText("");

        if (values.length > 3) fourthOctetInput.setText(values[3]);
        else fourthOctetInput.setText("");

        updating = false;
    }

    /**
     * Passes the current address to the listener, if one is set
     */
    private void sendCurrentValue() {
        if (listener != null) {
            String a = "";
            String b = "";
            String c = "";
            String d = "";

            if (octets.length > 0) a = octets[0];
            if (octets.length > 1) b = octets[1];
            if (octets.length > 2) c = octets[2];
            if (octets.length > 3) d = octets[3];

            // format a.b.c.d
            if (a.equals("")) a = "0";
            if (b.equals("")) b = "0";
            if (c.equals("")) c = "0";
            if (d.equals("")) d = "0";


            listener.onValue(String.format(Locale.getDefault(), "%s.%s.%s.%s", a, b, c, d));
        }
    }

    /**
     * Sets a callback listener to this Fragment. The passed value will contain the filled text
     */
    @Override
    public void setValueCallback(@NonNull ValueCallback listener) {
        this.listener = listener;
    }

    /**
     * The value to be stored in this Fragment. Needs to be a String with dot separated IPv4 octets
     */
    @Override
    public void setValue(@NonNull Object value) {
        // split takes a regex, hence the escaped dot; trailing empty parts are dropped and parts
        // after the fourth are ignored, so "10.1.." yields {"10", "1", "", ""} and "1.2.3.4.5"
        // yields {"1", "2", "3", "4"}.
        String[] parts = ((String) value).split("\\.");
        // A new array replaces the old one, and nothing here touches the fields or the listener;
        // the view shows it only after fillFields.
        octets = new String[4];
        if (parts.length > 0) octets[0] = parts[0];
        else octets[0] = "";

        if (parts.length > 1) octets[1] = parts[1];
        else octets[1] = "";

        if (parts.length > 2) octets[2] = parts[2];
        else octets[2] = "";

        if (parts.length > 3) octets[3] = parts[3];
        else octets[3] = "";

    }

    @Override
    public void setText(@NonNull String name) {
        this.settingName = name;
    }

    @Override
    public void setEnabled(boolean writable) {
        this.readOnly = !writable;
    }

    /**
     * The value to be displayed in the four editText views
     */
    @Override
    public void setDefaultValue(@NonNull Object value) {
        // fillFields writes to the input fields, so this needs onCreateView to have bound them;
        // before that, setValue alone suffices because onCreateView fills the fields from octets.
        setValue(value);
        fillFields(octets);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ip_setting, container, false);

        TextView label = view.findViewById(R.id.settingNameTv);

        firstOctetInput = view.findViewById(R.id.ipTietA);
        // readOnly is applied only here, so setEnabled has an effect only when called before the
        // view is created.
        firstOctetInput.setEnabled(!readOnly);
        secondOctetInput = view.findViewById(R.id.ipTietB);
        secondOctetInput.setEnabled(!readOnly);
        thirdOctetInput = view.findViewById(R.id.ipTietC);
        thirdOctetInput.setEnabled(!readOnly);
        fourthOctetInput = view.findViewById(R.id.ipTietD);
        fourthOctetInput.setEnabled(!readOnly);

        // The first field only moves forward: three characters, the longest decimal octet, send
        // focus to the second field.
        firstOctetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    octets[0] = s.toString();
                    sendCurrentValue();

                    if (s.length() == 3) {
                        secondOctetInput.requestFocus();
                        // The cursor is put at the end of the next field's text so further typing
                        // appends.
                        secondOctetInput.setSelection(secondOctetInput.getText().length());
                    }
                }
            }
        });
        secondOctetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    octets[1] = s.toString();
                    sendCurrentValue();

                    if (s.length() == 3) {
                        thirdOctetInput.requestFocus();
                        thirdOctetInput.setSelection(thirdOctetInput.getText().length());
                    } else if (s.length() == 0) {
                        firstOctetInput.requestFocus();
                        firstOctetInput.setSelection(firstOctetInput.getText().length());
                    }
                }
            }
        });
        thirdOctetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    octets[2] = s.toString();
                    sendCurrentValue();

                    if (s.length() == 3) {
                        fourthOctetInput.requestFocus();
                        fourthOctetInput.setSelection(fourthOctetInput.getText().length());
                    } else if (s.length() == 0) {
                        secondOctetInput.requestFocus();
                        secondOctetInput.setSelection(secondOctetInput.getText().length());
                    }
                }

            }
        });
        fourthOctetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updating) {
                    octets[3] = s.toString();
                    sendCurrentValue();

                    // The last field has no forward jump; it only steps back to the third field
                    // when emptied.
                    if (s.length() == 0) {
                        thirdOctetInput.requestFocus();
                        thirdOctetInput.setSelection(thirdOctetInput.getText().length());
                    }
                }

            }
        });

        // Runs after the watchers are attached, but fillFields raises updating, so this fill
        // neither changes octets nor notifies the listener.
        fillFields(octets);
        label.setText(settingName);
        return view;
    }
}
