/*
 * Holds the one StatisticsManager_ instance, created on first request with the application
 * context. It then wires in the preferences, the CacheManager singleton and the context.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatisticsManager_
    extends StatisticsManager
{

    private static StatisticsManager_ instance_;
    private Context context_;

    private StatisticsManager_(Context context) {
        context_ = context;
    }

    public static StatisticsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is set to null while the bean is built and restored afterwards, so
            // building this bean never registers with a view being set up at the same time.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new StatisticsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Runs after the constructor, which is why the parent constructor cannot use myPrefs or
     * cacheManager.
     */
    private void init_() {
        myPrefs = new MyPrefs_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        context = context_;
    }

}
