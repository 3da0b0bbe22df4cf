package com.welmero.ualbum.thrid.event;

/**
 * Switches the online statistics report on or off; off stops the report timer.
 */
public class RefreshStatisticsOnlineEvent {
    private final boolean enable;

    public RefreshStatisticsOnlineEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
