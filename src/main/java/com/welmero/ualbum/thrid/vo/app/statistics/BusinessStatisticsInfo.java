/*
 * Holds one named statistics entry: its StatisticsType, a display name, a function string and an
 * int res, all set and read through plain accessors with no validation.
 */
package com.welmero.ualbum.thrid.vo.app.statistics;

import com.welmero.ualbum.thrid.base.type.StatisticsType;

public class BusinessStatisticsInfo {
    /**
     * res starts at -1 rather than Java's default of 0, so an entry whose res was never set reads
     * back -1.
     */
    private int res=-1;
    private StatisticsType statisticsType;
    private String statisticsName;
    private String function;

    public StatisticsType getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(StatisticsType statisticsType) {
        this.statisticsType = statisticsType;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getStatisticsName() {
        return statisticsName;
    }

    public void setStatisticsName(String statisticsName) {
        this.statisticsName = statisticsName;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

}
