/*
 * Serves a fixed array of fragments to a pager: the page count is the array length, and each index
 * returns the same fragment instance at that index.
 */
package dk.dravavia.nfctool.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public final class SettingsPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public SettingsPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final int getCount() {
        return fragments.length;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments[position];
    }
}
