/*
 * A fragment that holds the device, groups and pending-settings fragments in a ViewPager with a
 * matching TabLayout. The third tab has a custom view with a badge for the pending count. The
 * constructor gives the groups and pending fragments weak references back to this host. It also
 * fixes the array order, which sets both page and tab positions. onCreateView builds the pager and
 * tabs and registers this object as a listener on both, so a swipe selects a tab and a tab tap
 * moves the pager. setPendingBadge has no effect until onCreateView has run.
 */
package dk.dravavia.nfctool.application;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dk.dravavia.nfctool.R;
import dk.dravavia.nfctool.device.DeviceFragment;
import dk.dravavia.nfctool.device.DeviceInfo;
import dk.dravavia.nfctool.groups.GroupsFragment;
import dk.dravavia.nfctool.pending.PendingSettingsFragment;
import dk.dravavia.nfctool.adapters.SettingsPagerAdapter;

import java.lang.ref.WeakReference;

public final class HostActivity extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Package-private so ShowPagerRunnable can switch these views. Both are null until
     * onCreateView runs.
     */
    ViewPager pager;
    LinearLayout noDeviceLayout;

    private TabLayout tabLayout;
    private TextView badgeText;
    private FrameLayout badgeLayout;
    public DeviceInfo tagData = null;

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    final DeviceFragment deviceFragment = new DeviceFragment();
    final GroupsFragment groupsFragment = new GroupsFragment();
    public final PendingSettingsFragment pendingFragment;

    /**
     * Index 0, 1 and 2 are the device, groups and pending pages. Index 2 matches the badge tab
     * that onTabSelected and onTabUnselected check by position.
     */
    private final Fragment[] fragments;

    public HostActivity() {
        groupsFragment.hostRef = new WeakReference<>(this);
        pendingFragment = new PendingSettingsFragment();
        pendingFragment.hostRef = new WeakReference<>(this);
        fragments = new Fragment[]{deviceFragment, groupsFragment, pendingFragment};
    }

    /**
     * The badge is hidden when the value is 0 or negative, but its text is still set. For example,
     * 0 leaves an invisible "0" in place. INVISIBLE rather than GONE keeps the badge's space in
     * the tab. After updating the badge, the groups presenter is refreshed.
     */
    public void setPendingBadge(int value) {
        if (badgeText != null) {
            badgeLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
            badgeText.setText(String.valueOf(value));

            // used for update pending view
            groupsFragment.presenter.refresh();
        }
    }

    /**
     * True once the pending fragment's list holds at least one setting.
     */
    public boolean hasPendingSettings() {
        return pendingFragment.listHolder.settings.size() > 0;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        noDeviceLayout = (LinearLayout) view.findViewById(R.id.noDeviceLayout);

        // setup viewpager
        pager = (ViewPager) view.findViewById(R.id.tabsViewPager);
        pager.setAdapter(new SettingsPagerAdapter(getChildFragmentManager(), fragments));
        // A limit equal to the page count keeps all three child fragments alive, so their
        // presenters exist while another page is shown.
        pager.setOffscreenPageLimit(fragments.length);

        // setup tablayout
        tabLayout = (TabLayout) view.findViewById(R.id.slidingTabLayout);

        // Add an tab with just text
        tabLayout.addTab(tabLayout.newTab().setText(R.string.menu_device));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.menu_settings));


        // Add a tab having a custom view
        TabLayout.Tab tab = tabLayout.newTab();

        // Inflated without attaching to the container, because the tab takes ownership of this
        // view through setCustomView.
        View customTabLayout = inflater.inflate(R.layout.custom_tab_badge, container, false);

        TextView customTabLayoutTitle = (TextView) customTabLayout.findViewById(R.id.tabLayoutTitle);
        customTabLayoutTitle.setText(R.string.menu_pending);

        // Keep references to the badge views to avoid later lookups
        badgeText = (TextView) customTabLayout.findViewById(R.id.tabLayoutBadge);
        badgeLayout = (FrameLayout) customTabLayout.findViewById(R.id.tabLayoutBadgeLayout);

        tab.setCustomView(customTabLayout);
        tabLayout.addTab(tab);

        // The two listeners keep the pager and tabs in step. Reselecting the current tab goes to
        // onTabReselected, which does nothing.
        tabLayout.addOnTabSelectedListener(this);
        pager.addOnPageChangeListener(this);

        return view;
    }


    @Override public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator along with the swipe offset without changing the selected tab.
        tabLayout.setScrollPosition(position, positionOffset, false);
    }

    @Override public void onPageSelected(int position) {
        final TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override public void onTabReselected(TabLayout.Tab tab) {
        // Nothing to do
    }

    @Override public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
        // Show the pending tab's title in white while it is selected
        if (tab.getCustomView() != null && tab.getPosition() == 2) {
            TextView text = (TextView) tab.getCustomView().findViewById(R.id.tabLayoutTitle);
            text.setTextColor(Color.WHITE);
        }
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            // Only the pending tab at position 2 has a custom view. Its title returns to light
            // gray here, the counterpart of the white title set in onTabSelected.
            int lightGray = ContextCompat.getColor(getActivity(), R.color.light_gray);
            if (tab.getPosition() == 2) {
                TextView text = (TextView) tab.getCustomView().findViewById(R.id.tabLayoutTitle);
                text.setTextColor(lightGray);
            }
        }
    }
}
