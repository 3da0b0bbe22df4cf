package com.tencent.mm.sdk.modelbase;

// A request sent to WeChat.
public abstract class BaseReq {
}
