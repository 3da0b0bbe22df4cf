/*
 * Shows one statistics report as a header row, a table of values with a total row and, for some
 * report types, a bar or line chart above it. AndroidAnnotations injects the extras, beans and
 * views; initExtra turns the string extras into enums, and initView then builds the toolbar,
 * theme, date range, table header and chart before calling loadData. loadData draws the stored
 * copy from StatisticsManager at once and then posts a request whose result is drawn through
 * fillStatisticsData. The date menu changes accoutDayType and reruns the date labels, header and
 * load in that order, because all three read that field.
 */
package com.welmero.ualbum.thrid.ui.app.statistics;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.adapter.app.StatisticsListAdapter;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.type.AccoutDayType;
import com.welmero.ualbum.thrid.base.type.GraphChartType;
import com.welmero.ualbum.thrid.base.type.StatisticsType;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.EmployeeManager;
import com.welmero.ualbum.thrid.manager.LocationManager;
import com.welmero.ualbum.thrid.manager.StatisticsManager;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.TimeUtils;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.view.app.custom.MyValueFormatter;
import com.welmero.ualbum.thrid.view.dialog.StatisticsListDialog;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsData;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsDataList;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.animation.AnimationEasing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.linearlistview.LinearListView;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import org.androidannotations.annotations.res.ColorRes;

@EActivity(R.layout.activity_linear_chat_statistics)
@OptionsMenu({R.menu.menu_statistics})
public class StatisticsChatActivity extends BaseActivity implements OnChartValueSelectedListener {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    // Both charts are bound, but initView makes only the one picked by graphChartType visible and
    // configures only that one.
    @ViewById
    BarChart barchart;
    @ViewById
    LineChart linechart;
    @ViewById(R.id.ft_graph_statistics_name)
    FontTextView ftStatisticsName;
    @ViewById(R.id.vertical_list)
    LinearListView verticalListView;
    @Bean
    StatisticsManager statisticsManager;
    @Bean
    LocationManager locationManager;
    @Bean
    EmployeeManager employeeManager;

    // Raw type code from the caller, resolved to statisticsType in initExtra; it selects the cache
    // entry, the request's accout_type, the header layout and the chart kind.
    @Extra("statistics_type")
    String statisticsTypeExtra;

    // Resolved to graphChartType in initExtra; only LINE_CHART picks the line chart, and any other
    // value, including an unknown one, gets the bar chart.
    @Extra("graphchart_type")
    String graphTypeExtra;

    @Extra("statistics_name")
    String statisticsName;

    @ViewById(R.id.ll_graph_chart)
    LinearLayout llGraphChart;

    @ViewById(R.id.rl_statistics_form_head)
    RelativeLayout rlStatisticsFormHead;

    @OptionsMenuItem(R.id.action_select_date)
    MenuItem menuSelectDate;

    // Injected from the resource, then overwritten in initTheme with the themed color. The header
    // cells and the line data set read it, so initTheme must run before hanldeStatisticsForm and
    // before any chart data is set.
    @ColorRes(R.color.main_theme_color)
    int main_theme_color;

    // Text color of every header cell built in hanldeStatisticsForm.
    @ColorRes(R.color.white)
    int white;

    @ViewById(R.id.ft_from_date)
    FontTextView ftFromDate;
    @ViewById(R.id.ft_to_date)
    FontTextView ftToDate;

    // A new dialog is created on every tap of the date menu item; the field only holds the latest
    // one.
    StatisticsListDialog statisticsListDialog;

    // Created in initExtra and used by hanldeStatisticsForm, which is first called from initView
    // after extras are injected, so it is set by then.
    LayoutInflater layoutInflater;

    StatisticsType statisticsType;

    GraphChartType graphChartType;

    // Currently selected range, today by default. It drives the from/to labels, the time-or-date
    // caption in the header and line chart, and the check that drops responses for a range that is
    // no longer selected.
    AccoutDayType accoutDayType = AccoutDayType.TIME_TODAY;

    // Read once in initExtra; when it is empty no request is sent at all, so only the stored copy,
    // if any, is shown.
    String token;

    @OptionsItem(android.R.id.home)
    protected void back() {
        appManager.finishActivity();
    }

