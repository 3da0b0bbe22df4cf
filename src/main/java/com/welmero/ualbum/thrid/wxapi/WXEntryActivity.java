package com.welmero.ualbum.thrid.wxapi;

// WeChat's answer to the sign-in request arrives here (WeChat starts <package>.wxapi.WXEntryActivity
// by name); the auth code goes to MainActivity as a SendWXAccessEvent.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welmero.ualbum.thrid.event.SendWXAccessEvent;
import com.welmero.ualbum.thrid.manager.MainBus_;
import com.welmero.ualbum.thrid.manager.WeixinManager_;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeixinManager_.getInstance_(this).createWXAPI(this);
        // Anything that is not a WeChat answer has nothing to show here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Only an agreed sign-in carries a code, and only with the state of the app's own request; a
     * refused, cancelled or unasked-for one just closes this screen.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK
                && WeixinManager_.getInstance_(this).checkLoginState(((SendAuth.Resp) resp).state)) {
            String code = ((SendAuth.Resp) resp).code;
            MainBus_.getInstance_(this).post(new SendWXAccessEvent(code));
        }
        finish();
    }
}
