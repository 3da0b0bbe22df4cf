/*
 * Carries one statistics result: an overall total, three separate per-platform totals and two
 * lists of StatisticsData. Every field is set independently through its setter.
 */
package com.welmero.ualbum.thrid.vo.app.statistics;

import java.util.List;

public class StatisticsDataList  {
    /**
     * total is stored as given; nothing here derives it from total_android, total_wap and
     * total_ios or checks that those three add up to it.
     */
    protected int total;
    protected int total_android;
    protected int total_wap;
    protected int total_ios;
    /**
     * Both lists are null until their setters run. The fields are protected, so subclasses can
     * read them directly without the getters.
     */
    protected List<StatisticsData> data_list;
    protected List<StatisticsData> graphic_list;

    public int getTotal_android() {
        return total_android;
    }

    public void setTotal_android(int total_android) {
        this.total_android = total_android;
    }

    public int getTotal_wap() {
        return total_wap;
    }

    public void setTotal_wap(int total_wap) {
        this.total_wap = total_wap;
    }

    public int getTotal_ios() {
        return total_ios;
    }

    public void setTotal_ios(int total_ios) {
        this.total_ios = total_ios;
    }

    public List<StatisticsData> getData_list() {
        return data_list;
    }

    public void setData_list(List<StatisticsData> data_list) {
        this.data_list = data_list;
    }

    public List<StatisticsData> getGraphic_list() {
        return graphic_list;
    }

    public void setGraphic_list(List<StatisticsData> graphic_list) {
        this.graphic_list = graphic_list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
