package com.welmero.ualbum.thrid.base.type;

/**
 * The date range of a statistics query; its type is sent as accout_day.
 */
public enum AccoutDayType {
    TIME_TODAY("today"),
    TIME_YEST("yesterday"),
    TIME_WEEK("week"),
    TIME_MONTH("month");

    private final String type;

    AccoutDayType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
