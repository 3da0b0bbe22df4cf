package com.welmero.ualbum.thrid.vo.app.statistics;

import java.util.List;

/**
 * The views of one area; a province carries its cities in data_list, a city has none.
 */
public class StatisticsAreaData {
    private String area;
    private int amount;
    private List<StatisticsAreaData> data_list;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<StatisticsAreaData> getData_list() {
        return data_list;
    }

    public void setData_list(List<StatisticsAreaData> data_list) {
        this.data_list = data_list;
    }
}
