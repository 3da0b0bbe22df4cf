package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

// WeChat's answer to a request; errCode is one of ErrCode.
public abstract class BaseResp {

    /** Bundle key of the command type, read by IWXAPI.handleIntent. */
    public static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_COMMAND_TYPE, getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
    }
}
