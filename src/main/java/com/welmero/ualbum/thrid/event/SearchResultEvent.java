package com.welmero.ualbum.thrid.event;

/**
 * Carries the search keyword to the search tabs. isScroll marks the post made when a tab is
 * shown (the tab searches only if it has not yet); a typed keyword has isScroll false.
 */
public class SearchResultEvent {
    private final boolean isScroll;
    private final String result;

    public SearchResultEvent(String result) {
        this(false, result);
    }

    public SearchResultEvent(boolean isScroll, String result) {
        this.isScroll = isScroll;
        this.result = result;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public String getResult() {
        return result;
    }
}
