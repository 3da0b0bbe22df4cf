package com.welmero.ualbum.thrid.event;

/**
 * Posted when the contacts data changed (e.g. after a logout), so the screens reload it.
 */
public class RefreshContactsEvent {
}
