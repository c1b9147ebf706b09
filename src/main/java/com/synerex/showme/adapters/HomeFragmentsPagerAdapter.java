/*
 * Supplies Home's pager with one fragment per position, built only when the pager asks for it. The
 * activity is passed to the fragments that take it, and the page count comes from the caller.
 */
package com.synerex.showme.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.synerex.showme.activities.HomeActivity;
import com.synerex.showme.fragments.CoursesFragment;
import com.synerex.showme.fragments.ExploreFragment;
import com.synerex.showme.fragments.GroupsFragment;
import com.synerex.showme.fragments.MyShowMesFragment;

/**
 * Home's pages in the order of its tab titles: My ShowMes, Groups, Explore, Courses.
 */
public class HomeFragmentsPagerAdapter extends FragmentPagerAdapter {

    private final HomeActivity activity;
    private final int pageCount;

    public HomeFragmentsPagerAdapter(FragmentManager fm, HomeActivity activity, int pageCount) {
        super(fm);
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MyShowMesFragment.newInstance(activity);
            case 1:
                return new GroupsFragment();
            case 2:
                return new ExploreFragment();
            default:
                // Position 3 and any higher position give Courses.
                return CoursesFragment.newInstance(activity);
        }
    }

    @Override
    public int getCount() {
        // Set by the caller; a count below 4 leaves the later pages, Courses first, out of the
        // pager.
        return pageCount;
    }
}
