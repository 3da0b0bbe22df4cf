/*
 * Singleton subclass that fills EmployeeManager's application, cache, company and JSON
 * collaborators.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.GlobalApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmployeeManager_
    extends EmployeeManager
{

    private Context context_;
    private static EmployeeManager_ instance_;

    private EmployeeManager_(Context context) {
        context_ = context;
    }

    /**
     * Made once with the application context; the view-change notifier is cleared while init_ runs
     * and restored afterwards.
     */
    public static EmployeeManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EmployeeManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The application object comes from GlobalApplication_'s static getInstance rather than
        // from context_; the three managers are the shared singletons, so this CompanyManager is
        // the same one AppUpdateManager uses.
        globalApplication = GlobalApplication_.getInstance();
        cacheManager = CacheManager_.getInstance_(context_);
        companyManager = CompanyManager_.getInstance_(context_);
        jsonManager = JsonManager_.getInstance_(context_);
    }

}
