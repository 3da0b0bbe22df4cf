/*
 * Pages a caller-supplied list of search fragments for a pager tied to a tab layout. Tab titles
 * come from a parallel array, and the page count follows that array. Pages are served straight
 * from the list, and no state is saved when a page is destroyed.
 */
package com.welmero.ualbum.thrid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.welmero.ualbum.thrid.ui.album.search.SearchBaseFragment;
import com.lsjwzh.widget.recyclerviewpager.FragmentStatePagerAdapter;
import com.lsjwzh.widget.recyclerviewpager.TabLayoutSupport;

import java.util.LinkedList;

public class FragmentsAdapter extends FragmentStatePagerAdapter implements TabLayoutSupport.ViewPagerTabLayoutAdapter {
    LinkedList<SearchBaseFragment> mFragmentCache = new LinkedList<>();
    private String[] titles;
    private String keyword;

    public FragmentsAdapter(FragmentManager fm, String[] titles, LinkedList<SearchBaseFragment> mFragmentCache) {
        super(fm);
        // The caller's list replaces the empty one created by the field initializer, so the
        // adapter and the caller share the same list object.
        this.mFragmentCache = mFragmentCache;
        this.titles = titles;
    }

    @Override
    public SearchBaseFragment getItem(int i, Fragment.SavedState savedState) {
        // Saved state is ignored, and the same cached fragment instance is returned each time page
        // i is built.
        return mFragmentCache.get(i);
    }



    @Override
    public void onDestroyItem(int i, Fragment fragment) {
        // 不保存

    }

    @Override
    public String getPageTitle(int i) {
        // An index past the end of the titles array yields an empty title.
        return i < titles.length ? titles[i] : "";
    }

    @Override
    public int getItemCount() {
        // The count follows titles, not the cache, so the list must hold at least titles.length
        // fragments or LinkedList.get throws IndexOutOfBoundsException.
        return titles.length;
    }


}
