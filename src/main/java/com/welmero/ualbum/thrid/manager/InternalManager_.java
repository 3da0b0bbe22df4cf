/*
 * Creates the single InternalManager once, holding the application context, and wires
 * globalApplication and jsonManager from their singletons before returning it. The view-change
 * notifier is set aside during construction and put back afterward, and later calls simply return
 * the same instance.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.welmero.ualbum.thrid.GlobalApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InternalManager_
    extends InternalManager
{

    private Context context_;
    private static InternalManager_ instance_;

    private InternalManager_(Context context) {
        context_ = context;
    }

    public static InternalManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new InternalManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        globalApplication = GlobalApplication_.getInstance();
        jsonManager = JsonManager_.getInstance_(context_);
    }

}
