/*
 * Keeps a single ShareManager instance built on the application context, with its own static
 * holder separate from ShareManager's.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareManager_
    extends ShareManager
{

    private Context context_;
    private static ShareManager_ instance_;

    private ShareManager_(Context context) {
        super(context);
        context_ = context;
    }

    public static ShareManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside while the instance is built and
            // restored afterwards, so construction is not reported to it.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ShareManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
