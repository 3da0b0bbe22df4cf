/*
 * Holds the four string values of one reported count as a plain mutable bean. Each getter returns
 * what its setter last stored, or null before any set. Nothing is validated, trimmed or converted.
 */
package com.welmero.ualbum.thrid.vo.app.statistics;

/**
 * One counted event to report: company, the counted item's id, its type and the platform.
 */
public class StatisticsParamInfo {
    private String companyId;
    private String customId;
    private String type;
    private String platform;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
