package com.welmero.ualbum.thrid.event;

import com.welmero.ualbum.thrid.model.MessagesModel;

/**
 * Carries a received push message to MainActivity, which shows it.
 */
public class SendMessageEvent {
    private final MessagesModel message;

    public SendMessageEvent(MessagesModel message) {
        this.message = message;
    }

    public MessagesModel getMessage() {
        return message;
    }
}
