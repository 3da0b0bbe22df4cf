package com.tencent.mm.sdk.openapi;

import android.content.Context;

// Makes the IWXAPI (here the sign-in stand-in).
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiStandIn(context, appId);
    }
}
