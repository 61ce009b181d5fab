/*
 * Gives the main screen's pager a new fragment for each tab position and takes each tab title from
 * the caller's array. The caller sets the tab count, so titles must hold at least count entries or
 * getPageTitle throws.
 */
package R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The main screen's tabs: FOLDER, VIDEO and RECENT, in that order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titles;
    private final int count;

    public TabPagerAdapter(FragmentManager fragmentManager, CharSequence[] titles, int count) {
        super(fragmentManager);
        this.titles = titles;
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 and position 1 each have their own screen; every position past 1 falls
        // through to the recent list.
        if (position == 0) {
            return new VideoListFragment();
        }
        if (position == 1) {
            return new VideoPlaylistFragment();
        }
        return new VideoListFragment2();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
