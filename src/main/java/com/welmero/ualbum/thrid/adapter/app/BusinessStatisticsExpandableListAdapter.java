/*
 * Feeds an ExpandableListView with business statistics: each ParentBusinessStatisticsInfo becomes
 * a group row with an icon from its resource id and its parent name, and each
 * BusinessStatisticsInfo in its info list becomes a child row showing the trimmed statistics name.
 * Counts and lookups both read the list passed to the constructor, held by reference.
 */
package com.welmero.ualbum.thrid.adapter.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.view.FontTextView;
import com.welmero.ualbum.thrid.vo.app.statistics.BusinessStatisticsInfo;
import com.welmero.ualbum.thrid.vo.app.statistics.ParentBusinessStatisticsInfo;

import java.util.List;

public class BusinessStatisticsExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ParentBusinessStatisticsInfo> businessStatisticsList;
    /**
     * Overwritten with the inspected group on every getChildrenCount call; only that method uses
     * it.
     */
    private ParentBusinessStatisticsInfo businessStatisticsInfo;

    public BusinessStatisticsExpandableListAdapter(Context context, List<ParentBusinessStatisticsInfo> list) {
        this.context = context;
        this.businessStatisticsList = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // A null list gives 0 groups, so getGroup's null result never reaches getGroupView.
        return businessStatisticsList != null ? businessStatisticsList.size() : 0;
    }

    @Override
    public ParentBusinessStatisticsInfo getGroup(int groupPosition) {
        return businessStatisticsList != null ? businessStatisticsList.get(groupPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group with 3 infos reports 3; an empty outer list, a null group or a null
        // info list reports 0.
        if (businessStatisticsList == null || businessStatisticsList.size() == 0) {
            return 0;
        }
        businessStatisticsInfo = businessStatisticsList.get(groupPosition);
        if (businessStatisticsInfo != null) {
            List<BusinessStatisticsInfo> businessStatisticsInfos = businessStatisticsInfo.getInfoList();
            return businessStatisticsInfos != null ? businessStatisticsInfos.size() : 0;
        }
        return 0;
    }

    @Override
    public BusinessStatisticsInfo getChild(int groupPosition, int childPosition) {
        if (businessStatisticsList != null) {
            ParentBusinessStatisticsInfo parentBusinessStatisticsInfo = businessStatisticsList.get(groupPosition);
            if (parentBusinessStatisticsInfo != null) {
                List<BusinessStatisticsInfo> businessStatisticsInfos = parentBusinessStatisticsInfo.getInfoList();
                // The list view asks only for child positions below getChildrenCount, so a null
                // info list, which counts as 0 children, is not reached here.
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
     * Group and child ids are their positions, so they stay stable only while the lists are not
     * reordered.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        ParentBusinessStatisticsInfo parentBusinessStatisticsInfo = getGroup(groupPosition);
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.expandable_business_statistics_parent_item, null);
        ImageView ivStatisticsImg = (ImageView) relativeLayout.findViewById(R.id.iv_statistics_img);
        FontTextView fontTextView = (FontTextView) relativeLayout.findViewById(R.id.tv_ebsi_name);
        // getResId supplies the group icon as a drawable resource id.
        ivStatisticsImg.setImageResource(parentBusinessStatisticsInfo.getResId());
        fontTextView.setText(parentBusinessStatisticsInfo.getParentName());
        return relativeLayout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        // Each child row is freshly inflated from the child layout and filled from getChild.
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.expandable_business_statistics_item, null);
        TextView tv_ebsi_name = (TextView) relativeLayout.findViewById(R.id.tv_ebsi_name);
        BusinessStatisticsInfo businessStatisticsInfo = getChild(groupPosition, childPosition);
        if (businessStatisticsInfo != null) {
            tv_ebsi_name.setText(businessStatisticsInfo.getStatisticsName());

            // Trimming drops leading and trailing whitespace, e.g. "  Sales " is shown as "Sales";
            // a null name would throw here.
            String title = businessStatisticsInfo.getStatisticsName().trim();
            tv_ebsi_name.setText(title);
        }
        return relativeLayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
