/*
 * Builds one AppManager on the first call and returns that same object on every later call,
 * whatever context is passed then.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton holder for AppManager. It is created once with the application context.
 */
public final class AppManager_
    extends AppManager
{

    private static AppManager_ instance_;

    private AppManager_(Context context) {
    }

    public static AppManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-change notifier while the bean is built and restores it afterwards,
            // leaving the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AppManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
