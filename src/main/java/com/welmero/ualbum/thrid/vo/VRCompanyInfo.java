package com.welmero.ualbum.thrid.vo;

/**
 * The company written as JSON to the VR client's file: its uuid and name.
 */
public class VRCompanyInfo {
    private String uuid;
    private String name;

    public VRCompanyInfo(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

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
