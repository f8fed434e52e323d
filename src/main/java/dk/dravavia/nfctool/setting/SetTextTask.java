package dk.dravavia.nfctool.setting;

/**
 * Runs on the main looper and writes the number as decimal text. It needs groupTextView set in
 * onCreate.
 */
final class SetTextTask implements Runnable {

    private final int text;
    private final SettingActivity activity;

    SetTextTask(final SettingActivity activity, final int text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        activity.groupTextView.setText(String.valueOf(text));
    }
}
