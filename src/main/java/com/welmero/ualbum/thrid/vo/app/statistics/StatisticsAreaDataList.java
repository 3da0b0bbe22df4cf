/*
 * Holds the total count and the top-level area list, each area possibly nesting its own data_list.
 */
package com.welmero.ualbum.thrid.vo.app.statistics;

import java.util.List;

/**
 * The area statistics answer: the total views and the areas.
 */
public class StatisticsAreaDataList {
    /**
     * Kept as set; it is not computed from the areas' amounts.
     */
    private int total;
    private List<StatisticsAreaData> data_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<StatisticsAreaData> getData_list() {
        return data_list;
    }

    public void setData_list(List<StatisticsAreaData> data_list) {
        this.data_list = data_list;
    }
}
