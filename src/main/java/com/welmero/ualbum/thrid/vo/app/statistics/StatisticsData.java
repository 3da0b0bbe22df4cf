package com.welmero.ualbum.thrid.vo.app.statistics;

/**
 * One statistics row: a time (or date) label and its count, split by platform for the operating
 * system statistics; name and job for an employee row, dire_name for a directory row. isTotal
 * marks the total row the screen appends.
 */
public class StatisticsData {
    private String time;
    private int amount;
    private int amount_android;
    private int amount_wap;
    private int amount_ios;
    private String system;
    private String name;
    private String job;
    private String dire_name;
    private boolean isTotal;

    public StatisticsData() {
    }

    /**
     * A bar of the operating system chart: its count and the platform label.
     */
    public StatisticsData(int amount, String system) {
        this.amount = amount;
        this.system = system;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount_android() {
        return amount_android;
    }

    public void setAmount_android(int amount_android) {
        this.amount_android = amount_android;
    }

    public int getAmount_wap() {
        return amount_wap;
    }

    public void setAmount_wap(int amount_wap) {
        this.amount_wap = amount_wap;
    }

    public int getAmount_ios() {
        return amount_ios;
    }

    public void setAmount_ios(int amount_ios) {
        this.amount_ios = amount_ios;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getDire_name() {
        return dire_name;
    }

    public void setDire_name(String dire_name) {
        this.dire_name = dire_name;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setIsTotal(boolean isTotal) {
        this.isTotal = isTotal;
    }
}
