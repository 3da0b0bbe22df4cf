package com.welmero.ualbum.thrid.base.type;

/**
 * Who a WeChat id belongs to in a company, as the server's loginType says.
 */
public enum WeixinLoginType {
    VISITORS("VISITORS"),
    EMPLOYEE("EMPLOYEE");

    private final String type;

    WeixinLoginType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
