package com.welmero.ualbum.thrid.base.type;

/**
 * A kind of statistics; its type is sent as accout_type, and for counted events as the COUNT_ADD type.
 */
public enum StatisticsType {
    ALBUM_VIEWS("albumPass"),
    DIRECTORY_VIEWS("direPass"),
    AREA_VIEWS("area"),
    ENTERPRISE_ALBUM_SHARE("albumShare"),
    ONLINE_USERS("online"),
    OPERATING_SYSTEM("system"),
    EMPLOYEE_TIMES("saleManshare");

    private final String type;

    StatisticsType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * The constant whose type equals the given text, or null when none does.
     */
    public static StatisticsType ofType(String type) {
        for (StatisticsType value : values()) {
            if (value.type.equals(type)) {
                return value;
            }
        }
        return null;
    }
}
