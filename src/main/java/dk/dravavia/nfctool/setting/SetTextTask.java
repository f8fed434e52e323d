package dk.dravavia.nfctool.setting;

/**
 * Runs on the main looper and writes the number as decimal group. It needs groupTextView set in
 * onCreate.
 */
final class SetTextTask implements Runnable {

    private final int group;
    private final SettingActivity activity;

    SetTextTask(final SettingActivity activity, final int group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void run() {
        activity.groupTextView.setText(String.valueOf(group));
    }
}
