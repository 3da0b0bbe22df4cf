/*
 * Builds a fixed two-group list of statistics entries from StatisticsType values and string
 * resources, shows it with every group expanded, and opens the matching screen when a child is
 * tapped. initView runs once the views are bound. It sets up the toolbar, applies the theme and
 * creates the adapter that onChildClick later reads the tapped entry from. AREA_VIEWS opens the
 * area screen with only the entry's name. Every other type opens the chart screen with its type
 * code, a chart code and the name.
 */
package com.welmero.ualbum.thrid.ui.app.statistics;

// Statistics menu: groups of statistics in an expandable list; a child opens its chart or the
// area screen.

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.app.BusinessStatisticsExpandableListAdapter;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.type.GraphChartType;
import com.welmero.ualbum.thrid.base.type.StatisticsType;
import com.welmero.ualbum.thrid.vo.app.statistics.BusinessStatisticsInfo;
import com.welmero.ualbum.thrid.vo.app.statistics.ParentBusinessStatisticsInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

/**
 * The managers used here are assigned in BusinessStatisticsActivity_.init_, so this screen is
 * opened through that subclass.
 */
@EActivity(R.layout.activity_business_statistics)
public class BusinessStatisticsActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    /**
     * Package-private so BusinessStatisticsActivity_ in the same package can assign the bound
     * views.
     */
    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.elv_list)
    ExpandableListView expandableListView;

    /**
     * Created in initView and queried in onChildClick for the tapped entry.
     */
    BusinessStatisticsExpandableListAdapter adapter;

    @OptionsItem(android.R.id.home)
    protected void back() {
        // Reached from the up button through the subclass's onOptionsItemSelected.
        appManager.finishActivity();
    }

    @Override
    protected void initTheme() {
        // One colour, from themeManager with main_theme_color passed in, tints both the status bar
        // and the toolbar; toolbar must already be bound.
        int themeColor = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(themeColor);
        toolbar.setBackgroundColor(themeColor);
    }

    @AfterViews
    void initView() {
        // The toolbar is installed before getSupportActionBar, which is then used to set the title
        // and the up arrow.
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.statistics_business_title));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();

        adapter = new BusinessStatisticsExpandableListAdapter(this, buildStatisticsList());
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(this);
        // Expands each group, two here, so all seven entries show at once.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    /**
     * Album statistics (views, directory views, area views, shares) and user statistics (online
     * users, operating systems, employees).
     */
    private List<ParentBusinessStatisticsInfo> buildStatisticsList() {
        // Group 0 holds the four album entries and group 1 the three user entries; onChildClick
        // reads the entry from the adapter, so this order only affects display.
        List<ParentBusinessStatisticsInfo> list = new ArrayList<ParentBusinessStatisticsInfo>();

        List<BusinessStatisticsInfo> albumList = new ArrayList<BusinessStatisticsInfo>();
        albumList.add(newStatisticsInfo(StatisticsType.ALBUM_VIEWS, R.string.statistics_album_views));
        albumList.add(newStatisticsInfo(StatisticsType.DIRECTORY_VIEWS, R.string.statistics_directory_views));
        albumList.add(newStatisticsInfo(StatisticsType.AREA_VIEWS, R.string.statistics_areas_views));
        albumList.add(newStatisticsInfo(StatisticsType.ENTERPRISE_ALBUM_SHARE, R.string.statistics_album_share));
        list.add(newParentInfo(R.drawable.ic_statistics_album, R.string.statistics_group_album, albumList));

        List<BusinessStatisticsInfo> userList = new ArrayList<BusinessStatisticsInfo>();
        userList.add(newStatisticsInfo(StatisticsType.ONLINE_USERS, R.string.statistics_online_users));
        userList.add(newStatisticsInfo(StatisticsType.OPERATING_SYSTEM, R.string.statistics_operating_system));
        userList.add(newStatisticsInfo(StatisticsType.EMPLOYEE_TIMES, R.string.statistics_employee_times));
        list.add(newParentInfo(R.drawable.ic_statistics_user, R.string.statistics_group_user, userList));
        return list;
    }

    private BusinessStatisticsInfo newStatisticsInfo(StatisticsType statisticsType, int nameRes) {
        BusinessStatisticsInfo info = new BusinessStatisticsInfo();
        info.setStatisticsType(statisticsType);
        // The resolved name is also what onChildClick passes on as the statisticsName extra.
        info.setStatisticsName(getString(nameRes));
        return info;
    }

    private ParentBusinessStatisticsInfo newParentInfo(int resId, int nameRes, List<BusinessStatisticsInfo> infoList) {
        ParentBusinessStatisticsInfo parentInfo = new ParentBusinessStatisticsInfo();
        parentInfo.setResId(resId);
        parentInfo.setParentName(getString(nameRes));
        parentInfo.setInfoList(infoList);
        return parentInfo;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        BusinessStatisticsInfo info = adapter.getChild(groupPosition, childPosition);
        // Returning false leaves the click unhandled when the adapter has no entry at that
        // position.
        if (info == null) {
            return false;
        }
        StatisticsType statisticsType = info.getStatisticsType();
        if (statisticsType == StatisticsType.AREA_VIEWS) {
            AreaStatisticsActivity_.intent(this).statisticsName(info.getStatisticsName()).start();
        } else {
            // The operating systems are compared in a bar chart; the rest follow a line over time.
            GraphChartType graphChartType = statisticsType == StatisticsType.OPERATING_SYSTEM
                    ? GraphChartType.BAR_CHART : GraphChartType.LINE_CHART;
            // The types travel as string codes from getType, so StatisticsChatActivity_ receives,
            // for example, OPERATING_SYSTEM with BAR_CHART's code and ALBUM_VIEWS with
            // LINE_CHART's.
            StatisticsChatActivity_.intent(this)
                    .statisticsTypeExtra(statisticsType.getType())
                    .graphTypeExtra(graphChartType.getType())
                    .statisticsName(info.getStatisticsName())
                    .start();
        }
        // true marks the click as consumed in both branches.
        return true;
    }
}
