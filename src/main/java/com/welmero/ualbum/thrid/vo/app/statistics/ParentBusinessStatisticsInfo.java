/*
 * Groups a list of BusinessStatisticsInfo entries under a parent name, a StatisticsType and an int
 * resId. The accessors store and return values as given, with no checks.
 */
package com.welmero.ualbum.thrid.vo.app.statistics;

import com.welmero.ualbum.thrid.base.type.StatisticsType;

import java.util.List;

public class ParentBusinessStatisticsInfo {
    /**
     * resId starts at -1 rather than 0, so a parent whose resId was never set reads back -1.
     */
    private int resId= -1;
    private StatisticsType statisticsType;
    private String parentName;
    /**
     * null until setInfoList is called, and the setter keeps the caller's list reference, so later
     * changes made to that list through either side are seen by both.
     */
    private List<BusinessStatisticsInfo> infoList;

    public StatisticsType getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(StatisticsType statisticsType) {
        this.statisticsType = statisticsType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<BusinessStatisticsInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<BusinessStatisticsInfo> infoList) {
        this.infoList = infoList;
    }
}
