/*
 * Builds the process-wide IncrementalUpdateManager on the first request, bound to the application
 * context rather than the caller's, and fills its cacheManager and jsonManager fields from their
 * own singletons. The view-change notifier is cleared while the bean is built and then restored,
 * so any notifier already in use is left as it was.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncrementalUpdateManager_
    extends IncrementalUpdateManager
{

    private Context context_;
    private static IncrementalUpdateManager_ instance_;

    private IncrementalUpdateManager_(Context context) {
        context_ = context;
    }

    public static IncrementalUpdateManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new IncrementalUpdateManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        cacheManager = CacheManager_.getInstance_(context_);
        jsonManager = JsonManager_.getInstance_(context_);
    }

}
