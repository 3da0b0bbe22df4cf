package com.tencent.mm.sdk.constants;

// Command types of WeChat requests and responses.
public final class ConstantsAPI {

    public static final int COMMAND_SENDAUTH = 1;

    private ConstantsAPI() {
    }
}
