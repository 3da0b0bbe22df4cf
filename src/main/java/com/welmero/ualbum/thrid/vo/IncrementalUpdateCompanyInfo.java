/*
 * Pairs a createTime string with a list of IncrementalUpdateInfo entries. The setter stores the
 * given list reference and the getter returns that same reference, so callers share one list, and
 * either value may be null.
 */
package com.welmero.ualbum.thrid.vo;

import java.util.List;

public class IncrementalUpdateCompanyInfo {
    private String createTime;

    private List<IncrementalUpdateInfo> incrementalUpdateInfoList;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<IncrementalUpdateInfo> getIncrementalUpdateInfoList() {
        return incrementalUpdateInfoList;
    }

    public void setIncrementalUpdateInfoList(
            List<IncrementalUpdateInfo> incrementalUpdateInfoList) {
        this.incrementalUpdateInfoList = incrementalUpdateInfoList;
    }

}
