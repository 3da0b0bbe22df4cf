package com.welmero.ualbum.thrid.event;

/**
 * Posted after an incremental update pass has been applied and stored.
 */
public class RefreshIncrementalUpdateDirectoryEvent {
}
