package com.welmero.ualbum.thrid.vo;

/**
 * One change group of an incremental update: its code ("100".."109") and the raw JSON text of it.
 */
public class IncrementalUpdateInfo {
    private String code;
    private String json;

    public IncrementalUpdateInfo() {
    }

    public IncrementalUpdateInfo(String code, String json) {
        this.code = code;
        this.json = json;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
