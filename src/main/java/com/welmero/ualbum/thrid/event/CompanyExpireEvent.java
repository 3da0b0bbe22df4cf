package com.welmero.ualbum.thrid.event;

import com.welmero.ualbum.thrid.vo.CompanyExpireInfo;

/**
 * Carries the current company's expiry check answer to the screens.
 */
public class CompanyExpireEvent {
    private final CompanyExpireInfo expireInfo;

    public CompanyExpireEvent(CompanyExpireInfo expireInfo) {
        this.expireInfo = expireInfo;
    }

    public CompanyExpireInfo getExpireInfo() {
        return expireInfo;
    }
}
