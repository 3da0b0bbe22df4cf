/*
 * Builds one UserManager on the first call and returns that same object on every later call.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.base.config.MyPrefs_;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton holder for UserManager. It is created once with the application context.
 */
public final class UserManager_
    extends UserManager
{

    private Context context_;
    private static UserManager_ instance_;

    private UserManager_(Context context) {
        context_ = context;
    }

    public static UserManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is stored, so the lasting instance keeps no screen
            // alive.
            instance_ = new UserManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Fills the inherited fields before getInstance_ returns, so a UserManager from it already has
     * myPrefs, context and jsonManager set.
     */
    private void init_() {
        myPrefs = new MyPrefs_(context_);
        context = context_;
        jsonManager = JsonManager_.getInstance_(context_);
    }

}
