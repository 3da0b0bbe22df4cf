package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.R;
import com.welmero.ualbum.thrid.base.BaseActivity;
import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.base.type.LoginState;
import com.welmero.ualbum.thrid.model.UserModel;
import com.welmero.ualbum.thrid.simplecache.ACache;
import com.welmero.ualbum.thrid.utils.StringUtils;
import com.welmero.ualbum.thrid.utils.ToastUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * userModel and isLoginStatue are static, so every instance shares them.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UserManager {
    @RootContext
    Context context;
    @Pref
    MyPrefs_ myPrefs;
    private static LoginState isLoginStatue=LoginState.EXPIRED;
    @Bean
    JsonManager jsonManager;
    private static UserModel userModel;

    /**
     * Loads from the cache only while the model is null. A model stays in place until logout or
     * setUserModel replaces it.
     */
    public UserModel getUserModel() {
        if (userModel == null) {
            userModel = getUserModelFromCache();
        }
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        UserManager.userModel = userModel;
    }

    /**
     * Clears only the in-memory model and leaves the cache untouched.
     */
    public void logout(){
        userModel=null;
    }

    /**
     * checkLogin loads userModel from the cache while it is null. The expiry toast is posted to
     * the main thread because toasts must be shown there. Every path returns null.
     */
    public String getUserToken()  {

        isLoginStatue = checkLogin();

        if (isLoginStatue != LoginState.ONLINE) {
            if (isLoginStatue == LoginState.EXPIRED) {
                BaseActivity.MAIN_THREAD.post(new Runnable() {

                    public void run() {
                        ToastUtils.show(context, R.string.login_expired);
                    }
                });
            } else if (isLoginStatue == LoginState.DISABLE) {

            }
        }
        return null;
    }

    /**
     * Shows the not_found_token toast with the passed context, not the injected one.
     */
    public boolean chechUserToken(Context context) {
        boolean isFlag=false;

        String token = getUserToken();
        if (token == null) {
            ToastUtils.show(context, R.string.not_found_token);
        } else {
            isFlag=true;
        }
        return isFlag;
    }




    /**
     * The username is the cache key. With an empty username the cache is not read and null is
     * returned. A parse failure also yields null.
     */
    public  UserModel getUserModelFromCache() {
        UserModel model = null;
        String username = "";
        if (StringUtils.isEmpty(username)) {
            model = null;
        } else {

            ACache aCache = ACache.get(context);

            String userStr = aCache.getAsString(username);
            if (!StringUtils.isEmpty(userStr)) {
                try {
                    model = jsonManager.fromJsonObject(userStr, UserModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return model;
    }

    /**
     * A model in memory or in the cache maps to DISABLE and a missing one to EXPIRED. The static
     * userModel is loaded from the cache only while it is null, as in getUserModel.
     */
    public LoginState checkLogin() {
        return getUserModel()!=null?LoginState.DISABLE:LoginState.EXPIRED;
    }
}
