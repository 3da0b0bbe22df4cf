/*
 * Starts a WeChat login through the WeChat SDK. Each request carries a fresh random state, and
 * checkLoginState accepts a returned state once, and only when it matches the request still
 * awaited. Token and user models are written through CacheManager, and a token can be read back
 * using the current company's uuid. SQLExceptions from the insert methods reach the caller.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.base.type.WeixinLoginOperateType;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.model.WeixinTokenModel;
import com.welmero.ualbum.thrid.model.WeixinUserModel;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.sql.SQLException;
import java.util.UUID;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class WeixinManager {

    @RootContext
    Context context;
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @Bean(CompanyManager.class)
    CompanyManager companyManager;

    /**
     * Public and mutable, starting at NONE; other code sets and reads it directly.
     */
    public WeixinLoginOperateType weixinLoginOperateType= WeixinLoginOperateType.NONE;

    /**
     * The random state of the last auth request; null when no answer is awaited.
     */
    private String loginState;

    /**
     * The token lookup uses the uuid of CompanyManager's current company and is skipped when there
     * is none. Any SQLException is printed and swallowed.
     */
    public boolean isWeixinExpiresIn(){
        CompanyModel companyModel = companyManager.getCurCompanyModel();
        if(companyModel!=null){
            try {
                WeixinTokenModel weixinTokenModel = cacheManager.loadWeixinTokenModel(companyModel.getUuid());
                if(weixinTokenModel!=null){
                    weixinTokenModel.getAccess_token();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void insertWeixinTokenModel(WeixinTokenModel weixinTokenModel) throws SQLException {
        cacheManager.insertOrReplaceWeixinTokenModel(weixinTokenModel);
    }

    public void insertWeixinUserModel(WeixinUserModel weixinUserModel) throws SQLException {
        cacheManager.insertOrReplaceWeixinUserModel(weixinUserModel);
    }


    /**
     * loginState is set before sendReq so the answer can be matched. Calling this again replaces
     * the awaited state, so an answer to the earlier request is refused.
     */
    public void wechatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        loginState = UUID.randomUUID().toString();
        req.state = loginState;
        api.sendReq(req);
    }

    /**
     * True only for the state of the request awaited, which is then used up: an answer this app
     * did not ask for is refused.
     */
    public boolean checkLoginState(String state) {
        if (loginState == null || !loginState.equals(state)) {
            return false;
        }
        loginState = null;
        return true;
    }

    /**
     * The third argument is the SDK's signature-check flag: false here, while wechatLogin passes
     * true.
     */
    public IWXAPI createWXAPI(Context context) {
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }
}
