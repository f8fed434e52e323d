/*
 * Each show method matches one editor fragment kind, and setGroupText labels the group. The two
 * menu item methods gate confirming, which SettingActivityTest checks stays hidden until a valid
 * change.
 */
package dk.dravavia.nfctool.setting;

/**
 * The editor screen as PendingEdit and onResume drive it: one method per editor it can show, the
 * group number text and the confirm item. SettingActivity implements it.
 */
public interface SettingHost {

    void showSwitch();

    void setGroupText(int group);

    void showSlider();

    void showIpField();

    void showIpFqdnField();

    void showTextField();

    void showFloatInput();

    void showNumericTextInput();

    void hideMenuItem();

    void showMenuItem();
}
