package com.welmero.ualbum.thrid.event;

/**
 * Asks for the push tags to be set to the given text (a company id).
 */
public class RefreshSetTagsEvent {
    private final String tags;

    public RefreshSetTagsEvent(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }
}
