package com.welmero.ualbum.thrid.vo;

/**
 * A company bundled in the app's assets: its uuid and name.
 */
public class InternalCompanyInfo {
    private String uuid;
    private String name;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
