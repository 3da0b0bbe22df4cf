package com.lsjwzh.widget.recyclerviewpager;

import android.support.design.widget.TabLayout;

// Stand-in for RecyclerViewPager's TabLayout glue: one tab per page title, a tab tap scrolls to
// its page and a page change selects its tab.
public class TabLayoutSupport {

    public static void setupWithViewPager(final TabLayout tabLayout, final RecyclerViewPager viewPager,
                                          ViewPagerTabLayoutAdapter adapter) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)),
                    i == viewPager.getCurrentPosition());
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (viewPager.getCurrentPosition() != tab.getPosition()) {
                    viewPager.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tab is selected only once the page has changed; RecyclerViewPager's own glue also
        // slides the tab indicator along while the list scrolls.
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }

    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }
}
