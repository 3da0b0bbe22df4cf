package com.welmero.ualbum.thrid.event;

/**
 * Carries the code of a WeChat sign-in answer to MainActivity.
 */
public class SendWXAccessEvent {
    private final String code;

    public SendWXAccessEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
