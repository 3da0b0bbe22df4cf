/*
 * Keeps the selected company: its uuid in preferences and its CompanyModel in a static cache that
 * is reloaded from CacheManager when that uuid changes.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;
import com.welmero.ualbum.thrid.model.CompanyModel;
import com.welmero.ualbum.thrid.utils.StringUtils;

import java.sql.SQLException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean(scope = EBean.Scope.Singleton)
public class CompanyManager {

    private static CompanyModel curCompanyModel = null;
    @Bean(CacheManager.class)
    CacheManager cacheManager;
    @RootContext
    Context context;

    @Pref
    MyPrefs_ myPrefs;

    public CompanyModel getCurCompanyModel() {
        String uuid = myPrefs.companyId().getOr("");
        // Prefs holding id B while the cached uuid is A triggers a load of B; an empty stored id
        // skips loading and returns whatever is cached.
        if (curCompanyModel == null || (curCompanyModel != null && !curCompanyModel.getUuid().equals(uuid))) {
            if (StringUtils.isNotEmpty(uuid)) {
                try {
                   curCompanyModel = cacheManager.loadCompany(uuid);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return curCompanyModel;
    }

    public void setCurCompanyModel(CompanyModel curCompanyModel) {
        // A null argument leaves the stored id in place, so the next get reloads that company.
        if (curCompanyModel != null) {
            myPrefs.companyId().put(curCompanyModel.getUuid());
        }
        this.curCompanyModel = curCompanyModel;
    }


}
