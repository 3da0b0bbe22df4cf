/*
 * Shows area view statistics in an expandable list with a total line above it. Once views are
 * bound, loadData first fills the list from locally cached data for the statistics type. It then
 * posts a request carrying the company, token, type and day range. A successful response replaces
 * the adapter and the total, and only results for today are written back to the cache. The date
 * menu item opens a dialog whose choice sets the day range and reloads. The token is read after
 * extras are injected, and an empty token skips the network request, so only cached data appears.
 */
package com.welmero.ualbum.thrid.ui.app.statistics;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.app.AreaStatisticsExpandableListAdapter;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.type.AccoutDayType;
import com.welmero.ualbum.thrid.base.type.StatisticsType;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.view.dialog.StatisticsListDialog;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsAreaData;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsAreaDataList;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.base.Request;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_area_statistics)
@OptionsMenu(R.menu.menu_statistics)
public class AreaStatisticsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnChildClickListener {

    @Bean(EmployeeManager.class)
    EmployeeManager employeeManager;
    @Bean(StatisticsManager.class)
    StatisticsManager statisticsManager;
    @ViewById(R.id.elv_list)
    ExpandableListView expandableListView;
    @ViewById(R.id.tf_total)
    TextView tf_total;
    @Extra("statistics_name")
    String statisticsName;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    @OptionsMenuItem(R.id.action_select_date)
    MenuItem menuSelectDate;

    String token;
    AreaStatisticsExpandableListAdapter areaStatisticsExpandableListAdapter;
    /**
     * Day range sent with each request, starting at today and changed only through the date
     * dialog.
     */
    AccoutDayType accoutDayType = AccoutDayType.TIME_TODAY;
    /**
     * Assigned only here, so both the cache lookup and the request always use area views.
     */
    StatisticsType statisticsType = StatisticsType.AREA_VIEWS;
    /**
     * A new dialog is built on every tap of the date item.
     */
    StatisticsListDialog statisticsListDialog;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    /**
     * Returning true marks the menu selection as handled.
     */
    @OptionsItem(R.id.action_select_date)
    boolean menuSelectDate() {
        statisticsListDialog = new StatisticsListDialog();
        Dialog mDialog = statisticsListDialog.createDialog(this);
        statisticsListDialog.setOnTimeCallback(new StatisticsListDialog.OnTimeCallback() {
            @Override
            public void setTime(AccoutDayType accoutDayType) {
                // The cache is keyed by type only, so after picking another day the cached data
                // shown first is from an earlier today request. The network result then replaces
                // it.
                AreaStatisticsActivity.this.accoutDayType = accoutDayType;
                loadData();
            }
        });
        mDialog.show();
        return true;
    }

    @Override
    protected void initTheme() {
        tintManager.setStatusBarTintColor(themeManager.getThemeTextColor(R.color.main_theme_color));
        toolbar.setBackground(themeManager.getThemeDrawableByResourceId(R.color.main_theme_color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterExtras
    void initExtras() {
        // Runs after extras are injected and before views are bound, so the token is set before
        // initView's first loadData.
        this.token = employeeManager.getCurrentToken();
    }

    @AfterViews
    void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(getString(R.string.statistics_areas_views));
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();

        expandableListView.setOnGroupExpandListener(this);
        expandableListView.setOnChildClickListener(this);

        // Starts with no data so the list is empty until cached or network data replaces the
        // adapter.
        areaStatisticsExpandableListAdapter = new AreaStatisticsExpandableListAdapter(this, null);
        expandableListView.setOnItemClickListener(this);

        expandableListView.setOnGroupClickListener(this);
        expandableListView.setAdapter(areaStatisticsExpandableListAdapter);
        // The total reads 0 until some data set arrives.
        tf_total.setText(getString(R.string.statistics_area_browse, "0"));
        loadData();
    }

    private void loadData() {
        //先加载本地的缓存数据
        StatisticsAreaDataList statisticsDataList = statisticsManager.getStatisticsAreaDataByType(this.statisticsType);
        if (statisticsDataList != null) {
            fillStatisticsData(statisticsDataList);
        }
        //请求网络数据
        hanldeStatisticsDataForNetwork(this.statisticsType, this.accoutDayType);
    }

    private void fillStatisticsData(StatisticsAreaDataList statisticsAreaDataList) {
        List<StatisticsAreaData> dataList = statisticsAreaDataList.getData_list();
        // Each fill builds a fresh adapter rather than updating the existing one.
        AreaStatisticsExpandableListAdapter statisticsListAdapter = new AreaStatisticsExpandableListAdapter(this, dataList);
        // The adapter swap and text change are posted through MAIN_THREAD, not applied inline.
        // They run later on that handler's thread, after this method returns.
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                expandableListView.setAdapter(statisticsListAdapter);
                // The total is turned into a string to fill the formatted resource text.
                String total = String.valueOf(statisticsAreaDataList.getTotal());
                tf_total.setText(getString(R.string.statistics_area_browse, total));
            }
        });
    }

    private void hanldeStatisticsDataForNetwork(final StatisticsType statisticsType, final AccoutDayType accoutDayType) {
        // With an empty token no request is made and no progress dialog is shown.
        if (!StringUtils.isEmpty(token)) {
            final JSONObject params = new JSONObject();
            params.put("companyId", companyModel.getUuid());
            params.put("token", token);
            // The request keys are sent exactly as the server side reads them.
            params.put("accout_type", statisticsType.getType());
            params.put("accout_day", accoutDayType.getType());
            postHttpManager.post(this, API.BASE_API_PREFIX + API.COUNT_FIND_COUNT, params, new CustomStringHttpRequestCallback() {
                @Override
                public void onStart(Request request) {
                    super.onStart(request);
                    // The progress dialog opened here is closed in both the success and the
                    // failure callbacks.
                    showProgressDialog();
                }

                @Override
                public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                    // Parse or fill errors are caught and printed so the progress dialog below is
                    // still hidden.
                    try {
                        Log.i("vita", " albumStatisticsAccount= " + baseApiResponse.getBody());
                        StatisticsAreaDataList statisticsAreaDataList = jsonManager.getStatisticsAreaDataList(baseApiResponse.getBody());
                        // A null parse result leaves whatever list is already shown.
                        if (statisticsAreaDataList != null) {
                            // Only today's results are cached, so the cache for a type always
                            // holds today's figures.
                            if (accoutDayType == AccoutDayType.TIME_TODAY) {
                                statisticsManager.saveStatisticsDataByType(statisticsType, statisticsAreaDataList);
                            }

                            fillStatisticsData(statisticsAreaDataList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideProgressDialog();
                }

                @Override
                public void onLogicFailure(BaseApiResponse baseApiResponse, String message) {
                    // On failure the list keeps the cached or previous data; only the dialog is
                    // closed.
                    hideProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Expand and collapse need no extra handling; the list does its default work.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks unconsumed.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }


    /**
     * Item clicks are registered but need no action here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
