package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * STAND-IN for WeChat sign-in (no WeChat app here). An auth request is answered at once, as if the
 * user agreed: the app's {@code <package>.wxapi.WXEntryActivity} is started with a SendAuth.Resp
 * (ERR_OK, a code made from the request or the one the system property wechat.code names, and
 * the request's state),
 * which handleIntent decodes for the handler. The stub server's OAuth stand-in turns that
 * code into a token (its seed knows wxcode-employee, wxcode-visitor and wxcode-stranger).
 */
class WXApiStandIn implements IWXAPI {

    private static int codeCount;

    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) {
            this.appId = appId;
        }
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Req authReq = (SendAuth.Req) req;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = newCode(authReq);
        resp.state = authReq.state;

        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    /** The code the sign-in answers with: the system property wechat.code when set, else a new one. */
    private String newCode(SendAuth.Req req) {
        String code = System.getProperty("wechat.code");
        if (code != null && code.length() > 0) {
            return code;
        }
        int count;
        synchronized (WXApiStandIn.class) {
            count = ++codeCount;
        }
        return "wxcode-" + appId + "-" + req.scope + "-" + Long.toString(System.currentTimeMillis(), 36) + "-" + count;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null || !bundle.containsKey(BaseResp.KEY_COMMAND_TYPE)) {
            return false;
        }
        if (bundle.getInt(BaseResp.KEY_COMMAND_TYPE) == ConstantsAPI.COMMAND_SENDAUTH) {
            handler.onResp(new SendAuth.Resp(bundle));
            return true;
        }
        return false;
    }
}
