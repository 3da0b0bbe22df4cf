/*
 * Singleton subclass that fills CompanyManager's preference, cache and context fields from the
 * application context.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyManager_
    extends CompanyManager
{

    private Context context_;
    private static CompanyManager_ instance_;

    private CompanyManager_(Context context) {
        context_ = context;
    }

    /**
     * Built once; the view-change notifier is cleared during init_ and put back afterwards.
     */
    public static CompanyManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CompanyManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Preferences and the CacheManager singleton are set before the root context field, which
        // receives the same application context held in context_.
        myPrefs = new MyPrefs_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

}
