package com.welmero.ualbum.thrid.event;

/**
 * Asks MainActivity to fetch and apply the current company's incremental updates.
 */
public class RefreshIncrementalUpdateEvent {
}
