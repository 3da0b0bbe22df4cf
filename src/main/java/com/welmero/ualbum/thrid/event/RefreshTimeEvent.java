package com.welmero.ualbum.thrid.event;

/**
 * Posted when the location provider supplied the current time (epoch seconds as text).
 */
public class RefreshTimeEvent {
    private final String time;

    public RefreshTimeEvent(String time) {
        this.time = time;
    }
}
