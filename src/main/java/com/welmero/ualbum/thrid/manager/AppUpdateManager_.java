/*
 * Singleton subclass through which AndroidAnnotations builds AppUpdateManager and fills its
 * injected fields.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppUpdateManager_
    extends AppUpdateManager
{

    private Context context_;
    private static AppUpdateManager_ instance_;

    private AppUpdateManager_(Context context) {
        context_ = context;
    }

    /**
     * Creates the instance on the first call, keeping only the application context, and returns
     * that same instance afterwards; the view-change notifier is set to null while init_ runs and
     * restored after it, so construction registers nothing with it.
     */
    public static AppUpdateManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AppUpdateManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        cacheManager = CacheManager_.getInstance_(context_);
        bus = MainBus_.getInstance_(context_);
        jsonManager = JsonManager_.getInstance_(context_);
        postHttpManager = PostHttpManager_.getInstance_(context_);
        companyManager = CompanyManager_.getInstance_(context_);
    }

}
