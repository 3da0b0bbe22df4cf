/*
 * Builds one table row per StatisticsData, choosing the row layout and the fields to show from the
 * StatisticsType given at construction. Each branch fills its cells through setCell, which also
 * sets every cell of a total row in bold.
 */
package com.welmero.ualbum.thrid.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.type.StatisticsType;
import com.welmero.ualbum.thrid.vo.app.statistics.StatisticsData;

import java.util.List;

/**
 * Table rows under the statistics chart. Each row uses the same layout as the table's header for
 * that statistics type (date/count; date/web/iOS/Android; name/job/count; directory/count), so
 * the columns line up. The total row is set in bold.
 */
public class StatisticsListAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final StatisticsType statisticsType;
    private final List<StatisticsData> dataList;

    public StatisticsListAdapter(Context context, StatisticsType statisticsType, List<StatisticsData> dataList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.statisticsType = statisticsType;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty table instead of an exception.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public StatisticsData getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position serves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatisticsData data = getItem(position);
        // A new row is inflated on every call, so nothing from an earlier row carries over into
        // this one.
        View row;
        // Every amount is turned into text with String.valueOf, so a zero shows as "0".
        if (statisticsType == StatisticsType.OPERATING_SYSTEM) {
            row = layoutInflater.inflate(R.layout.layout_statistics_system_operator_item, parent, false);
            setCell(row, R.id.ft_statistics_nromal_date, data.getTime(), data);
            setCell(row, R.id.ft_statistics_web, String.valueOf(data.getAmount_wap()), data);
            setCell(row, R.id.ft_statistics_ios, String.valueOf(data.getAmount_ios()), data);
            setCell(row, R.id.ft_statistics_android, String.valueOf(data.getAmount_android()), data);
        } else if (statisticsType == StatisticsType.EMPLOYEE_TIMES) {
            row = layoutInflater.inflate(R.layout.layout_statistics_share_item, parent, false);
            // The total row carries its label in time and has no job.
            setCell(row, R.id.ft_statistics_name, data.isTotal() ? data.getTime() : data.getName(), data);
            setCell(row, R.id.ft_statistics_job, data.isTotal() ? "" : data.getJob(), data);
            setCell(row, R.id.ft_statistics_value, String.valueOf(data.getAmount()), data);
        } else if (statisticsType == StatisticsType.DIRECTORY_VIEWS) {
            row = layoutInflater.inflate(R.layout.layout_statistics_directory_item, parent, false);
            setCell(row, R.id.ft_statistics_dir, data.isTotal() ? data.getTime() : data.getDire_name(), data);
            setCell(row, R.id.ft_statistics_value, String.valueOf(data.getAmount()), data);
        } else {
            row = layoutInflater.inflate(R.layout.layout_statistics_normal_item, parent, false);
            setCell(row, R.id.ft_statistics_nromal_date, data.getTime(), data);
            setCell(row, R.id.ft_statistics_nromal_value, String.valueOf(data.getAmount()), data);
        }
        return row;
    }

    private static void setCell(View row, int id, String text, StatisticsData data) {
        TextView cell = (TextView) row.findViewById(id);
        cell.setText(text);
        // Set on every cell in both directions, true for the total row and false for the rest.
        cell.getPaint().setFakeBoldText(data.isTotal());
    }
}