    // The callback stores the chosen range first, because hanldeDateFromTo, hanldeStatisticsForm
    // and loadData all read the field rather than take a parameter. Returning true marks the menu
    // item as handled.
    @OptionsItem(R.id.action_select_date)
    boolean menuSelectDate() {
        statisticsListDialog = new StatisticsListDialog();
        Dialog mDialog = statisticsListDialog.createDialog(this);
        statisticsListDialog.setOnTimeCallback(new StatisticsListDialog.OnTimeCallback() {
            @Override
            public void setTime(AccoutDayType accoutDayType) {
                StatisticsChatActivity.this.accoutDayType = accoutDayType;
                hanldeDateFromTo();
                hanldeStatisticsForm();
                loadData();
            }
        });
        mDialog.show();
        return true;
    }

    // Replaces the injected main_theme_color with the theme's color and applies it to the status
    // bar tint, the toolbar and the two date label backgrounds.
    @Override
    protected void initTheme() {
        main_theme_color = themeManager.getThemeTextColor(R.color.main_theme_color);
        tintManager.setStatusBarTintColor(main_theme_color);
        toolbar.setBackgroundColor(main_theme_color);
        ftFromDate.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.statistics_rect_shape));
        ftToDate.setBackground(themeManager.getThemeDrawableByResourceId(R.drawable.statistics_rect_shape));
    }

    // Only defers to BaseActivity; all view and extra setup happens in the annotated callbacks
    // below.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Runs once extras are injected and before views are bound, so the enums, inflater and token
    // are ready for initView.
    @AfterExtras
    void initExtra() {
        token = employeeManager.getCurrentToken();
        layoutInflater = LayoutInflater.from(this);
        statisticsType = StatisticsType.ofType(statisticsTypeExtra);
        graphChartType = GraphChartType.ofType(graphTypeExtra);
    }

    // Order matters here: the theme is applied before the header so the header cells pick up the
    // themed color, and a chart is configured before loadData because fillStatisticsData may draw
    // into it.
    @AfterViews
    void initView() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(statisticsName);
        ab.setDisplayHomeAsUpEnabled(true);
        initTheme();
        ftStatisticsName.setText(statisticsName);
        hanldeDateFromTo();
        verticalListView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_small));
        hanldeStatisticsForm();

        // These three types are shown as a table only, so the whole chart container is hidden; a
        // chart below is still configured but never receives data for them.
        if (statisticsType == StatisticsType.EMPLOYEE_TIMES ||
                statisticsType == StatisticsType.DIRECTORY_VIEWS || statisticsType == StatisticsType.AREA_VIEWS) {
            llGraphChart.setVisibility(View.GONE);
        }
        if (graphChartType == GraphChartType.LINE_CHART) {
            initLineChatView();
        } else {
            initBarChatView();
        }
        loadData();
    }

    // The stored copy is looked up by type only and is saved only for today's range. After another
    // range is picked, today's figures therefore stay on screen until that range's response
    // arrives.
    private void loadData() {
        final StatisticsDataList statisticsDataList = statisticsManager.getStatisticsDataByType(statisticsType);
        if (statisticsDataList != null) {
            fillStatisticsData(statisticsDataList);
        }
        hanldeStatisticsDataForNetwork(statisticsType, accoutDayType);
    }

    // Builds the table adapter on the calling thread, while all view changes go through
    // MAIN_THREAD. That lets both loadData and the network callback call this method. A null
    // data_list gets no total row and reaches the adapter as null.
    private void fillStatisticsData(final StatisticsDataList statisticsDataList) {
        List<StatisticsData> dataList = statisticsDataList.getData_list();
        if (dataList != null) {
            // The total row is appended last, so it shows at the bottom of the table. Three daily
            // rows become four adapter rows, the fourth flagged isTotal and carrying the overall
            // and per-platform totals.
            StatisticsData statisticsData = new StatisticsData();
            statisticsData.setIsTotal(true);
            statisticsData.setAmount(statisticsDataList.getTotal());
            statisticsData.setTime(getString(R.string.statistics_total));
            statisticsData.setAmount_android(statisticsDataList.getTotal_android());
            statisticsData.setAmount_wap(statisticsDataList.getTotal_wap());
            statisticsData.setAmount_ios(statisticsDataList.getTotal_ios());
            dataList.add(statisticsData);
        }
        final StatisticsListAdapter statisticsListAdapter = new StatisticsListAdapter(this, statisticsType, dataList);
        final List<StatisticsData> graphicList = statisticsDataList.getGraphic_list();
        MAIN_THREAD.post(new Runnable() {
            @Override
            public void run() {
                // A chart is drawn only when graphic_list is present. OPERATING_SYSTEM builds
                // three bars from the platform totals in the order web, iOS, Android rather than
                // from graphic_list. The three line types plot graphic_list, and every other type
                // draws no chart.
                if (graphicList != null) {
                    if (statisticsType == StatisticsType.OPERATING_SYSTEM) {
                        List<StatisticsData> datas = new ArrayList<StatisticsData>();
                        datas.add(new StatisticsData(statisticsDataList.getTotal_wap(),
                                getString(R.string.statistics_web)));
                        datas.add(new StatisticsData(statisticsDataList.getTotal_ios(),
                                getString(R.string.statistics_ios)));
                        datas.add(new StatisticsData(statisticsDataList.getTotal_android(),
                                getString(R.string.statistics_android)));
                        setGraphBarChatData(datas);
                    } else if (statisticsType == StatisticsType.ALBUM_VIEWS ||
                            statisticsType == StatisticsType.ENTERPRISE_ALBUM_SHARE ||
                            statisticsType == StatisticsType.ONLINE_USERS) {
                        setGraphLineChatData(graphicList);
                    }
                }
                verticalListView.setAdapter(statisticsListAdapter);
            }
        });
    }

    // The type and range are passed in as finals so the callback compares the range this request
    // was made for, not whatever is selected when the reply lands.
    private void hanldeStatisticsDataForNetwork(final StatisticsType statisticsType,
                                                final AccoutDayType accoutDayType) {
        if (!StringUtils.isEmpty(token)) {
            JSONObject params = new JSONObject();
            params.put("companyId", companyModel.getUuid());
            params.put("token", token);
            params.put("accout_type", statisticsType.getType());
            params.put("accout_day", accoutDayType.getType());
            // The JSON body carries the company uuid, the token and the type and range codes; the
            // URL is the API prefix joined with the count endpoint.
            postHttpManager.post(this, API.BASE_API_PREFIX + API.COUNT_FIND_COUNT, params, new CustomStringHttpRequestCallback() {

                @Override
                public void onStart(Request request) {
                    super.onStart(request);
                    showProgressDialog();
                }

                // Only a today response is written to the store, which is the only range loadData
                // ever reads back. It is drawn only if its range still equals the selected one: if
                // the user picks week and then month, a late week reply is neither stored nor
                // drawn.
                @Override
                public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                    if (baseApiResponse != null) {
                        try {
                            StatisticsDataList statisticsDataList = jsonManager.getStatisticsNormalList(baseApiResponse.getBody());
                            if (statisticsDataList != null) {
                                if (accoutDayType == AccoutDayType.TIME_TODAY) {
                                    statisticsManager.saveStatisticsDataByType(statisticsType, statisticsDataList);
                                }
                                if (accoutDayType == StatisticsChatActivity.this.accoutDayType) {
                                    fillStatisticsData(statisticsDataList);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Hidden whether or not the body parsed, so a bad body cannot leave the dialog
                    // open.
                    StatisticsChatActivity.this.hideProgressDialog();
                }

                // On a logic failure only the dialog is closed; the earlier stored data stays on
                // screen and nothing is retried.
                @Override
                public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                    StatisticsChatActivity.this.hideProgressDialog();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    // Looks the chart up again and sets it up for static bars: no description, a no-data text, no
    // pinch zoom or shadows, and the legend off. The left axis starts at zero, labels values
    // through MyValueFormatter and leaves 15 percent headroom above the tallest bar.
    private void initBarChatView() {
        barchart = (BarChart) findViewById(R.id.barchart);
        barchart.setVisibility(View.VISIBLE);
        barchart.setDescription("");
        barchart.setNoDataTextDescription(getString(R.string.statistics_no_date));
        barchart.setMaxVisibleValueCount(60);
        barchart.setPinchZoom(false);
        barchart.setDrawBarShadow(false);
        barchart.setDrawGridBackground(false);
        XAxis xAxis = barchart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        ValueFormatter custom = new MyValueFormatter();
        YAxis leftAxis = barchart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setAxisMinValue(0f);
        leftAxis.setStartAtZero(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setDrawLimitLinesBehindData(true);
        // Turns the left axis grid lines off after the dashed grid style was set on that same
        // axis.
        barchart.getAxisLeft().setDrawGridLines(false);
        // The bars grow upward over 1500 ms using the quint ease-in-out curve.
        barchart.animateY(1500, AnimationEasing.EasingOption.EaseInOutQuint);
        Legend l = barchart.getLegend();
        l.setEnabled(false);
    }

    // Registers this activity for value selection and enables touch, drag, scale and pinch zoom
    // here, but setGraphLineChatData turns touch, drag and scale off again when data arrives. Only
    // the left axis is drawn, and the line draws in left to right over 1500 ms.
    private void initLineChatView() {
        linechart = (LineChart) findViewById(R.id.linechart);
        linechart.setVisibility(View.VISIBLE);
        linechart.setOnChartValueSelectedListener(this);
        linechart.setDescription("");
        linechart.setNoDataTextDescription(getString(R.string.statistics_no_date));
        linechart.setHighlightEnabled(true);
        linechart.setTouchEnabled(true);
        linechart.setDragEnabled(true);
        linechart.setScaleEnabled(true);
        linechart.setPinchZoom(true);
        linechart.setBackgroundColor(Color.WHITE);
        linechart.setHighlightIndicatorEnabled(false);
        XAxis xAxis = linechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setSpaceBetweenLabels(2);
        ValueFormatter custom = new MyValueFormatter();
        YAxis leftAxis = linechart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setAxisMinValue(0f);
        leftAxis.setStartAtZero(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setDrawLimitLinesBehindData(true);
        linechart.getAxisRight().setEnabled(false);
        linechart.setVisibleXRange(20);
        linechart.setVisibleYRange(
                20, YAxis.AxisDependency.LEFT);
        linechart.centerViewTo(20, 50, YAxis.AxisDependency.LEFT);
        linechart.animateX(1500, AnimationEasing.EasingOption.EaseInOutQuint);
        Legend l = linechart.getLegend();
        l.setEnabled(false);
    }

    // An empty list returns early, so the chart keeps its earlier state (the no-data text or the
    // previous range's line). Points are indexed by position: amounts 5, 8 and 3 become entries
    // (5,0), (8,1) and (3,2), each labelled with the getTime string at the same index.
    private void setGraphLineChatData(List<StatisticsData> statisticsList) {
        if (statisticsList.size() == 0) {
            return;
        }
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < statisticsList.size(); i++) {
            xVals.add(statisticsList.get(i).getTime());
        }
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        for (int i = 0; i < statisticsList.size(); i++) {
            StatisticsData data = statisticsList.get(i);
            float val = data.getAmount();
            yVals.add(new Entry(val, i));
        }
        String label;
        // Today and yesterday use the time caption and the longer ranges use the date caption, the
        // same split the table header makes.
        if (accoutDayType == AccoutDayType.TIME_YEST
                || accoutDayType == AccoutDayType.TIME_TODAY) {
            label = getString(R.string.statistics_time);
        } else {
            label = getString(R.string.statistics_date);
        }
        LineDataSet set1 = new LineDataSet(yVals, label);
        set1.enableDashedLine(0f, 0f, 0f);
        set1.setColor(main_theme_color);
        set1.setCircleColor(main_theme_color);
        set1.setLineWidth(2f);
        set1.setCircleSize(4f);
        // Fill transparency on the 0 to 255 scale, so 65 is about a quarter opaque.
        set1.setFillAlpha(65);
        ValueFormatter custom = new MyValueFormatter();
        set1.setValueFormatter(custom);
        set1.setFillColor(main_theme_color);
        set1.setHighLightColor(main_theme_color);
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        LineData data = new LineData(xVals, dataSets);
        // Interaction is switched off before setData, overriding the touch settings from
        // initLineChatView, so the plotted line is static; invalidate then forces a redraw with
        // the new data.
        linechart.setTouchEnabled(false);
        linechart.setDragEnabled(false);
        linechart.setScaleEnabled(false);
        linechart.setData(data);
        linechart.invalidate();
    }

    // There is no empty-list check here; an empty list yields a chart with no bars. Each amount is
    // cast to int, so a fraction is cut toward zero (12.7 becomes 12), and the x labels come from
    // getSystem at the same index.
    private void setGraphBarChatData(List<StatisticsData> statisticsDataList) {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < statisticsDataList.size(); i++) {
            StatisticsData statisticsData = statisticsDataList.get(i);
            float val1 = Float.valueOf(statisticsData.getAmount());
            yVals1.add(new BarEntry((int) val1, i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < statisticsDataList.size(); i++) {
            xVals.add(statisticsDataList.get(i).getSystem());
        }

        BarDataSet set1 = new BarDataSet(yVals1, "Data Set");

        // The data set cycles through the two reds by bar index, so bars 0 and 2 share the first
        // shade and bar 1 gets the second; values are not printed on the bars.
        int[] COLORFUL_COLORS = {Color.rgb(237, 61, 64), Color.rgb(210, 58, 61)};
        set1.setColors(COLORFUL_COLORS);
        set1.setDrawValues(false);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        BarData data = new BarData(xVals, dataSets);
        barchart.setData(data);
        barchart.invalidate();
    }

    // The end date is always now, for every range including yesterday. The start is shifted back
    // in the default calendar: from the 15th, week gives the 8th and yesterday the 14th, and month
    // gives the 15th of the previous month. For today the two labels match.
    private void hanldeDateFromTo() {
        // getCurrentTime is multiplied by 1000 here, so it is treated as seconds and turned into
        // milliseconds for Date and TimeUtils.
        Long curTime = locationManager.getCurrentTime() * 1000L;
        Date dt = new Date(curTime);
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        String toDate = TimeUtils.toDate2StringType(curTime);
        // Calendar.add keeps the date valid, so one month back from the 31st lands on the last day
        // of a shorter previous month.
        if (accoutDayType == AccoutDayType.TIME_MONTH) {
            rightNow.add(Calendar.MONTH, -1);
        } else if (accoutDayType == AccoutDayType.TIME_WEEK) {
            rightNow.add(Calendar.WEEK_OF_YEAR, -1);
        } else if (accoutDayType == AccoutDayType.TIME_YEST) {
            rightNow.add(Calendar.DAY_OF_MONTH, -1);
        } else if (accoutDayType == AccoutDayType.TIME_TODAY) {
        }
        String fromDate = TimeUtils.toDate2StringType(rightNow.getTimeInMillis());
        ftFromDate.setText(fromDate);
        ftToDate.setText(toDate);
    }

    // Inflates a header row matching the table columns of the current type, paints every cell in
    // the theme color with white text and sets its caption. It runs again after each range change
    // so the first caption switches between time and date.
    private void hanldeStatisticsForm() {
        LinearLayout head = null;
        if (statisticsType == StatisticsType.ALBUM_VIEWS ||
                statisticsType == StatisticsType.ONLINE_USERS ||
                statisticsType == StatisticsType.ENTERPRISE_ALBUM_SHARE) {
            // Inflating with the container as parent but not attaching gives the row the
            // container's layout params; it is attached below only after all captions are set.
            head = (LinearLayout) layoutInflater.inflate(
                    R.layout.layout_statistics_normal_item, rlStatisticsFormHead, false);
            FontTextView ft_statistics_nromal_date = (FontTextView) head.findViewById(R.id.ft_statistics_nromal_date);
            ft_statistics_nromal_date.setBackgroundColor(main_theme_color);
            ft_statistics_nromal_date.setTextColor(white);
            if (accoutDayType == AccoutDayType.TIME_YEST
                    || accoutDayType == AccoutDayType.TIME_TODAY) {
                ft_statistics_nromal_date.setText(R.string.statistics_time);
            } else {
                ft_statistics_nromal_date.setText(R.string.statistics_date);

            }
            FontTextView ft_statistics_nromal_value = (FontTextView) head.findViewById(R.id.ft_statistics_nromal_value);
            ft_statistics_nromal_value.setBackgroundColor(main_theme_color);
            ft_statistics_nromal_value.setTextColor(white);
            ft_statistics_nromal_value.setText(R.string.statistics_count);
        } else if (statisticsType == StatisticsType.OPERATING_SYSTEM) {
            // This layout reuses the ft_statistics_nromal_date id for its first column, so the
            // same time-or-date caption rule applies; its platform columns follow the same web,
            // iOS, Android order as the bars.
            head = (LinearLayout) layoutInflater.inflate(
                    R.layout.layout_statistics_system_operator_item, rlStatisticsFormHead, false);
            FontTextView ft_statistics_nromal_date = (FontTextView) head.findViewById(R.id.ft_statistics_nromal_date);
            ft_statistics_nromal_date.setBackgroundColor(main_theme_color);
            ft_statistics_nromal_date.setTextColor(white);
            if (accoutDayType == AccoutDayType.TIME_YEST
                    || accoutDayType == AccoutDayType.TIME_TODAY) {
                ft_statistics_nromal_date.setText(R.string.statistics_time);
            } else {
                ft_statistics_nromal_date.setText(R.string.statistics_date);

            }
            FontTextView ft_statistics_web_value = (FontTextView) head.findViewById(R.id.ft_statistics_web);
            ft_statistics_web_value.setBackgroundColor(main_theme_color);
            ft_statistics_web_value.setTextColor(white);
            ft_statistics_web_value.setText(R.string.statistics_web);

            FontTextView ft_statistics_ios_value = (FontTextView) head.findViewById(R.id.ft_statistics_ios);
            ft_statistics_ios_value.setBackgroundColor(main_theme_color);
            ft_statistics_ios_value.setTextColor(white);
            ft_statistics_ios_value.setText(R.string.statistics_ios);

            FontTextView ft_statistics_android_value = (FontTextView) head.findViewById(R.id.ft_statistics_android);
            ft_statistics_android_value.setBackgroundColor(main_theme_color);
            ft_statistics_android_value.setTextColor(white);
            ft_statistics_android_value.setText(R.string.statistics_android);

        } else if (statisticsType == StatisticsType.EMPLOYEE_TIMES) {
            head = (LinearLayout) layoutInflater.inflate(
                    R.layout.layout_statistics_share_item, rlStatisticsFormHead, false);
            FontTextView ft_statistics_name = (FontTextView) head.findViewById(R.id.ft_statistics_name);
            ft_statistics_name.setBackgroundColor(main_theme_color);
            ft_statistics_name.setTextColor(white);
            ft_statistics_name.setText(R.string.statistics_name);

            FontTextView ft_statistics_job = (FontTextView) head.findViewById(R.id.ft_statistics_job);
            ft_statistics_job.setBackgroundColor(main_theme_color);
            ft_statistics_job.setTextColor(white);
            ft_statistics_job.setText(R.string.statistics_job);

            FontTextView ft_statistics_value = (FontTextView) head.findViewById(R.id.ft_statistics_value);
            ft_statistics_value.setBackgroundColor(main_theme_color);
            ft_statistics_value.setTextColor(white);
            ft_statistics_value.setText(R.string.statistics_share_count);
        } else if (statisticsType == StatisticsType.DIRECTORY_VIEWS) {
            head = (LinearLayout) layoutInflater.inflate(
                    R.layout.layout_statistics_directory_item, rlStatisticsFormHead, false);

            FontTextView ft_statistics_directory = (FontTextView) head.findViewById(R.id.ft_statistics_dir);
            ft_statistics_directory.setBackgroundColor(main_theme_color);
            ft_statistics_directory.setTextColor(white);
            ft_statistics_directory.setText(R.string.statistics_directory);

            FontTextView ft_statistics_value = (FontTextView) head.findViewById(R.id.ft_statistics_value);
            ft_statistics_value.setBackgroundColor(main_theme_color);
            ft_statistics_value.setTextColor(white);
            ft_statistics_value.setText(R.string.statistics_count);
        }
        // Old rows are removed before the new one is added, so repeated calls from the date menu
        // never stack headers. A type with no matching branch leaves head null and keeps whatever
        // header was there.
        if (head != null) {
            rlStatisticsFormHead.removeAllViews();
            rlStatisticsFormHead.addView(head);
        }
    }

    // Both selection callbacks are empty; the interface is implemented only to satisfy the line
    // chart's listener registration, and touch is off once data is set anyway.
    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    // These lifecycle overrides only defer to BaseActivity, so nothing reloads on resume; data
    // loads only from initView and the date menu.
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
