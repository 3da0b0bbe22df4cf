package com.welmero.ualbum.thrid.model;

import java.io.Serializable;

/**
 * The newest client version the server offers: its build number, version name and apk url.
 */
public class VersionModel implements Serializable {

    private int build;
    private String version;
    private String download_url;

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
