package com.welmero.ualbum.thrid.base.type;

/**
 * How a statistics screen draws its data; its type travels as the graphchart_type extra.
 */
public enum GraphChartType {
    LINE_CHART("line"),
    BAR_CHART("bar");

    private final String type;

    GraphChartType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The constant whose type equals the given text, or null when none does.
     */
    public static GraphChartType ofType(String type) {
        for (GraphChartType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
