package dk.dravavia.nfctool.setting;

/**
 * The editor screen as PendingEdit and onResume drive it: one method per editor it can show, the
 * group number text and the confirm item. SettingActivity implements it.
 */
public interface SettingHost {

    void showPlainContent();

    void setValueText(int value);

    void showGroupContent();

    void showEnumContent();

    void showIpContent();

    void showTextContent();

    void showNumericContent();

    void showSliderContent();

    void hideMenuItem();

    void showMenuItem();
}
