package com.fenrotor.hatkara.ui.fragment.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fenrotor.hatkara.ui.base.BaseFragment;
import com.fenrotor.hatkara.ui.fragment.favourite.FavouriteFragment;
import com.fenrotor.hatkara.ui.fragment.search.SearchFragment;
import com.hatkara.karaokeonline.R;

/**
 * Page order is fixed: 0 is search and 1 is favourites; TabFragment depends on both positions.
 */
class TabsAdapter extends FragmentStatePagerAdapter {

    private BaseFragment[] fragments;

    TabsAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Both fragments are created up front; instantiateItem swaps in the ones the pager
        // restored, so getSearchFragment refers to the page shown.
        fragments = new BaseFragment[] {
                SearchFragment.newInstance(context.getString(R.string.title_search_video)),
                FavouriteFragment.newInstance(context.getString(R.string.title_favourite_video))
        };
    }

    @Override
    public Fragment getItem(int position) {
        // An index outside 0..1 throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore the pager hands back its restored fragment instead of calling getItem.
        fragments[position] = (BaseFragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments[position].getTitle();
    }

    SearchFragment getSearchFragment() {
        // The cast relies on position 0 always holding the SearchFragment.
        return (SearchFragment)fragments[0];
    }

}
