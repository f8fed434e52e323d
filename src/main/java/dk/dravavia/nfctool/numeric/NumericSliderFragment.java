/*
 * Fragment that shows a setting as a seek bar whose position p stands for the value minimum + p *
 * step. The setters store the name, units, type and limits, and onCreateView reads them. Type,
 * units and a nonzero step must therefore be set before the view is built. Moves made by the user
 * become a value, which is shown as text and passed to the registered ValueCallback boxed at the
 * type's width.
 */
package dk.dravavia.nfctool.numeric;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.setting.SettingLimits;
import dk.dravavia.nfctool.setting.SettingType;
import dk.dravavia.nfctool.util.ByteUtils;
import dk.dravavia.nfctool.callbacks.ValueCallback;

public final class NumericSliderFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, NumericControl {

    @Nullable
    private ValueCallback valueListener;
    /**
     * Shown only through toString() as the units label; onCreateView dereferences it, so it must
     * be set first.
     */
    private SettingLimits units;

    /**
     * Current value, in the same int representation that asInt gives minimum, maximum and step.
     */
    private int value;
    private int minimum;
    private int maximum;
    private int step;

    private String name;

    private SettingType type;
    /**
     * Read only in onCreateView, so setEnabled takes effect the next time the view is built.
     */
    private boolean disabled;

    private TextView valueView;
    private SeekBar seekBar;

    public NumericSliderFragment() {}

    /**
     * Same narrowing as NumericModel.formatValue. Unsigned types are read through the ByteUtils
     * conversions, and signed casts keep the sign, e.g. SHORT 40000 prints "-25536".
     */
    private String format(int value) {
        String text = "";
        switch (type) {
            case USHORT: {
                text = String.valueOf(ByteUtils.toUnsignedShort((short) value));
                break;
            }
            case SHORT: {
                text = String.valueOf((short) value);
                break;
            }
            case UBYTE: {
                text = String.valueOf(ByteUtils.toUnsignedByte((byte) value));
                break;
            }
            case BYTE: {
                text = String.valueOf((byte) value);
                break;
            }
            case INT: {
                text = String.valueOf(value);
                break;
            }
            case UINT: {
                text = String.valueOf(ByteUtils.toUnsignedInt(value));
            }
        }
        return text;
    }

    /**
     * Unboxes by the expected wrapper as NumericModel.asInt does. A wrong wrapper throws
     * ClassCastException, and an unlisted type gives 0.
     */
    private int asInt(Object object) {
        int integer = 0;
        switch (type) {
            case USHORT: {
                integer = ByteUtils.toUnsignedShort(object);
                break;
            }
            case SHORT: {
                integer = (short) object;
                break;
            }
            case UBYTE: {
                integer = ByteUtils.toUnsignedByte(object);
                break;
            }
            case BYTE: {
                integer = (byte) object;
                break;
            }
            case INT:
            case UINT: {
                integer = (int) object;
                break;
            }
        }
        return integer;
    }

    @Override
    public final void setValueCallback(@NonNull ValueCallback valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public final void setType(@NonNull SettingType type) {
        this.type = type;
    }

    @Override
    public final void setUnits(@NonNull SettingLimits units) {
        this.units = units;
    }

    @Override
    public final void setValue(@NonNull Object value) {
        // Only stores the value; the bar does not move until setDefaultValue or the next
        // onCreateView.
        this.value = asInt(value);
    }

    @Override
    public final void setText(@NonNull String name) {
        this.name = name;
    }

    @Override
    public final void setEnabled(boolean writable) {
        this.disabled = !writable;
    }

    @Override
    public final void setDefaultValue(@NonNull Object value) {
        this.value = asInt(value);
        // Before onCreateView there is no bar and only the stored value changes. Moving the bar
        // here fires onProgressChanged with fromUser false, which refreshes the label without
        // calling the callback.
        if (seekBar != null) {
            if (type == SettingType.UINT) {
                // For UINT both ends are widened with ByteUtils.toUnsignedInt and divided as a
                // long, then cast back to a progress index.
                seekBar.setProgress((int) ((ByteUtils.toUnsignedInt(this.value) - ByteUtils.toUnsignedInt(minimum)) / step));
            } else {
                // With step 0 this division throws.
                seekBar.setProgress((this.value - minimum) / step);
            }
        }
    }

    @Override
    public final void setMinimum(@NonNull Object value) {
        this.minimum = asInt(value);
    }

    @Override
    public final void setMaximum(@NonNull Object value) {
        this.maximum = asInt(value);
    }

    @Override
    public final void setStep(@NonNull Object value) {
        this.step = asInt(value);
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragmet_numeric_slider, viewGroup, false);
        TextView nameView = (TextView) view.findViewById(R.id.settingNameTv);
        nameView.setText(name);
        TextView unitsView = (TextView) view.findViewById(R.id.unitsTv);
        unitsView.setText(units.toString());
        valueView = (TextView) view.findViewById(R.id.currentValueTv);
        valueView.setText(format(value));
        seekBar = (SeekBar) view.findViewById(R.id.settingSeekBar);
        seekBar.setEnabled(!disabled);
        // UINT limits are widened to unsigned longs before subtracting; the other types subtract
        // the ints directly.
        if (type == SettingType.UINT) {
            seekBar.setMax((int) ((ByteUtils.toUnsignedInt(maximum) - ByteUtils.toUnsignedInt(minimum)) / step));
            seekBar.setProgress((int) ((ByteUtils.toUnsignedInt(value) - ByteUtils.toUnsignedInt(minimum)) / step));
        } else {
            // The bar runs from 0 to the number of whole steps between the limits. Minimum 0,
            // maximum 100 and step 5 give max 20, and a value of 35 gives progress 7.
            seekBar.setMax((maximum - minimum) / step);
            seekBar.setProgress((value - minimum) / step);
        }
        // Attached last, so the setMax and setProgress calls above run before this fragment
        // listens.
        seekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the progress mapping: progress 7 with minimum 0 and step 5 gives 35.
        value = minimum + (progress * step);
        valueView.setText(format(value));
        // Programmatic moves, such as those from setDefaultValue, only update the label.
        if (valueListener != null && fromUser) {
            Object valueObject;
            switch (type) {
                case USHORT:
                case SHORT: {
                    // Narrowing keeps the low bits, so USHORT 40000 is passed as (short) -25536.
                    valueObject = (short) value;
                    break;
                }
                case UBYTE:
                case BYTE: {
                    // UBYTE 200 is passed as (byte) -56.
                    valueObject = (byte) value;
                    break;
                }
                default: {
                    // INT and UINT are passed as an Integer, so a UINT above the signed range
                    // arrives as a negative int.
                    valueObject = value;
                    break;
                }
            }
            valueListener.onValue(valueObject);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
