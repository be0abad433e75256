/*
 * Feeds a fragment pager from two parallel lists, one of fragments and one of titles, that
 * addFragment fills together. The same position indexes both lists, so the page count, the page at
 * each position and its title all follow the order in which pages were added.
 */
package com.pelronex.lightning.borderlight.wallpaper.startAppCommomClass;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    /**
     * Call this before the adapter is attached or notified; the lists only grow, so the index of
     * each fragment is fixed by when it was added.
     */
    public final void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }
}
