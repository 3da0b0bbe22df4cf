/*
 * Feeds an ExpandableListView with area statistics: each top-level StatisticsAreaData is a group
 * showing its area and amount, and the entries of its data list become that group's children,
 * shown the same way. The list is held by reference, so later changes to it appear on the next
 * refresh.
 */
package com.welmero.ualbum.thrid.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsAreaData;

import java.util.List;

public class AreaStatisticsExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<StatisticsAreaData> businessStatisticsList;
    /**
     * Scratch field that each getChildrenCount call overwrites with the group it inspected; no
     * other method reads it.
     */
    private StatisticsAreaData businessStatisticsInfo;

    public AreaStatisticsExpandableListAdapter(Context context, List<StatisticsAreaData> list) {
        this.context = context;
        this.businessStatisticsList = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as 0 groups, so the list view asks for no group views and getGroup's
        // null result is never rendered.
        return businessStatisticsList != null ? businessStatisticsList.size() : 0;
    }

    @Override
    public StatisticsAreaData getGroup(int groupPosition) {
        return businessStatisticsList != null ? businessStatisticsList.get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group whose data list holds 4 areas reports 4; a null group or a null data
        // list reports 0.
        if (businessStatisticsList == null || businessStatisticsList.size() == 0) {
            return 0;
        }
        businessStatisticsInfo = businessStatisticsList.get(groupPosition);
        if (businessStatisticsInfo != null) {
            List<StatisticsAreaData> statisticsAreaDatas = businessStatisticsInfo.getData_list();
            return statisticsAreaDatas != null ? statisticsAreaDatas.size() : 0;
        }
        return 0;
    }

    @Override
    public StatisticsAreaData getChild(int groupPosition, int childPosition) {
        if (businessStatisticsList != null) {
            StatisticsAreaData parentBusinessStatisticsInfo = businessStatisticsList.get(groupPosition);
            if (parentBusinessStatisticsInfo != null) {
                List<StatisticsAreaData> businessStatisticsInfos = parentBusinessStatisticsInfo.getData_list();
                // Reached only for child positions below getChildrenCount, which is 0 for a null
                // data list, so the list view does not call this for such groups.
                return businessStatisticsInfos.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are just positions, so they stay stable only while the order of the list and its data
     * lists does not change.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        StatisticsAreaData statisticsAreaData = getGroup(groupPosition);
        // Each call inflates a fresh parent row; its two text views receive the area name and the
        // amount.
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.expandable_area_statistics_parent_item, null);
        FontTextView tv_ebsi_name = (FontTextView) relativeLayout.findViewById(R.id.tv_ebsi_name);
        FontTextView tv_ebsi_value = (FontTextView) relativeLayout.findViewById(R.id.tv_ebsi_value);

        tv_ebsi_name.setText(statisticsAreaData.getArea());
        // Concatenation passes the amount as text, e.g. an amount of 12 is shown as "12".
        tv_ebsi_value.setText("" + statisticsAreaData.getAmount());
        return relativeLayout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.expandable_area_statistics_item, null);
        TextView tv_ebsi_name = (TextView) relativeLayout.findViewById(R.id.tv_ebsi_name);
        TextView tv_ebsi_value = (TextView) relativeLayout.findViewById(R.id.tv_ebsi_value);
        StatisticsAreaData businessStatisticsInfo = getChild(groupPosition, childPosition);
        // getChild returns null only when the list itself is null; the row then keeps its layout's
        // default text.
        if (businessStatisticsInfo != null) {
            tv_ebsi_name.setText(businessStatisticsInfo.getArea());
            tv_ebsi_value.setText("" + businessStatisticsInfo.getAmount());
        }
        return relativeLayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
