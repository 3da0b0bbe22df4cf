/*
 * Runs catch-up work for each data version above the old version recorded in DatabaseHelper, up to
 * version 2. The only step, for version 2, posts the selected company's code, parses the returned
 * company and stores it through CacheManager. The request is asynchronous, so checkUpdateVersion
 * returns before anything is stored, and the write itself waits 500 ms after the success callback.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welmero.ualbum.thrid.base.config.DatabaseHelper;
import com.welmero.ualbum.thrid.http.API;
import com.welmero.ualbum.thrid.http.CustomStringHttpRequestCallback;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.sql.SQLException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 *  用于增量更新数据
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppUpdateManager {
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @Bean(MainBus.class)
    MainBus bus;
    @Bean(JsonManager.class)
    JsonManager jsonManager;
    @Bean(PostHttpManager.class)
    PostHttpManager postHttpManager;
    @Bean(CompanyManager.class)
    CompanyManager companyManager;
    Context context;
    /**
     *  检查更新:缓存管理
     * @param context
     */
    public void checkUpdateVersion(Context context) {
        // The application context: this singleton outlives the calling activity.
        this.context = context.getApplicationContext();
        // Highest version that has a step; adding a step means raising this and adding a matching
        // case.
        int currentVersion = 2;
        int lastVersion = DatabaseHelper.oldVersion;
        CompanyModel companyModel = companyManager.getCurCompanyModel();
        //如果当前没有选择公司或数据库没有旧版本，就返回
        if(companyModel==null || lastVersion == 0) return;
        // Example: old version 1 makes a pass at 2, which runs case 2, then a pass at 3, which
        // matches nothing, and 3 <= 2 ends the loop; old version 2 makes only the pass at 3 and
        // runs nothing.
        do {
            lastVersion++;
            switch (lastVersion) {
                case 2:
                    try {
                        handleCompanyGetInfoByCode(context, companyModel.getBus_exc_code());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while sending the request skips every later step.
                        return;
                    }
                    break;
            }
        } while (lastVersion <= currentVersion);

    }

    private void handleCompanyGetInfoByCode(Context context, String company_code) {
        Logger.d("========  handleCompanyGetInfoByCode");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ac_code",company_code);
        postHttpManager.post(context, API.BASE_API_PREFIX + API.COMPANY_GET_INFO_BY_CODE, jsonObject, new CustomStringHttpRequestCallback() {
                    @Override
                    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
                        try{
                            // Takes the company object out of the body; a null parse result stores
                            // nothing and parse errors are only printed.
                            String companyJsonObjectStr = jsonManager.fromJsonObjectByKey(baseApiResponse.getBody(), "company");
                            final CompanyModel newCompanyModel = jsonManager.fromJsonCompany(companyJsonObjectStr);
                            if (newCompanyModel != null) {
                                // new Handler() uses the looper of the thread running this
                                // callback; the insert runs outside this try block, so it catches
                                // its own SQLException.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            cacheManager.insertCompany(newCompanyModel);
                                            Logger.d("========  handleCompanyGetInfoByCode  "+newCompanyModel.getUser_infos().toString());
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, 500);
                            }
                        }catch (Exception ex){ex.printStackTrace();}
                    }
                    @Override
                    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
                        // Server-side failures are only logged and nothing is retried.
                        Log.e("AppUpdateManager", errmsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }
        );

    }
}
