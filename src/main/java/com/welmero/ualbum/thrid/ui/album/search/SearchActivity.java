/*
 * Runs the search screen: a SearchView in the toolbar above a horizontal RecyclerViewPager that
 * pages through product, catalog and dynamic fragments, linked to a TabLayout. Typed queries,
 * submits, tab selections and a keyword passed as an extra all become SearchResultEvent posts on
 * the shared bus, which the tab fragments subscribe to. The activity itself keeps only the latest
 * keyword. Setup order matters: the pager and its adapter are built before the tabs, and the tabs
 * before the theme colours are applied.
 */
package com.welmero.ualbum.thrid.ui.album.search;

import android.app.SearchManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.FragmentsAdapter;
import com.welmero.ualbum.thrid.adapter.intf.SpacesItemDecoration;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.event.SearchResultEvent;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.TabLayoutSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    public static final String TAG = SearchActivity.class.getSimpleName();
    SearchView searchview;
    private FragmentsAdapter mAdapter;
    /**
     * Current search text: seeded from the launching intent extra, then overwritten on every query
     * change or non-empty submit, and re-posted whenever a tab is selected.
     */
    @Extra
    String keyword;
    @ViewById(R.id.viewpager)
    RecyclerViewPager viewPager;
    TabLayout tabLayout;
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    private LinkedList<SearchBaseFragment> fragments = new LinkedList<>();
    /**
     * Index of the page most recently reported by the pager's page-change listener, starting at
     * page 0.
     */
    private int curNewPosition = 0;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        // The theme text colour drives the status bar, the tab indicator and the selected tab
        // label, while unselected labels stay alpha_gray.
        int theme = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(theme);
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
        tabLayout.setSelectedTabIndicatorColor(theme);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.alpha_gray), theme);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @AfterViews
    void initViews() {
        // The toolbar becomes the support action bar so onCreateOptionsMenu can place the
        // SearchView in it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        // initData must run before initTheme, because initTheme uses tabLayout, which stays null
        // until initTabLayout runs; inside initData the pager comes first because initTabLayout
        // needs mAdapter.
        initData();
        initTheme();

        // With a keyword passed in, a search is fired after a 100 ms delay on the main thread,
        // giving the pager's fragments time to create their views and register on the bus; a
        // fragment not yet registered would miss the event.
        if (StringUtils.isNotEmpty(keyword)) {
            MAIN_THREAD.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bus.post(new SearchResultEvent(true, keyword));
                }
            }, 100);
        }
    }

    void initData() {
        initViewPager();
        initTabLayout();
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        TabLayoutSupport.setupWithViewPager(tabLayout, viewPager, mAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab selection re-posts the current keyword with the true flag after 100
                // ms; SearchCatalogFragment acts on such an event only the first time, so
                // switching tabs fills it once instead of reloading it on each visit.
                MAIN_THREAD.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bus.post(new SearchResultEvent(true, keyword));
                    }
                }, 100);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    protected void initViewPager() {
        fragments = new LinkedList<>();
        List<String> titleArray = new ArrayList<>();

        // Titles are appended in step with fragments, so index 0 is product, 1 catalog and 2
        // dynamic in both lists.
        fragments.add(SearchProductFragment_.builder().build());
        titleArray.add(getString(R.string.search_tab_product));

        fragments.add(SearchCatalogFragment_.builder().build());
        titleArray.add(getString(R.string.search_tab_catalog));

        fragments.add(SearchDynamicFragment_.builder().build());
        titleArray.add(getString(R.string.search_tab_dynamic));

        String[] titles = titleArray.toArray(new String[0]);

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layout);
        viewPager.setSinglePageFling(true);

        mAdapter = new FragmentsAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setHasFixedSize(true);
        // The decoration is given the adapter's item count (3 here), so it must be added after
        // setAdapter.
        viewPager.addItemDecoration(new SpacesItemDecoration(0, viewPager.getAdapter().getItemCount()));
        viewPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("vita", "oldPosition:" + oldPosition + " newPosition:" + newPosition);

                curNewPosition = newPosition;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView comes from the inflated menu item, is bound to this activity's searchable
        // configuration, and reports text changes and submits back to this activity.
        final SearchView searchview = (SearchView) item.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchview.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setActionView(item, searchview);
        searchview.setOnQueryTextListener(this);
        // 设置 展开时 可以占满空间，如果不这样设置，即便android:layout_width="match_parent"也占不满空间，会有一个图标在右侧
        searchview.setIconified(false);
        searchview.setIconifiedByDefault(false);
        // 取消默认搜索按钮，默认显示搜索按钮，如果需要自己触发时可以 setSubmitButtonEnabled(true);
        searchview.setSubmitButtonEnabled(false);
        searchview.setQueryHint("搜索...");
        searchview.setLayoutParams(new ActionBar.LayoutParams(Gravity.RIGHT));
        // This later call overrides the false set above, so the submit button ends up shown.
        searchview.setSubmitButtonEnabled(true);
        if (StringUtils.isNotEmpty(keyword)) {
            searchview.setQuery(keyword, false);
        }

        // The soft keyboard is requested for the SearchView only after an 800 ms delay on the main
        // thread.
        MAIN_THREAD.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) searchview.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchview, 0);
            }
        }, 200 * 4);

        // Private SearchView and TextView fields are reached by reflection to replace the search
        // button image with inc_qr_selector and set the cursor drawable to cursor_color; any
        // failure, such as a missing field, is printed and skipped so the menu is still created.
        try {
            //noinspection JavaReflectionMemberAccess
            Class<?> argClass = searchview.getClass();

            // mSearchButton
            Field mSearchButton = argClass.getDeclaredField("mSearchButton");
            mSearchButton.setAccessible(true);
            ImageView mView = (ImageView) mSearchButton.get(searchview);
            mView.setImageResource(R.drawable.inc_qr_selector);

            // mQueryTextView
            Field mQueryTextView = argClass.getDeclaredField("mQueryTextView");
            mQueryTextView.setAccessible(true);
            // Three getSuperclass() steps climb from the query text view's runtime class to the
            // class expected to declare mCursorDrawableRes; a different class depth makes
            // getDeclaredField throw into the catch.
            Class<?> editTextClass = mQueryTextView.get(searchview).getClass().getSuperclass().getSuperclass().getSuperclass();
            // mCursorDrawableRes
            Field mCursorDrawableRes = editTextClass.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(mQueryTextView.get(searchview), R.drawable.cursor_color);
        } catch (Exception pE) {
            pE.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty submits are ignored; returning true tells SearchView that the listener has handled
        // the submit.
        if (StringUtils.isNotEmpty(query)) {
            keyword = query;
            bus.post(new SearchResultEvent(query));
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Every text change, including clearing the box to empty, updates keyword and posts an
        // event; each fragment decides what an empty result means.
        keyword = query;
        bus.post(new SearchResultEvent(query));
        return true;
    }
}
