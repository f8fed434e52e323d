/*
 * Edits one Setting received under the intent extra editSetting and returns it as the activity
 * result. onCreate stores the setting in a PendingEdit and makes the activity the listener. The
 * first onResume decodes the input type from the flags and calls one show method, which builds the
 * matching editor fragment, configures it from the setting and installs it through
 * showContentFragment. The editor reports edits to onValue, which keeps them pending and shows the
 * confirm item. The confirm item writes the edit back and finishes with RESULT_OK, while any other
 * item discards a pending edit or cancels. Menu and text updates go through tasks posted to the
 * main-looper handler.
 */
package dk.dravavia.nfctool.setting;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.callbacks.Refreshable;
import dk.dravavia.nfctool.callbacks.ValueCallback;
import dk.dravavia.nfctool.floatsetting.FloatSettingFragment;
import dk.dravavia.nfctool.floatsetting.FloatSettingView;
import dk.dravavia.nfctool.ipsetting.IpSettingFragment;
import dk.dravavia.nfctool.numeric.NumericControl;
import dk.dravavia.nfctool.numeric.NumericSliderFragment;
import dk.dravavia.nfctool.numeric.NumericTextFragment;
import dk.dravavia.nfctool.numeric.ValidatedControl;
import dk.dravavia.nfctool.settingview.SwitchSettingFragment;
import dk.dravavia.nfctool.textsetting.TextSettingFragment;

public class SettingActivity extends AppCompatActivity implements Refreshable, ValueCallback, SettingHost {

    /**
     * Menu and group text changes are posted here, so they run on the main looper after the
     * current call returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PendingEdit state = new PendingEdit();
    /**
     * Stays null until the first onResume builds an editor, and the discard branch calls
     * setDefaultValue on it.
     */
    private SettingView content;
    /**
     * Assigned in onCreateOptionsMenu, and the show and hide tasks dereference it.
     */
    MenuItem menuItem;
    TextView groupTextView;

    @Override
    public final void showSwitch() {
        content = new SwitchSettingFragment();
        showContentFragment();
    }

    @Override
    public final void setGroupText(final int group) {
        handler.post(new SetTextTask(this, group));
    }

    /**
     * Receives each edited value from the shown view through setValueCallback. The edit stays in
     * state until the menu item confirms it.
     */
    @Override
    public final void onValue(@NonNull final Object object) {
        // dirty makes the next non-confirm item discard the edit instead of cancelling.
        state.dirty = true;
        state.value = object;
        if (state.listener != null) {
            state.listener.showMenuItem();
        }
    }

    @Override
    public final void showSlider() {
        // The slider gets the setting's boxed min, max and step as they are, so their types follow
        // getType.
        content = new NumericSliderFragment();
        ((NumericControl) content).setType(state.setting.getType());
        ((NumericControl) content).setMaximum(state.setting.max);
        ((NumericControl) content).setMinimum(state.setting.min);
        ((NumericControl) content).setStep(state.setting.step);
        ((NumericControl) content).setUnits(state.setting.unit);
        showContentFragment();
    }

    @Override
    public final void showIpField() {
        content = new IpSettingFragment();
        showContentFragment();
    }

    @Override
    public final void showIpFqdnField() {
        // Reuses the text editor, created with the IP-or-FQDN validation code, unlike the
        // no-argument instance in showTextField.
        content = TextSettingFragment.newInstance(TextSettingFragment.ValidateMethod.VAL_IP_FQDN.code);
        showContentFragment();
    }

    @Override
    public final void showTextField() {
        content = new TextSettingFragment();
        showContentFragment();
    }

    @Override
    public final void showFloatInput() {
        content = new FloatSettingFragment();
        ((FloatSettingView) content).setMinValue(state.setting.min);
        ((FloatSettingView) content).setMaxValue(state.setting.max);
        ((FloatSettingView) content).setStepSize(state.setting.step);
        ((FloatSettingView) content).setUnit(state.setting.unit);
        ((FloatSettingView) content).setValidator(this);
        showContentFragment();
    }

    @Override
    public final void showNumericTextInput() {
        content = new NumericTextFragment();
        ((ValidatedControl) content).setType(state.setting.getType());
        ((ValidatedControl) content).setMaximum(state.setting.max);
        ((ValidatedControl) content).setMinimum(state.setting.min);
        ((ValidatedControl) content).setStep(state.setting.step);
        ((ValidatedControl) content).setUnits(state.setting.unit);
        ((ValidatedControl) content).setErrorHandler(this);
        showContentFragment();
    }

    @Override
    public final void refresh() {
       // Only clears the confirm item and leaves the pending value in state.
       hideMenuItem();
    }

    @Override
    public final void hideMenuItem() {
        handler.post(new HideMenuTask(this));
    }

    @Override
    public final void showMenuItem() {
        handler.post(new ShowMenuTask(this));
    }

    private void showContentFragment() {
        // content must be a Fragment. It is configured right after the replace is queued, because
        // commit does not run the transaction at once.
        getFragmentManager().beginTransaction().replace(R.id.settingContentFrame, (Fragment) content).commit();
        // the top bit of the flags enables editing
        content.setEnabled((state.setting.flags & ~0x7fff) == -32768);
        content.setText(state.setting.title);
        content.setValue(state.setting.value);
        content.setValueCallback(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar myToolbar = findViewById(R.id.toolbar_view);
        myToolbar.setNavigationIcon(R.drawable.ic_nav_arrow_left);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        groupTextView = findViewById(R.id.settingGroupTv);
        Setting extra = getIntent().getParcelableExtra("editSetting");
        state.setting = extra;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(extra.title);
        }
        // onResume routes its show calls through this listener, and onDestroy clears it.
        state.listener = this;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.setting_menu, menu);
        menuItem = menu.findItem(R.id.menu_action_item);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Once the listener is cleared, notifyListener posts no more hide tasks.
        state.listener = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_item:
                // Writes back only an edit that differs from the stored value, but the setting is
                // returned with RESULT_OK even when nothing changed.
                if (state.value != null && !state.setting.value.equals(state.value)) {
                    state.setting.value = state.value;
                    state.notifyListener();
                }
                Intent intent = new Intent();
                intent.putExtra("editSetting", state.setting);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                // Any other item, including the up button, first discards a pending edit and
                // restores the stored value in the editor; only a press with nothing pending
                // cancels and finishes.
                if (state.dirty) {
                    state.dirty = false;
                    state.value = null;
                    state.notifyListener();
                    content.setDefaultValue(state.setting.value);
                } else {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (state.listener != null) {
            // Shows the group number as decimal text in the group text view.
            state.listener.setGroupText(state.setting.group);
        }
        // The editor is built on the first resume only; a later one keeps it with its pending edit.
        if (content != null) {
            return;
        }
        // bits 4-7 of the flags select the input type
        switch (InputType.values()[(byte) ((state.setting.flags & 0xf0) >>> 4)]) {
            case SWITCH:
                state.listener.showSwitch();
                break;
            case SLIDER:
                state.listener.showSlider();
                break;
            case IP_FIELD:
                state.listener.showIpField();
                break;
            case IP_FQDN_FIELD:
                state.listener.showIpFqdnField();
                break;
            case TEXT_FIELD:
                state.listener.showTextField();
                break;
            case FLOAT_INPUT:
                state.listener.showFloatInput();
                break;
            case NUMERIC_TEXT_INPUT:
                state.listener.showNumericTextInput();
                break;
        }
    }
}
