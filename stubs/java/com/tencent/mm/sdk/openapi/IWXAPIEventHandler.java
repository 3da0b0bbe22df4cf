package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

// Receives what IWXAPI.handleIntent decodes from WeChat's intent.
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
